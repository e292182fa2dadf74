package atg.service.scheduler;

/**
 * An object whose task a Scheduler performs when a ScheduledJob naming it comes due.
 */
public interface Schedulable
{
  /**
   * Performs the task of the given job. Called by the scheduler, in the thread the job's thread
   * method chooses.
   * @param pScheduler the scheduler that runs the job
   * @param pJob the job that came due
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
