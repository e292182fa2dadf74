/*
 * Turns schedule text into a Schedule object. parsePropertyValue lowercases the text, splits it on
 * whitespace, picks the kind from the first word and hands the rest to parsePeriodic,
 * parseInterval, parseDate or the CalendarSchedule constructor. Every IllegalArgumentException
 * raised on the way becomes a PropertyValueParseException that names the text. formatInterval does
 * the reverse for times using the same unit tables, so the schedules' scheduleString output reads
 * back. The class has no instance fields, so one shared instance serves every caller.
 */
package atg.service.scheduler;

import atg.nucleus.PropertyValueParseException;
import atg.nucleus.PropertyValueParser;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the text form of a Schedule (the words are English in every locale):
 * <ul>
 * <li>"every 5 minutes", "every 1 hour 30 minutes in 10 seconds", "every day with catch up":
 *     a PeriodicSchedule; the first run comes after the "in" time, by default after one period;
 *     missed runs are made up only "with catch up".
 * <li>"in 30 seconds": a RelativeSchedule, one run.
 * <li>"at 2030-01-31 14:30[:00]" or "at 2030-01-31": an AbsoluteSchedule, one run.
 * <li>"calendar &lt;months&gt; &lt;dates&gt; &lt;weekdays&gt; &lt;hours&gt; &lt;minutes&gt;":
 *     a CalendarSchedule (see there).
 * </ul>
 * A time is one or more "[count] unit" pairs; units: msec, sec, min, hour, day, week (singular,
 * plural and the long forms milliseconds, seconds, minutes also read).
 */
