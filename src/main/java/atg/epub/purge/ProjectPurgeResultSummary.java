package atg.epub.purge;

/**
 * This object describes all relevant information about projects
 * that have been purged during the execution of the 
 * {@link PurgingService#execute(long, boolean)} method for 
 * a given purge maximum age in days.
 *
 */
public class ProjectPurgeResultSummary {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/ProjectPurgeResultSummary.java#2 $$Change: 768693 $";

  /**
   * Default ctor.
   */
  public ProjectPurgeResultSummary() {
  }

  // --------------------------------------------------
  /**
   * <code>getCountOfPurgedProjects</code> returns the number of projects
   * that are purged.
   *
   * @return long the number of purged projects. If the summary was a dry run,
   *         this is the number of instances that would have been purged.
   */
  public long getCountOfPurgedProjects() {
    // Returns -1 until a count is set; 0 is a real count. On a dry run this is how many would have
    // been purged.
    return mCountOfPurgedProjects;
  }
  
  // --------------------------------------------------
  /**
   * <code>setCountOfPurgedProjects</code> sets the count of purged projects
   *
   * @param pCountOfPurgedProjects long
   */
  public void setCountOfPurgedProjects(long pCountOfPurgedProjects) {
    // Nothing checks that purged plus remaining equals the total. Each count is set on its own.
    mCountOfPurgedProjects = pCountOfPurgedProjects;
  }
  
  // --------------------------------------------------
  /**
   * <code>getCountOfRemainingProjects</code> returns the count of projects
   * that remain after a purge.
   *
   * @return long
   */
  public long getCountOfRemainingProjects() {
    // Also -1 until set. On a dry run this is how many would remain.
    return mCountOfRemainingProjects;
  }
  
  // --------------------------------------------------
  /**
   * <code>setCountOfRemainingProjects</code> sets the count of remaining projects
   *
   * @param pCountOfRemainingProjects long
   */
  public void setCountOfRemainingProjects(long pCountOfRemainingProjects) {
    mCountOfRemainingProjects = pCountOfRemainingProjects;
  }
  
  // --------------------------------------------------
  /**
   * <code>getTotalNumberOfProjects</code> is the total count of projects.
   *
   * @return long if the value is less than zero, it was not set.
   */
  public long getTotalNumberOfProjects() {
   // -1 means not set, so a caller must tell -1 apart from a genuine 0.
   return mTotalNumberOfProjects;
  }
  
  // --------------------------------------------------
  /**
   * <code>setTotalNumberOfProjects</code> sets the total count of projects
   *
   * @param pTotalNumberOfProjects long
   */
  public void setTotalNumberOfProjects(long pTotalNumberOfProjects) {
    mTotalNumberOfProjects = pTotalNumberOfProjects;
  }
  

  // --------------------------------------------------
  /**
   * <code>mTotalNumberOfProjects</code> holds the total number of projects.
   */
  long mTotalNumberOfProjects = -1;
  
  /**
   * <code>mCountOfPurgedProjects</code> holds the number of projects to
   * actually be purged.
   */
  long mCountOfPurgedProjects = -1;
  
  /**
   * <code>mCountOfRemainingProjects</code> holds the number of projects
   * that remain after a purge (or will remain in the case of a dry run)
   */
  long mCountOfRemainingProjects = -1;
}
