/*
 * Ties a component's lifetime to a job on a Scheduler. Starting the service builds a ScheduledJob
 * that calls back this component on the set schedule with REUSED_THREAD, and keeps the returned
 * id. Stopping removes the job by that id and clears it, so a later start adds a new job. The
 * scheduler and schedule are read only at start, so setting them while the service runs does not
 * reschedule the job.
 */
package atg.service.scheduler;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

/**
 * A component that puts itself on its scheduler when it starts and takes itself off when it
 * stops. Subclasses implement performScheduledTask. The job runs in a thread of its own, so its
 * runs never overlap.
 */
public abstract class SchedulableService
  extends GenericService
  implements Schedulable
{
  Scheduler mScheduler;
  Schedule mSchedule;
  String mJobName;
  /** Id of the job on the scheduler, or -1 if none is scheduled */
  int mJobId = -1;

  public void setScheduler(Scheduler pScheduler) { mScheduler = pScheduler; }
  public Scheduler getScheduler() { return mScheduler; }

  public void setSchedule(Schedule pSchedule) { mSchedule = pSchedule; }
  public Schedule getSchedule() { return mSchedule; }

  /** The name of the job; by default the component's absolute name */
  public void setJobName(String pJobName) { mJobName = pJobName; }
  public String getJobName() { return (mJobName == null) ? getAbsoluteName() : mJobName; }

  //-------------------------------------
  /**
   * Adds the job if a scheduler and a schedule are set.
   */
  public void doStartService()
    throws ServiceException
  {
    // The mJobId check keeps a second start without a stop from adding a duplicate job.
    if (getScheduler() != null && getSchedule() != null && mJobId == -1) {
      mJobId = getScheduler().addScheduledJob(new ScheduledJob(getJobName(),
                                                               "Scheduled task of " + getAbsoluteName(),
                                                               getAbsoluteName(),
                                                               getSchedule(),
                                                               this,
                                                               ScheduledJob.REUSED_THREAD));
    }
  }

  /**
   * Removes the job.
   */
  public void doStopService()
    throws ServiceException
  {
    if (mJobId != -1) {
      getScheduler().removeScheduledJob(mJobId);
      mJobId = -1;
    }
  }
}
