/*
 * Counts whole calendar units, such as months or years, from ChunkedTimeInterval.FIRST_YEAR up to
 * a time, for units whose length in ms varies.
 */
package atg.service.util;

import java.util.Calendar;
import java.util.Map;

/**
 * A unit of varying length counted on the calendar (month, year).
 */
class CalendarInterval extends TimeInterval
{
  /** How many units a year has */
  final int mUnitsPerYear;

  //-------------------------------------
  CalendarInterval(Map<String, TimeInterval> pNameMap, String pName, int pCalendarField,
                   int pUnitsPerYear)
  {
    super(pNameMap, pName, pCalendarField);
    mUnitsPerYear = pUnitsPerYear;
  }

  //-------------------------------------
  @Override
  protected long getUnitsSinceOrigin(Calendar pOrigin, long pBase)
  {
    // The origin is cloned so that its time zone and calendar settings are kept without changing
    // it.
    Calendar base = (Calendar) pOrigin.clone();
    base.setTimeInMillis(pBase);
    // Example: for a unit on Calendar.MONTH with 12 units a year, a time in April two years after
    // FIRST_YEAR gives 2 * 12 + 3 = 27, since Calendar.MONTH counts from 0; a YEAR unit gives just
    // the years.
    long units = (long) (base.get(Calendar.YEAR) - ChunkedTimeInterval.FIRST_YEAR) * mUnitsPerYear;
    if (mCalendarField != Calendar.YEAR)
      units += base.get(mCalendarField);
    return units;
  }
}
