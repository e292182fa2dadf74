/*
 * Counts the whole fixed-length units between the chunk origin and a base time, for
 * TimeInterval.calculate. Both instants are measured in local wall-clock time, so a daylight
 * saving shift does not move unit boundaries. For week units the origin is also moved back to the
 * start of a week.
 */
package atg.service.util;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * A unit of fixed length in milliseconds (second, minute, hour, day, week). Lengths are measured
 * in local time, so a day runs from midnight to midnight; weeks start on the first day of the
 * week.
 */
class MillisecondTimeInterval extends TimeInterval
{
  /** The length of the unit in ms */
  final long mMilliseconds;

  //-------------------------------------
  MillisecondTimeInterval(Map<String, TimeInterval> pNameMap, String pName, int pCalendarField,
                          long pMilliseconds)
  {
    super(pNameMap, pName, pCalendarField);
    mMilliseconds = pMilliseconds;
  }

  //-------------------------------------
  @Override
  protected Calendar getOrigin()
  {
    Calendar origin = super.getOrigin();
    if (mCalendarField == Calendar.WEEK_OF_YEAR) {
      // Steps back one day at a time until the origin falls on the calendar's first day of the
      // week; that takes at most six steps.
      while (origin.get(Calendar.DAY_OF_WEEK) != origin.getFirstDayOfWeek())
        origin.add(Calendar.DATE, -1);
    }
    return origin;
  }

  //-------------------------------------
  @Override
  protected long getUnitsSinceOrigin(Calendar pOrigin, long pBase)
  {
    TimeZone zone = pOrigin.getTimeZone();
    long origin = pOrigin.getTimeInMillis();
    // Adding each instant's own zone offset turns both into local wall time before subtracting.
    // For example, with a one-hour offset at pBase and none at the origin, an extra hour is added
    // to the difference.
    long local = (pBase + zone.getOffset(pBase)) - (origin + zone.getOffset(origin));
    // floorDiv rounds toward negative infinity, so a base before the origin gives a negative unit
    // count instead of rounding up to zero.
    return Math.floorDiv(local, mMilliseconds);
  }
}
