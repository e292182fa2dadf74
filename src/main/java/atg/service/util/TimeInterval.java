/*
 * Finds the chunk of time that holds a base time. A subclass counts whole units from a fixed
 * origin, and that count is rounded down to a multiple of pCount. The start is the origin stepped
 * forward by that many units, and the end is pCount units later. Each unit registers itself by
 * name in a shared map when it is built.
 */
package atg.service.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * A unit of time by which ChunkedTimeInterval cuts time into chunks. Chunks of pCount units are
 * counted from the start of ChunkedTimeInterval.FIRST_YEAR in the default time zone, so the same
 * base time always falls in the same chunk.
 */
abstract class TimeInterval
{
  /** The Calendar field the unit is counted in */
  protected final int mCalendarField;

  //-------------------------------------
  /**
   * Registers the new unit in pNameMap under pName.
   * @param pCalendarField the Calendar field the unit is counted in
   */
  protected TimeInterval(Map<String, TimeInterval> pNameMap, String pName, int pCalendarField)
  {
    mCalendarField = pCalendarField;
    // Registration happens in the constructor, so a later unit built with the same name replaces
    // this one in the map.
    pNameMap.put(pName, this);
  }

  //-------------------------------------
  /**
   * The chunk of pCount units that holds pBase.
   * @return the start (inclusive) and end (exclusive) of the chunk
   */
  public Date[] calculate(long pBase, int pCount)
  {
    Calendar start = getOrigin();
    long units = getUnitsSinceOrigin(start, pBase);
    // Rounds the unit count down to a whole number of chunks. For example, 17 units with pCount 5
    // give 15, and -3 units give -5. The cast to int limits the offset to the int range.
    start.add(mCalendarField, (int) (Math.floorDiv(units, (long) pCount) * pCount));
    // The end is a separate copy, so stepping it does not move start.
    Calendar end = (Calendar) start.clone();
    end.add(mCalendarField, pCount);
    // a change of daylight saving time can put the count one chunk off
    while (start.getTimeInMillis() > pBase) {
      start.add(mCalendarField, -pCount);
      end.add(mCalendarField, -pCount);
    }
    // Together with the loop above, this makes start <= pBase < end, the inclusive start and
    // exclusive end the method returns.
    while (end.getTimeInMillis() <= pBase) {
      start.add(mCalendarField, pCount);
      end.add(mCalendarField, pCount);
    }
    return new Date[] { start.getTime(), end.getTime() };
  }

  //-------------------------------------
  /**
   * The time chunks are counted from: midnight of January 1st of the first year.
   */
  protected Calendar getOrigin()
  {
    Calendar origin = Calendar.getInstance();
    // clear drops the current time of day, so the origin is exactly midnight with no leftover
    // hours, minutes or milliseconds.
    origin.clear();
    // Calendar.getInstance uses the default time zone and locale, which also fix the first day of
    // the week used by week units.
    origin.set(ChunkedTimeInterval.FIRST_YEAR, Calendar.JANUARY, 1);
    return origin;
  }

  //-------------------------------------
  /**
   * The number of whole units from pOrigin to pBase.
   */
  protected abstract long getUnitsSinceOrigin(Calendar pOrigin, long pBase);
}