public class SchedulePropertyValueParser
  implements PropertyValueParser
{
  static final SchedulePropertyValueParser sInstance = new SchedulePropertyValueParser();

  /** The date forms of "at", the first one is written */
  static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

  /** Units, largest first, with their length in ms and their names (written name first) */
  static final long[] UNIT_MILLIS = { 604800000L, 86400000L, 3600000L, 60000L, 1000L, 1L };
  /**
   * UNIT_NAMES[i] names the unit UNIT_MILLIS[i]; formatInterval writes entry 0 for a count of 1
   * and entry 1 otherwise, so those two entries must stay singular and plural.
   */
  static final String[][] UNIT_NAMES = {
    { "week", "weeks" },
    { "day", "days" },
    { "hour", "hours", "hr", "hrs" },
    { "minute", "minutes", "min", "mins" },
    { "second", "seconds", "sec", "secs" },
    { "msec", "msecs", "millisecond", "milliseconds", "ms" } };

  public static SchedulePropertyValueParser getInstance()
  {
    return sInstance;
  }

  //-------------------------------------
  /**
   * Parses a schedule in the default locale.
   */
  public Object parsePropertyValue(String pValue, Class pClass)
    throws PropertyValueParseException
  {
    return parsePropertyValue(pValue, pClass, Locale.getDefault());
  }

  /**
   * Parses a schedule.
   * @param pClass the type wanted (Schedule or one of its kinds)
   * @exception PropertyValueParseException if the text is not a schedule of that type
   */
  public Object parsePropertyValue(String pValue, Class pClass, Locale pLocale)
    throws PropertyValueParseException
  {
    if (pValue == null)
      throw new PropertyValueParseException("cannot parse a null schedule");
    String value = pValue.trim();
    // Words are lowercased by English rules whatever pLocale is, so "EVERY 5 MINUTES" also reads;
    // an empty text splits to one empty word and falls to the default case.
    String[] words = value.toLowerCase(Locale.ENGLISH).split("\\s+");
    Schedule schedule;
    try {
      switch (words[0]) {
        case "every":
          schedule = parsePeriodic(words);
          break;
        case "in":
          schedule = new RelativeSchedule(parseInterval(words, 1, words.length));
          break;
        case "at":
          // The date is cut from the trimmed text rather than taken from the words, which keeps
          // its spaces and case; the first two characters are the "at" just matched.
          schedule = new AbsoluteSchedule(parseDate(value.substring(2).trim()));
          break;
        case "calendar":
          if (words.length != 6)
            throw new IllegalArgumentException("a calendar schedule has 5 fields");
          schedule = new CalendarSchedule(words[1], words[2], words[3], words[4], words[5]);
          break;
        default:
          throw new IllegalArgumentException("it must start with every, in, at or calendar");
      }
    }
    catch (IllegalArgumentException exc) {
      throw new PropertyValueParseException("Bad schedule \"" + pValue + "\": " + exc.getMessage());
    }
    // A null pClass accepts every kind; asking for RelativeSchedule with "every 5 minutes" fails
    // here.
    if (pClass != null && !pClass.isInstance(schedule))
      throw new PropertyValueParseException("Schedule \"" + pValue + "\" is not a " + pClass.getName());
    return schedule;
  }

  /**
   * "every &lt;time&gt; [in &lt;time&gt;] [with catch up]"
   */
  static PeriodicSchedule parsePeriodic(String[] pWords)
  {
    int end = pWords.length;
    boolean catchUp = false;
    // Example: "every day with catch up" has 5 words, and words 2 to 4 are with, catch, up, so
    // catchUp is set and end becomes 2, leaving "every day"; "without catch up" is stripped the
    // same way and leaves catchUp false.
    if (end >= 3 && pWords[end - 2].equals("catch") && pWords[end - 1].equals("up")) {
      if (end >= 4 && pWords[end - 3].equals("with"))
        catchUp = true;
      else if (!(end >= 4 && pWords[end - 3].equals("without")))
        throw new IllegalArgumentException("\"catch up\" must follow with or without");
      end -= 3;
    }
    // Only the first "in" before the catch up words counts; index 0 is "every", so in is at least
    // 1 when found, and "every in 5 min" fails as a missing time.
    int in = Arrays.asList(pWords).subList(0, end).indexOf("in");
    long period = parseInterval(pWords, 1, (in < 0) ? end : in);
    if (period <= 0)
      throw new IllegalArgumentException("the period must be above 0");
    // Example: "every 1 hour 30 minutes in 10 seconds" gives a period of 5400000 and a delay of
    // 10000; without "in" the first run comes one period after adding.
    long delay = (in < 0) ? period : parseInterval(pWords, in + 1, end);
    return new PeriodicSchedule(period, delay, catchUp);
  }

  /**
   * Reads the time of the words from pStart to pEnd: "[count] unit" pairs, added up.
   */
  static long parseInterval(String[] pWords, int pStart, int pEnd)
  {
    if (pStart >= pEnd)
      throw new IllegalArgumentException("a time is missing");
    long total = 0;
    for (int i = pStart; i < pEnd; i++) {
      // A unit without a number counts once, so "every hour 30 minutes" is 90 minutes; a word such
      // as "-5" does not start with a digit and is rejected as an unknown unit, so a count is
      // never negative.
      long count = 1;
      if (Character.isDigit(pWords[i].charAt(0))) {
        try {
          count = Long.parseLong(pWords[i]);
        }
        catch (NumberFormatException exc) {
          throw new IllegalArgumentException("bad number \"" + pWords[i] + "\"");
        }
        // The index moves past the number here so that the unit read below is the word after it.
        if (++i >= pEnd)
          throw new IllegalArgumentException("a unit must follow " + count);
      }
      total += count * unitMillis(pWords[i]);
    }
    return total;
  }

  static long unitMillis(String pUnit)
  {
    for (int i = 0; i < UNIT_NAMES.length; i++) {
      if (Arrays.asList(UNIT_NAMES[i]).contains(pUnit))
        return UNIT_MILLIS[i];
    }
    throw new IllegalArgumentException("unknown unit \"" + pUnit + "\"");
  }

  static long parseDate(String pDate)
  {
    for (String pattern : DATE_PATTERNS) {
      // A new SimpleDateFormat is made per call because that class is not thread-safe and the
      // parser instance is shared; non-lenient parsing rejects dates such as month 13.
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setLenient(false);
      ParsePosition pos = new ParsePosition(0);
      Date date = format.parse(pDate, pos);
      // The whole text must be used, so a date with a time is never taken by the date-only pattern
      // with its time ignored.
      if (date != null && pos.getIndex() == pDate.length())
        return date.getTime();
    }
    throw new IllegalArgumentException("the date must be in the form " + DATE_PATTERNS[0] +
                                       ", " + DATE_PATTERNS[1] + " or " + DATE_PATTERNS[2]);
  }

  /**
   * Writes a time in ms in the largest unit that holds it whole, e.g. "5 minutes", "90 seconds".
   */
  static String formatInterval(long pMillis)
  {
    for (int i = 0; i < UNIT_MILLIS.length; i++) {
      // The 1 ms unit divides every nonzero time, so the loop always returns for nonzero input,
      // and 0 skips it and is written "0 msec"; example: 5400000 is not whole weeks, days or
      // hours, so it is written "90 minutes".
      if (pMillis != 0 && pMillis % UNIT_MILLIS[i] == 0) {
        long count = pMillis / UNIT_MILLIS[i];
        return count + " " + UNIT_NAMES[i][(count == 1) ? 0 : 1];
      }
    }
    return pMillis + " msec";
  }
}
