package atg.versionmanager.factories;

import atg.versionmanager.Branch;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.Set;

/**
 * A factory for creating and loading Workspaces.
 * 
 */
public interface WorkspaceFactory 
    extends Factory
{
  //---------------------------------------------
  // class variables
  //---------------------------------------------
  public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
      "factories/WorkspaceFactory.java#2 $$Change: 768621 $";

  //---------------------------------------------
  // methods
  //---------------------------------------------
  //-------------------------------------
  /**
   * Create a new Workspace in pParent.
   * @param pNewID URI of the new workspace
   * @param pParent the parent branch
   * @return the new Workspace
   * @see atg.versionmanager.Branch
   */
  public Workspace createWorkspace (VersionManagerURI pNewID, Branch pParent)
    throws VersionException;

  //-------------------------------------
  /**
   * Create a new Workspace in pParent.
   * @param pName name of the new workspace
   * @param pParent the parent branch whose state this
   * workspace represents
   * @return the new Workspace
   * @see atg.versionmanager.Branch
   */
  public Workspace createWorkspace (String pName, Branch pParent)
    throws VersionException;

  //-------------------------------------
  /*
   * Get a Set of all workspaces
   */
  public Set getWorkspaces();

  //-------------------------------------
  /**
   * Get a Workspace populated from data stored in
   * the data store.
   * @param pID workspace URI
   * @return Workspace
   */
  public Workspace getWorkspace (VersionManagerURI pID)
    throws VersionException;

  //-------------------------------------
  /*
   * Get a Workspace identified by
   * pName
   */
  public Workspace getWorkspaceByName (String pName)
    throws VersionException;

  //-------------------------------------
  /*
   * Returns a Workspace identified by its ID in the data
   * store.
   */
  public Workspace getWorkspaceByID (String pItemID)
    throws VersionException;

  //-------------------------------------
  /*
   * Get Set<Workspace> which are
   * created from the given parent,
   * whether or not they are active.
   */
  public Set getWorkspacesByParent (Branch pParent)
    throws VersionException;
  //-------------------------------------
  /**
   * Get a Set of all active workspaces.
   *
   * @return Set of Workspaces that are currently active
   */
  public Set getActiveWorkspaces ()
      throws VersionException;

  //-------------------------------------
  /*
   * Get a Set of all Workspaces that were checked in
   * since the given time in milliseconds.
   */
  public Set getWorkspacesCheckedInSince (long pMilliSeconds)
    throws VersionException;

}
