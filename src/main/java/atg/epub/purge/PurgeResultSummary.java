package atg.epub.purge;

import java.sql.Timestamp;

/**
 * An object of this class is returned by the {@link PurgingService#execute(long, boolean)}
 * method. Basically, this class is a way to package all the relevant information
 * about what was purged.
 *
 */
public class PurgeResultSummary {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PurgeResultSummary.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>PurgeResultSummary</code> Creates a summary for
   * the given cut off time.
   *
   * @param pPurgeCutOffTime How far back we're purging.
   */
  public PurgeResultSummary(Timestamp pPurgeCutOffTime) {
    // The cut-off is set only here. No setter exists, and a null passed in stays null.
    mPurgeCutOffTime = pPurgeCutOffTime;
  }

  // --------------------------------------------------
  /**
   * <code>mPrevalidationResults</code> stores the array
   * that results from executing pre-validations.
   */
  PrevalidationResult[] mPrevalidationResults;
  
  // --------------------------------------------------
  /**
   * <code>getPrevalidationResults</code> returns the array
   * of each validation results pre-operation.
   *
   * @return the prevalidation results
   */
  public PrevalidationResult[] getPrevalidationResults() {
    // Null until setPrevalidationResults is called.
    return mPrevalidationResults;
  }

  // --------------------------------------------------
  /**
   * <code>setPrevalidationResults</code> sets the prevalidation
   * results
   * @param pPrevalidationResults the prevalidation results
   */
  public void setPrevalidationResults(PrevalidationResult[] pPrevalidationResults) {
    mPrevalidationResults = pPrevalidationResults;
  }
  
  // --------------------------------------------------
  /**
   * <code>mProjectPurgeSummary</code> is the final
   * object that holds the overall results for project purging
   * in a singular package.
   */
  ProjectPurgeResultSummary mProjectPurgeSummary;

  // --------------------------------------------------
  /**
   * <code>getProjectPurgeSummary</code> returns the summary
   * of project purging results.
   *
   * @return the project purge summary
   */
  public ProjectPurgeResultSummary getProjectPurgeSummary() {
    return mProjectPurgeSummary;
  }

  // --------------------------------------------------
  /**
   * <code>setProjectPurgeSummary</code> sets the summary
   *
   * @param pProjectPurgeSummary the project purge summary
   */
  public void setProjectPurgeSummary(ProjectPurgeResultSummary pProjectPurgeSummary) {
    mProjectPurgeSummary = pProjectPurgeSummary;
  }

  // ------------------------------------------------
  /**
   * <code>mPurgeCutOffTime</code> the purge cut off time
   */
  Timestamp mPurgeCutOffTime;

  // --------------------------------------------------
  /**
   * <code>getPurgeCutOffTime</code> returns the purge cut off time.
   *
   * @return the purge cut off time
   */
  public Timestamp getPurgeCutOffTime() {
    return mPurgeCutOffTime;
  }


  // --------------------------------------------------
  /**
   * <code>mPurgeMaxAgeDays</code> stores the numberic 
   * representation of the purge method arguement
   * used.
   */
  long mPurgeMaxAgeDays = -1;

  // --------------------------------------------------
  /**
   * <code>mVersionPurgeSummary</code>
   */
  VersionPurgeResultSummary mVersionPurgeSummary;

  // --------------------------------------------------
  /**
   * <code>getVersionPurgeSummary</code> returns the result summary for all
   * version repositories participating in the execution.
   *
   * @return the version purge summary
   */
  public VersionPurgeResultSummary getVersionPurgeSummary() {
    return mVersionPurgeSummary;
  }
  
  // --------------------------------------------------
  /**
   * <code>setVersionPurgeSummary</code> sets the version purge
   * summary instance.
   *
   * @param pVersionPurgeSummary the version purge summary
   */
  public void setVersionPurgeSummary(VersionPurgeResultSummary pVersionPurgeSummary) {
    mVersionPurgeSummary = pVersionPurgeSummary;
  }

  // --------------------------------------------------
  /**
   * <code>getPurgeMaxAgeDays</code> returns teh
   * maxiumum age in days of the resources
   *
   * @return long
   */
  public long getPurgeMaxAgeDays() {
    // -1 until set, marking that no max age was recorded.
    return mPurgeMaxAgeDays;
  }

  // --------------------------------------------------
  /**
   * <code>setPurgeMaxAgeDays</code> sets the purge max age
   * in days which is a quantitative unit used
   * in determining when the resources should be eligiable
   * for purging relative to the current system time.
   *
   * @param pPurgeMaxAgeDays the purge max age in days
   */
  public void setPurgeMaxAgeDays(long pPurgeMaxAgeDays) {
    mPurgeMaxAgeDays = pPurgeMaxAgeDays;
  }

  //-------------------------------------------------------------
  /**
   * <code>mDryRun</code> stores whether this instance reperesents
   * a dryRun
   */
  boolean mDryRun = false;

  //-------------------------------------------------------------
  /**
   * <code>setDryRun</code> sets whether this instance represents
   * a dryRun or not.
   *
   * @param pDryRun whether this is a dry run
   */
  public void setDryRun(boolean pDryRun) {
    // Defaults to false, so a summary counts as a real run unless this is called.
    mDryRun = pDryRun;
  }
  
  //------------------------------------------------------------
  /**
   * <code>wasDryRun</code> returns whether this isntance represents
   * a dryRun or not.
   *
   * @return whether this was a dry run
   */
  public boolean wasDryRun() { return mDryRun; }
  
  // --------------------------------------------------
  /**
   * <code>wasValidationsSuccessful</code> returns true when all {@link Prevalidation}s
   * were successful
   *
   * @return whether all prevalidations succeeded
   */
  boolean wasValidationsSuccessful() {
    // Needs the results array to be set and every element non-null, or this throws
    // NullPointerException. An empty array yields true.
    for (int i = 0; i < getPrevalidationResults().length; i++) {
      PrevalidationResult result = getPrevalidationResults()[i];
      if (!result.wasSuccess()) {
        // Stops at the first failed result; later results are not checked.
        return false;
      }
    }
    return true;
  }
}
