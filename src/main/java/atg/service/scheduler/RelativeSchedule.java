/*
 * Gives a one-shot due time: the delay after adding, then -1, which makes the Scheduler drop the
 * job after its single run.
 */
package atg.service.scheduler;

import java.util.Locale;

/**
 * Runs a job once, a given time after it is added. Text form: "in 30 seconds".
 */
public class RelativeSchedule
  implements Schedule
{
  /** Delay in ms from adding the job to its run */
  long mDelay;

  public RelativeSchedule(long pDelay)
  {
    mDelay = pDelay;
  }

  public long getNextJobTime(long pLastJobTime, long pNow)
  {
    // Once it has run, it never runs again.
    if (pLastJobTime != -1)
      return -1;
    // On the first call pNow is the time the job is added, so the delay counts from then.
    return pNow + mDelay;
  }

  public String scheduleString(Locale pLocale)
  {
    return "in " + SchedulePropertyValueParser.formatInterval(mDelay);
  }

  public String toString()
  {
    return scheduleString(Locale.ENGLISH);
  }
}
