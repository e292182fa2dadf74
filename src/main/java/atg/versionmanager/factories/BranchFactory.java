package atg.versionmanager.factories;

import atg.versionmanager.Branch;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.exceptions.VersionException;

import java.util.Set;

/**
 * The BranchFactory is a factory for creating and loading instances of
 * the class Branch. Using these methods you can get a particular Branch
 * given a name, the ID or the URI.
 * 
 */
public interface BranchFactory
  extends Factory
{
  //--------------------------------------------------
  // class variables
  //---------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "factories/BranchFactory.java#2 $$Change: 768621 $";

  //---------------------------------------------------
  // operations
  //---------------------------------------------------
  //--------------------------------------
  /**
   * Create a new Branch in the data repository.
   *
   * @param pNewID the URI of the new branch
   * @param pParent parent branch
   * @return a new Branch instance
   */
  public Branch createBranch (VersionManagerURI pNewID, Branch pParent)
    throws VersionException;

  //--------------------------------------
  /**
   * Create a new Branch in the data repository.
   * @param pName the name of the new branch
   * @param pParent parent branch
   * @return a new Branch instance
   * @throws VersionException
   */
  public Branch createBranch (String pName, Branch pParent)
    throws VersionException;

  //--------------------------------------
  /**
   * Returns the main branch of the versioning database
   * @return the main Branch
   * @throws VersionException
   */
  public Branch getMainBranch ()
    throws VersionException;

  //--------------------------------------
  /**
   * Get existing Branch given URI.
   */
  public Branch getBranch (VersionManagerURI pID)
    throws VersionException;

  //--------------------------------------
  /**
   * Get existing Branch given name.
   */
  public Branch getBranchByName (String pName)
    throws VersionException;

  //--------------------------------------
  /**
   * Get existing branch by database-specific ID of the branch item.
   */
  public Branch getBranchByID (String pItemID)
    throws VersionException;

  //--------------------------------------
  /**
   * Returns all branches
   * @return the set of Branch
   */
  public Set getBranches();

  //--------------------------------------
  /**
   * Returns the set of child branches for
   * the given parent branch
   *
   * @param pParent the parent branch
   * @return the set of Branch
   */
  public Set getBranchesByParent (Branch pParent)
    throws VersionException;

}
