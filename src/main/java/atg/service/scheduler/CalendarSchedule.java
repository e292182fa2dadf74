/*
 * Parses each of the five fields once, in the constructor, into a BitSet of allowed values.
 * getNextJobTime then walks the calendar a day at a time, starting from the later of now and just
 * after the last run. A day qualifies when its month, date and weekday bits are all set. Within
 * that day, the first set hour and minute at or after the start time give the result.
 */
package atg.service.scheduler;

import java.util.BitSet;
import java.util.Calendar;
import java.util.Locale;

/**
 * Runs a job at the minutes of the calendar that match five fields: months, days of the month,
 * days of the week, hours and minutes. Text form: "calendar &lt;months&gt; &lt;dates&gt;
 * &lt;weekdays&gt; &lt;hours&gt; &lt;minutes&gt;", for example "calendar * * mon-fri 9 30" (9:30
 * on workdays) or "calendar 1,7 1 * 0 0" (midnight of January 1 and July 1).
 * <p>Each field is "*" (all) or a comma list of values and ranges (a-b). Months are 1-12 or
 * jan..dec, dates 1-31, weekdays 1-7 (1 is Sunday) or sun..sat, hours 0-23, minutes 0-59.
 * A minute runs when all five fields match it.
 */
public class CalendarSchedule
  implements Schedule
{
  static final String[] MONTH_NAMES =
  { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
  static final String[] WEEKDAY_NAMES = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

  /** How many days ahead to look for a matching day (covers leap days) */
  static final int MAX_DAYS_AHEAD = 8 * 366;

  /** The five fields as written */
  String[] mFields;
  BitSet mMonths;     // 1..12
  BitSet mDates;      // 1..31
  BitSet mWeekdays;   // 1..7, Calendar.SUNDAY..SATURDAY
  BitSet mHours;      // 0..23
  BitSet mMinutes;    // 0..59

  /**
   * @exception IllegalArgumentException if a field is not in the form above
   */
  public CalendarSchedule(String pMonths, String pDates, String pWeekdays,
                          String pHours, String pMinutes)
  {
    mFields = new String[] { pMonths, pDates, pWeekdays, pHours, pMinutes };
    mMonths = parseField(pMonths, 1, 12, MONTH_NAMES);
    mDates = parseField(pDates, 1, 31, null);
    mWeekdays = parseField(pWeekdays, 1, 7, WEEKDAY_NAMES);
    mHours = parseField(pHours, 0, 23, null);
    mMinutes = parseField(pMinutes, 0, 59, null);
  }

  /**
   * Parses one field into the set of values it names. pNames, if given, name the values from
   * pMin on.
   */
  static BitSet parseField(String pField, int pMin, int pMax, String[] pNames)
  {
    BitSet set = new BitSet();
    // Lower-casing lets names such as MON or Jan match the lower-case name tables.
    String field = pField.trim().toLowerCase(Locale.ENGLISH);
    if (field.equals("*")) {
      // BitSet.set excludes its end index, hence pMax + 1; for minutes, * sets bits 0 through 59.
      set.set(pMin, pMax + 1);
      return set;
    }
    for (String item : field.split(",")) {
      int dash = item.indexOf('-');
      // For "mon-fri" the dash is at 3, "mon" gives 2 and "fri" gives 6, so bits 2 to 6 are set;
      // an empty item, as in "1,,2", fails in parseValue.
      int from = parseValue(dash < 0 ? item : item.substring(0, dash), pMin, pMax, pNames, pField);
      int to = (dash < 0) ? from : parseValue(item.substring(dash + 1), pMin, pMax, pNames, pField);
      // Ranges don't wrap, so "fri-mon" or "22-2" is rejected rather than read across the end.
      if (to < from)
        throw new IllegalArgumentException("Bad range \"" + item + "\" in calendar field \"" + pField + "\"");
      set.set(from, to + 1);
    }
    return set;
  }

  static int parseValue(String pValue, int pMin, int pMax, String[] pNames, String pField)
  {
    String value = pValue.trim();
    if (pNames != null) {
      for (int i = 0; i < pNames.length; i++) {
        // Names count from pMin, so "jan" is 1 and "sun" is 1, the value of Calendar.SUNDAY.
        if (pNames[i].equals(value))
          return pMin + i;
      }
    }
    int n;
    try {
      n = Integer.parseInt(value);
    }
    catch (NumberFormatException exc) {
      throw new IllegalArgumentException("Bad value \"" + value + "\" in calendar field \"" + pField + "\"");
    }
    if (n < pMin || n > pMax)
      throw new IllegalArgumentException("Value " + n + " out of range " + pMin + "-" + pMax +
                                         " in calendar field \"" + pField + "\"");
    return n;
  }

  /**
   * Returns the first matching minute after both the last run and now (now itself counts if it
   * is a whole minute), or -1 if none comes within the next years.
   */
  public long getNextJobTime(long pLastJobTime, long pNow)
  {
    // Adding 1 to the last run keeps that same minute from being returned again; a last run of -1
    // gives 0, so now wins.
    long from = Math.max(pNow, pLastJobTime + 1);
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(from);
    // round up to a whole minute
    if (cal.get(Calendar.SECOND) != 0 || cal.get(Calendar.MILLISECOND) != 0) {
      // For example 9:29:30 becomes 9:30, while 9:30:00.000 stays as it is, so a whole-minute now
      // can itself be returned.
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      cal.add(Calendar.MINUTE, 1);
    }
    int startHour = cal.get(Calendar.HOUR_OF_DAY);
    int startMinute = cal.get(Calendar.MINUTE);
    // The start time is kept aside and the calendar reset to midnight, so each later day is
    // scanned from 00:00.
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    // The limit of 2928 days lets a February 29 schedule wait across the eight-year gap around a
    // century year that is not a leap year; rarer combinations, such as February 29 on one
    // weekday, can give -1.
    for (int day = 0; day < MAX_DAYS_AHEAD; day++) {
      // Calendar.MONTH is 0-based, hence the + 1; DAY_OF_WEEK already runs from 1 for Sunday to 7.
      if (mMonths.get(cal.get(Calendar.MONTH) + 1) &&
          mDates.get(cal.get(Calendar.DAY_OF_MONTH)) &&
          mWeekdays.get(cal.get(Calendar.DAY_OF_WEEK))) {
        // on the first day, only the minutes from the start on
        for (int hour = mHours.nextSetBit(day == 0 ? startHour : 0); hour >= 0; hour = mHours.nextSetBit(hour + 1)) {
          // Only the start hour of the first day is limited to startMinute. With hours 9 and
          // minutes 30, a start of 9:45 finds no minute and no later hour, so the walk moves on to
          // 9:30 of the next matching day.
          int minute = mMinutes.nextSetBit((day == 0 && hour == startHour) ? startMinute : 0);
          if (minute >= 0) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            return cal.getTimeInMillis();
          }
        }
      }
      cal.add(Calendar.DAY_OF_MONTH, 1);
    }
    return -1;
  }

  public String scheduleString(Locale pLocale)
  {
    return "calendar " + String.join(" ", mFields);
  }

  public String toString()
  {
    return scheduleString(Locale.ENGLISH);
  }
}
