package atg.epub.purge;

import atg.adapter.version.VersionRepository;
import atg.vfs.repository.RepositoryVirtualFileSystem;

/**
 * Simple implementation of PurgeCriteria
 *
 */
public class PurgeCriteriaImpl implements PurgeCriteria {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PurgeCriteriaImpl.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>mCriteriaCreationTime</code> the time this criteria was created.
   */
  long mCriteriaCreationTime;

  // --------------------------------------------------
  /**
   * <code>getCriteriaCreationTime</code> is the time in milliseconds
   * at which this criteria was created
   *
   * @return long
   */
  public long getCriteriaCreationTime() {
    // Fixed once in the constructor from System.currentTimeMillis(). There is no setter.
    return mCriteriaCreationTime;
  }

  // --------------------------------------------------
  /**
   * <code>mUpperBoundPurgeTime</code> the upper bound purge time in milliseconds.
   */
  long mUpperBoundPurgeTime = -1;

  // --------------------------------------------------
  /**
   * <code>getUpperBoundPurgeTime</code> returns the upper bound purge time.
   *
   * @return long
   */
  public long getUpperBoundPurgeTime() {
    // The field default of -1 is always replaced by the constructor, so -1 is returned only if a
    // caller passed it.
    return mUpperBoundPurgeTime;
  }
  
  // --------------------------------------------------
  /**
   * <code>setUpperBoundPurgeTime</code> sets the upper bound purge time
   * which specifies after what date repository objects can be said to be
   * purged.
   *
   * @param pUpperBoundPurgeTime absolute time in milliseconds after which
   *        the last accessed or last modified can purged.
   */
  public void setUpperBoundPurgeTime(long pUpperBoundPurgeTime) {
    // Not checked against the lower bound. A caller can set an upper bound below the lower one.
    mUpperBoundPurgeTime = pUpperBoundPurgeTime;
  }

  // --------------------------------------------------
  /**
   * <code>mLowerBoundPurgeTime</code> stores the lower time limit of the purge.
   */
  long mLowerBoundPurgeTime = -1;

  // --------------------------------------------------
  /**
   * <code>getLowerBoundPurgeTime</code> returns the lower bound purge time
   * which specifies the lower bound for when repository objects can even
   * be considered for purging.
   *
   * @return long
   */
  public long getLowerBoundPurgeTime() {
    return mLowerBoundPurgeTime;
  }

  // --------------------------------------------------
  /**
   * <code>setLowerBoundPurgeTime</code>
   *
   * @param pLowerBoundPurgeTime absolute time in milliseconds before which
   *        nothing should be purged.
   */
  public void setLowerBoundPurgeTime(long pLowerBoundPurgeTime) {
    mLowerBoundPurgeTime = pLowerBoundPurgeTime;
  }

  
  // --------------------------------------------------
  /**
   * <code>getCandidateFileSystems</code> returns the list of all file systems
   * that are candidates for purge operations.
   *
   * @return the candidate file systems
   */
  public RepositoryVirtualFileSystem[] getCandidateFileSystems() {
    // Returns the array held by this instance, so changes to its elements are visible to every
    // later caller.
    return mCandidateFileSystems;
  }
  
  // --------------------------------------------------
  /**
   * <code>getCandidateVersionRepositories</code> returns all
   * candidate version repositories
   *
   * @return the candidate version repositories
   */
  public VersionRepository[] getCandidateVersionRepositories() {
    return mCandidateVersionRepositories;
  }

  // --------------------------------------------------
  /**
   * <code>mCandidateFileSystems</code> is the array of file systems
   * in question
   */
  private RepositoryVirtualFileSystem[] mCandidateFileSystems;
    
  // --------------------------------------------------
  /**
   * <code>mCandidateVersionRepositories</code> storesa reference to the set of
   * version repositories that are among the repositories under consideration
   * for this criteria instance.
   */
  private VersionRepository[] mCandidateVersionRepositories;

  //=================================================
  /**
   * CTOR for creating the criteria instance
   *
   * @param pCandidateVersionRepositories candidate version repositories
   * @param pCandidateFileSystems candidate file systems
   * @param pUpperBoundPurgeTime upper bound purge time
   * @param pLowerBoundPurgeTime lower bound purge time
   */
  public PurgeCriteriaImpl(VersionRepository[] pCandidateVersionRepositories, 
                           RepositoryVirtualFileSystem[] pCandidateFileSystems,
                           long pUpperBoundPurgeTime, long pLowerBoundPurgeTime)
  {
    // Neither bound is validated or ordered here. Lower may exceed upper, and -1 is accepted.
    mUpperBoundPurgeTime = pUpperBoundPurgeTime;
    mLowerBoundPurgeTime = pLowerBoundPurgeTime;
    // The arrays are kept by reference, not copied, so later changes by the caller show through
    // the getters.
    mCandidateFileSystems = pCandidateFileSystems;
    mCandidateVersionRepositories = pCandidateVersionRepositories;
    // Taken last, after all fields are assigned, in milliseconds since the epoch.
    mCriteriaCreationTime = System.currentTimeMillis();
  }
}
