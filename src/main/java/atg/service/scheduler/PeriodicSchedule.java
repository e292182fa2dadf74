/*
 * Works out the run times of a repeating job for the Scheduler, which calls getNextJobTime once
 * with -1 when the job is added and then again with each due time it has passed. The first run
 * comes the delay after adding. Later runs sit on a grid of whole periods counted from the
 * previous due time. scheduleString writes text that SchedulePropertyValueParser reads back.
 */
package atg.service.scheduler;

import java.util.Locale;

/**
 * Runs a job over and over, a fixed period apart, the first time a given delay after it is
 * added. Text form: "every 5 minutes [in 1 minute] [with catch up]".
 * <p>Without catch up, runs missed while the scheduler was busy or stopped are skipped; with
 * catch up, each missed run is made up at once.
 */
public class PeriodicSchedule
  implements Schedule
{
  /** Time between runs, in ms */
  long mPeriod;
  /** Time from adding the job to its first run, in ms */
  long mDelay;
  /** True if missed runs are made up */
  boolean mCatchUp;

  /**
   * @param pPeriod time between runs in ms; must be above 0
   * @param pDelay time from adding the job to its first run, in ms
   * @param pCatchUp true if missed runs are made up
   */
  public PeriodicSchedule(long pPeriod, long pDelay, boolean pCatchUp)
  {
    // A period of 0 would hand back the same due time on every call, so the job would come due
    // again at once forever.
    if (pPeriod <= 0)
      throw new IllegalArgumentException("The period of a PeriodicSchedule must be above 0: " + pPeriod);
    mPeriod = pPeriod;
    mDelay = pDelay;
    mCatchUp = pCatchUp;
  }

  public long getNextJobTime(long pLastJobTime, long pNow)
  {
    if (pLastJobTime == -1)
      return pNow + mDelay;
    long next = pLastJobTime + mPeriod;
    // With catch up, the grid point after the last due time is returned even if it has passed, so
    // the Scheduler runs the job again at once and asks again; missed runs are made up one per
    // pass.
    if (!mCatchUp && next < pNow) {
      // the first time on the period's grid that has not passed yet
      long periods = (pNow - pLastJobTime + mPeriod - 1) / mPeriod;
      next = pLastJobTime + periods * mPeriod;
    }
    return next;
  }

  public String scheduleString(Locale pLocale)
  {
    return "every " + SchedulePropertyValueParser.formatInterval(mPeriod) +
      " in " + SchedulePropertyValueParser.formatInterval(mDelay) +
      (mCatchUp ? " with catch up" : "");
  }

  public String toString()
  {
    return scheduleString(Locale.ENGLISH);
  }
}
