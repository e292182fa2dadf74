package atg.versionmanager.factories;

import atg.versionmanager.Branch;
import atg.versionmanager.Snapshot;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.exceptions.VersionException;

import java.sql.Timestamp;
import java.util.Set;

/**
 * This bean creates and loads Snapshots
 * 
 */
public interface SnapshotFactory
  extends Factory
{
  //----------------------------------
  // class variables
  //-------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "factories/SnapshotFactory.java#2 $$Change: 768621 $";

  //-------------------------------------------------
  // methods
  //-------------------------------------------------
  //------------------------------------------
  /*
   * Creates a new Snapshot.
   * @param pNewID The URI of the snapshot that is to be created.
   * @see VersionManagerURI
   */
  public Snapshot createSnapshot (VersionManagerURI pNewID)
    throws VersionException;

  //------------------------------------------
  /*
   * Creates a new Snapshot attached to the
   * specified branch.
   * @param pNewID The URI of the snapshot that is to be created.
   * @param pParent the parent branch.
   */
  public Snapshot createSnapshot (VersionManagerURI pNewID, Branch pParent)
    throws VersionException;

  //------------------------------------------
  /*
   * Creates a new Snapshot.
   * @param pName a unique name for the snapshot that is to be created.
   */
  public Snapshot createSnapshot (String pName)
    throws VersionException;

  //------------------------------------------
  /*
   * Creates a new Snapshot attached to the
   * specified branch.
   * @param pName a unique name for the snapshot that is to be created.
   * @param pParent the parent branch.
   */
  public Snapshot createSnapshot (String pName, Branch pParent)
    throws VersionException;

  //------------------------------------------
  /*
   * Creates a new Snapshot attached to the
   * specified branch.
   * @param pName a unique name for the snapshot that is to be created.
   * @param pParent the parent branch.
   * @param pDate the date at which to create the snapshot.
   */
  public Snapshot createSnapshot (
      String pName,
      Branch pParent,
      Timestamp pDate)
    throws VersionException;

  //------------------------------------------
  /**
   * Returns all snapshots.
   * @return Set<Snapshot>
   */
  public Set getSnapshots();

  //------------------------------------------
  /**
   * Retrieves a unique snapshot by URI.
   */
  public Snapshot getSnapshot (VersionManagerURI pID)
      throws VersionException;

  //------------------------------------------
  /**
   * Retrieves a unique Snapshot by name.
   */
  public Snapshot getSnapshotByName (String pName)
      throws VersionException;

  //------------------------------------------
  /**
   * Retrieves a unique Snapshot by database-specific ID
   * of the snapshot item.
   */
  public Snapshot getSnapshotByID (String pItemID)
      throws VersionException;

  //------------------------------------------
  /**
   * Retrieves snapshots identified by parent branch.
   */
  public Set getSnapshotsByParent (Branch pParent)
      throws VersionException;

}
