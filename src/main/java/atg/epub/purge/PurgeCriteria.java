package atg.epub.purge;

import atg.adapter.version.VersionRepository;
import atg.vfs.repository.RepositoryVirtualFileSystem;

/**
 * Provides the criteria of a purge operation: the time bounds
 * and the candidate file systems and version repositories.
 *
 */
public interface PurgeCriteria {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PurgeCriteria.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>getCriteriaCreationTime</code> returns when this criteria was created
   *
   * @return long time in milliseconds
   */
  public long getCriteriaCreationTime();

  // --------------------------------------------------
  /**
   * <code>getUpperBoundPurgeTime</code> returns the upper time bound of the purge.
   *
   * @return long time in milliseconds
   */
  public long getUpperBoundPurgeTime();
  
  /**
   * <code>getLowerBoundPurgeTime</code> returns the lower time bound of the purge.
   *
   * @return long time in milliseconds
   */
  public long getLowerBoundPurgeTime();

  
  /**
   * <code>getCandidateFileSystems</code> returns all file systems
   * used in the purge operation
   *
   * @return the candidate file systems
   */
  public RepositoryVirtualFileSystem[] getCandidateFileSystems();
  
  // --------------------------------------------------
  /**
   * <code>getCandidateVersionRepositories</code>
   *
   * @return the candidate version repositories
   */
  public VersionRepository[] getCandidateVersionRepositories();
}
