/*
 * Adapts a BackgroundableTask to the scheduler's callback so it can run on a scheduler thread. The
 * backgrounding service wraps each submitted task in one of these and names the scheduled job
 * after the task; when that job fires, the scheduler calls back here and the task runs.
 */
package atg.epub;

import atg.service.scheduler.Schedulable;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

/**
 * This class is a class instance required for scheduling a background task
 * immediately.
 *
 *
 */
public class PublishingBackgroundableSchedulable
  implements Schedulable
{
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/PublishingBackgroundableSchedulable.java#2 $$Change: 791340 $" ;

  /**
   * The task to perform.
   */
  private final BackgroundableTask mTask;

  /**
   * Sets the BackgroundableTask field for this class.
   *
   * @param pTask
   */
  public PublishingBackgroundableSchedulable(BackgroundableTask pTask)
  {
    mTask = pTask;
  }

  /**
   * Verifies that the task to perform matches the one that this instance is
   * configured to perform.  If they don't match, this method does nothing.
   * If they do match, it calls the BackgroundableTask.performTask method
   * to perform the backgroundable task.
   */
  public void performScheduledTask(Scheduler pScheduler,
                                   ScheduledJob pJob)
  {
    // The service names the job with pTask.getName() unchanged, so this case-sensitive comparison
    // matches for that job; a job with any other name, even one differing only in case, leaves the
    // task unrun.
    if (mTask.getName().equals(pJob.getJobName())) {
      mTask.performTask();
    }
  }
}
