package atg.epub.purge;

/**
 * This class executes a single <i>dry-run</i> operation performed by the
 * {@link PurgingService} class and keeps the resulting summary or error.
 *
 */
public class SummaryReportGeneratorRunnable implements Runnable {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/SummaryReportGeneratorRunnable.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>SummaryReportGeneratorRunnable</code>
   *
   * @param pService the purging service
   * @param pMaxAgeDays the max age in days for the next execution
   */
  public SummaryReportGeneratorRunnable(PurgingService pService, long pMaxAgeDays) {
    mPurgingService = pService;
    mMaxAgeDays = pMaxAgeDays;
  }

  // --------------------------------------------------
  /**
   * <code>mMaxAgeDays</code> holds
   * the number for which the next execution should be performed
   * with.
   */
  long mMaxAgeDays = -1;

  // --------------------------------------------------
  /**
   * <code>getMaxAgeDays</code> is the next max 
   * age in days to be set before executing.
   *
   * @return long
   */
  public long getMaxAgeDays() {
    return mMaxAgeDays;
  }

  // --------------------------------------------------
  /**
   * <code>setMaxAgeDays</code> Sets the next days to use. 
   *
   * @param pMaxAgeDays the max age in days
   */
  public void setMaxAgeDays(long pMaxAgeDays) {
    mMaxAgeDays = pMaxAgeDays;
  }

  
  // --------------------------------------------------
  /**
   * <code>mPurgingService</code> is the service
   * which does the purging.
   */
  PurgingService mPurgingService;

  // --------------------------------------------------
  /**
   * <code>setPurgingService</code> sets the purging service
   *
   * @param pPurgingService the purging service
   */
  public void setPurgingService(PurgingService pPurgingService) {
    mPurgingService = pPurgingService;
  }
  
  // --------------------------------------------------
  /**
   * <code>getPurgingService</code> gets the purging service
   *
   * @return the purging service
   */
  public PurgingService getPurgingService() {
    return mPurgingService;
  }
  

  
  //======================================================
  // Result
  //======================================================
  
  // --------------------------------------------------
  /**
   * <code>mLastExecutionError</code> is the last execution error,
   * reset when run.
   */
  private Throwable mLastExecutionError;
  
  // --------------------------------------------------
  /**
   * <code>getLastExecutionError</code> Returns the last execution error.
   * or null.
   *
   * @return the last execution error
   */
  public Throwable getLastExecutionError() {
    return mLastExecutionError;
  }

  // --------------------------------------------------
  /**
   * <code>mLastSummary</code> holds the most recent summary
   */
  private PurgeResultSummary mLastSummary;

  // --------------------------------------------------
  /**
   * <code>getLastSummary</code> returns the last 
   * summary of a completed dry run.
   *
   * @return the last summary
   */
  public PurgeResultSummary getLastSummary() {
    return mLastSummary;
  }

  
  //----------------------------------------------------------------
  /**
   * <code>run</code> executes the purge service in dry-run mode.
   * 
   */
  public void run() {
    // The whole run holds the shared mutex, so dry runs from any instance execute one at a time.
    synchronized(PurgingService.sSummaryGenerationMutex) {
      long maxAgeDays = getMaxAgeDays();
      try {
        // -1 is the unset marker. Because a successful run resets it, setMaxAgeDays must be called
        // before every run.
        if (maxAgeDays == -1L) {
          // Thrown before the results below are cleared, so an earlier summary stays readable next
          // to this error.
          throw new IllegalArgumentException("maxAgeDays must be set prior to every execution of this thread.");
        }
        mLastExecutionError = null;
        // Cleared before executing, so a failed run leaves the summary null instead of a stale
        // one.
        mLastSummary = null;
        // The second argument is always true, so this class only ever performs dry runs.
        mLastSummary = getPurgingService().execute(maxAgeDays, Boolean.TRUE.booleanValue());
        // Reset only after success. A failed run keeps the value, so running again retries with
        // the same age.
        mMaxAgeDays = -1L;
      }catch (Throwable ex){
        mLastExecutionError = ex;
      }finally {
        // In finally, so threads waiting on the mutex are woken after both success and failure.
        // They resume once this block releases the lock.
        PurgingService.sSummaryGenerationMutex.notifyAll();
      }
    }
  }
}
