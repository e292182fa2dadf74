/*
 * Holds a date and time as separate public fields and turns them into a Date through a
 * GregorianCalendar.
 */
package atg.common.access;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A date and time held as its calendar fields, as the SQL dialects write them: the full year,
 * the month 1-12, the day of the month, the hour 0-23, the minute and the second.
 */
public class AccessDate
{
  public int mYear;
  public int mMonth;
  public int mDay;
  public int mHour;
  public int mMinute;
  public int mSecond;

  /**
   * Returns the Date these fields give in the default time zone.
   */
  public Date toDate() {
    // Calendar months count from 0, so an mMonth of 3 is passed as 2, which is March.
    Calendar cal = new GregorianCalendar(mYear, mMonth - 1, mDay, mHour, mMinute, mSecond);
    return cal.getTime();
  }
}
