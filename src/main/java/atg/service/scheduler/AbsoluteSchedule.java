/*
 * Gives a single fixed run time: getNextJobTime returns it until a run is recorded, then -1.
 */
package atg.service.scheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs a job once, at a given time (at once if that time has passed when the job is added).
 * Text form: "at 2030-01-31 14:30".
 */
public class AbsoluteSchedule
  implements Schedule
{
  /** The time of the run, in ms */
  long mTime;

  public AbsoluteSchedule(long pTime)
  {
    mTime = pTime;
  }

  public long getNextJobTime(long pLastJobTime, long pNow)
  {
    // A last run of -1 means no run yet; any other value means the one run is done.
    if (pLastJobTime != -1)
      return -1;
    return mTime;
  }

  public String scheduleString(Locale pLocale)
  {
    // The time is formatted with the first of SchedulePropertyValueParser's date patterns in the
    // default locale; pLocale is not used.
    return "at " + new SimpleDateFormat(SchedulePropertyValueParser.DATE_PATTERNS[0]).format(new Date(mTime));
  }

  public String toString()
  {
    return scheduleString(Locale.ENGLISH);
  }
}
