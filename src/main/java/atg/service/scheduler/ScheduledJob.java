/*
 * Holds one job's settings, given by the caller, together with the run state the Scheduler keeps
 * for it. The Scheduler sets the id, the due time and the removed flag in addScheduledJob. It
 * reads the thread method and the exclusive flag in startJob to choose how, and whether, a due run
 * starts. mRunning is set when a single-run job starts and cleared when its task ends.
 */
package atg.service.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A job given to a Scheduler: which Schedulable to call, on which Schedule, and in which thread.
 */
public class ScheduledJob
{
  /** Thread method: the task runs in the scheduler's own thread (for short tasks) */
  public static final int SCHEDULER_THREAD = 1;
  /** Thread method: each run gets a new thread */
  public static final int SEPARATE_THREAD = 2;
  /** Thread method: the job has a thread of its own, reused for each run; a run that comes due
   * while the last one is still going is skipped */
  public static final int REUSED_THREAD = 3;

  String mJobName;
  String mJobDescription;
  /** Absolute name of the component the job belongs to, for the log */
  String mSourceName;
  Schedule mSchedule;
  Schedulable mSchedulable;
  /**
   * Any value other than SEPARATE_THREAD or REUSED_THREAD runs the task in the scheduler's thread.
   */
  int mThreadMethod;
  /** If true, a run that comes due while the last one is still going is skipped */
  boolean mExclusive;

  // kept by the Scheduler
  int mJobId = -1;
  /** When the job is next due, in ms */
  long mNextJobTime;
  /**
   * Volatile because task threads read it without the scheduler's lock, so a run queued before
   * removal sees it and skips the call.
   */
  volatile boolean mRemoved;
  /**
   * Used only for REUSED_THREAD: made on the first run and shut down and cleared on removal, on
   * stop or after the last run; guarded by the scheduler's lock.
   */
  ExecutorService mExecutor;
  final AtomicBoolean mRunning = new AtomicBoolean();

  /**
   * @param pJobName name of the job
   * @param pJobDescription what the job does
   * @param pSourceName absolute name of the component the job belongs to
   * @param pSchedule when the job runs
   * @param pSchedulable whose performScheduledTask the job calls
   * @param pThreadMethod SCHEDULER_THREAD, SEPARATE_THREAD or REUSED_THREAD
   * @param pExclusive if true, a run that comes due while the last one is still going is skipped
   */
  public ScheduledJob(String pJobName, String pJobDescription, String pSourceName,
                      Schedule pSchedule, Schedulable pSchedulable, int pThreadMethod,
                      boolean pExclusive)
  {
    mJobName = pJobName;
    mJobDescription = pJobDescription;
    mSourceName = pSourceName;
    mSchedule = pSchedule;
    mSchedulable = pSchedulable;
    mThreadMethod = pThreadMethod;
    mExclusive = pExclusive;
  }

  /**
   * A job whose runs may overlap if its thread method allows it.
   */
  public ScheduledJob(String pJobName, String pJobDescription, String pSourceName,
                      Schedule pSchedule, Schedulable pSchedulable, int pThreadMethod)
  {
    this(pJobName, pJobDescription, pSourceName, pSchedule, pSchedulable, pThreadMethod, false);
  }

  public String getJobName() { return mJobName; }

  public String toString()
  {
    return "job " + mJobName + " (" + mJobDescription + ") of " + mSourceName;
  }
}
