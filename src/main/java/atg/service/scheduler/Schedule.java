package atg.service.scheduler;

import java.util.Locale;

/**
 * When a ScheduledJob runs. The text form of each kind is read by SchedulePropertyValueParser
 * and written by scheduleString.
 */
public interface Schedule
{
  /**
   * Returns the time, in ms, at which a job on this schedule is next due, or -1 if it never runs
   * again.
   * @param pLastJobTime the time the job last came due, or -1 if it has not run yet
   * @param pNow the current time (when the job is added, the time it is added)
   */
  public long getNextJobTime(long pLastJobTime, long pNow);

  /**
   * Returns the text form of this schedule, which SchedulePropertyValueParser reads back.
   * The words are English in every locale.
   */
  public String scheduleString(Locale pLocale);
}
