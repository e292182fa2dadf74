/*
 * Checks CurrentDate and ChunkedTimeInterval both as Nucleus components and as plain objects. One
 * Nucleus is shared by the whole class, and standard output goes to a discarded buffer while it
 * runs. The wrapper test sets a time on CurrentDateWrapper, which also moves the CurrentDate
 * component, so it clears that time in finally so other tests do not inherit a fixed clock. The
 * chunk tests show that the chunk holding the base date depends on the unit name and the count.
 */
package atg.service.util;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The date components resolved from Nucleus: CurrentDate through its wrapper, ChunkedTimeInterval.
 */
public class CurrentDateTest
{
  static Nucleus sNucleus;
  /**
   * Holds the real standard output so stop can put it back.
   */
  static PrintStream sStdout;

  @BeforeClass
  public static void start() throws Exception
  {
    sStdout = System.out;
    // Nucleus startup output goes to a buffer that nothing reads.
    System.setOut(new PrintStream(new ByteArrayOutputStream()));
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
  }

  @AfterClass
  public static void stop() throws Exception
  {
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  /**
   * pMonth is a zero-based Calendar constant, seconds and milliseconds are zero, and the result is
   * in the default time zone.
   */
  static Date date(int pYear, int pMonth, int pDay, int pHour, int pMinute)
  {
    return new GregorianCalendar(pYear, pMonth, pDay, pHour, pMinute).getTime();
  }

  @Test
  public void wrapperGivesThePartsOfTheCurrentDate() throws Exception
  {
    CurrentDate wrapper = (CurrentDate) sNucleus.resolveName("/atg/dynamo/service/CurrentDateWrapper");
    CurrentDate current = (CurrentDate) sNucleus.resolveName("/atg/dynamo/service/CurrentDate");
    // Before any time is set, the wrapper follows the system clock.
    assertEquals(Calendar.getInstance().get(Calendar.YEAR), wrapper.getYear());
    try {
      wrapper.setTimeAsDate(date(2024, Calendar.FEBRUARY, 29, 13, 45));
      // The time set on the wrapper shows up on the separate CurrentDate component.
      assertEquals(date(2024, Calendar.FEBRUARY, 29, 13, 45).getTime(), current.getTime());
      // getMonth is one-based (February is 2), and MONTH_NAMES is indexed by that same value.
      assertEquals(2, wrapper.getMonth());
      assertEquals(CurrentDate.MONTH_NAMES[2], wrapper.getMonthName());
      assertEquals(Calendar.THURSDAY, wrapper.getDayOfWeek());
      // The 29th is the fifth Thursday of its month: (29 - 1) / 7 + 1 = 5.
      assertEquals(5, wrapper.getDayOfWeekInMonth());
      assertEquals(13, wrapper.getHour());
      // getDateAsDate drops the time of day and keeps midnight.
      assertEquals(date(2024, Calendar.FEBRUARY, 29, 0, 0), wrapper.getDateAsDate());
      // getNextMinute is the milliseconds left to the next whole minute, here 60000 at exactly
      // 13:45:00.
      assertEquals(date(2024, Calendar.FEBRUARY, 29, 13, 46).getTime() - wrapper.getTime(), wrapper.getNextMinute());
      assertTrue(Arrays.asList(new CurrentDateMonthNamePropertyEditor().getTags()).contains(wrapper.getMonthName()));
      assertTrue(Arrays.asList(new CurrentDateShortDayOfWeekNamePropertyEditor().getTags())
                 .contains(wrapper.getShortDayOfWeekName()));
      // the fields follow a new time, across a day
      wrapper.setTime(date(2024, Calendar.MARCH, 1, 0, 0).getTime());
      // One day after the leap day the day of month is 1, and the month names switch to index 3.
      assertEquals(1, wrapper.getDate());
      assertEquals(CurrentDate.SHORT_MONTH_NAMES[3], wrapper.getShortMonthName());
    }
    finally {
      // Clears the fixed time, so the shared component does not keep the test's date.
      wrapper.setTimeAsDate(null);
    }
  }

  @Test
  public void theNextMinuteAndHourAreCountedFromTheLastSecondAndMinute() throws Exception
  {
    CurrentDate current = new CurrentDate();
    current.setTime(date(2024, Calendar.FEBRUARY, 29, 13, 45).getTime() + 59000);
    // 59 seconds into the minute leaves 1000 ms.
    assertEquals(1000, current.getNextMinute());
    current.setTime(date(2024, Calendar.FEBRUARY, 29, 13, 59).getTime());
    // At 13:59:00, the next hour is 60000 ms away, because minutes as well as seconds are counted.
    assertEquals(60000, current.getNextHour());
  }

  @Test
  public void chunkedTimeIntervalGivesTheChunkOfItsBaseDate() throws Exception
  {
    ChunkedTimeInterval interval =
      (ChunkedTimeInterval) sNucleus.resolveName("/atg/dynamo/service/ChunkedTimeInterval");
    // The configured interval holds the present moment and spans at least 23 hours, which allows
    // for a short daylight-saving day.
    assertTrue(interval.getStartDate().getTime() <= System.currentTimeMillis());
    assertTrue(interval.getEndDate().getTime() - interval.getStartDate().getTime() >= 23 * 3600000L);
    interval.setBaseDate(date(2024, Calendar.FEBRUARY, 29, 13, 45));
    // A daily chunk runs from the base date's midnight to the next midnight.
    assertEquals(date(2024, Calendar.FEBRUARY, 29, 0, 0), interval.getStartDate());
    assertEquals(date(2024, Calendar.MARCH, 1, 0, 0), interval.getEndDate());
  }

  @Test
  public void chunksAreCountedFromTheFirstYear() throws Exception
  {
    ChunkedTimeInterval interval = new ChunkedTimeInterval();
    interval.setIntervalUnitName("month");
    interval.setIntervalCount(5);
    // months since January 2000: 24 * 12 + 1 = 289, in the chunk of months 285..289: October 2023 on
    interval.setBaseDate(date(2024, Calendar.FEBRUARY, 29, 13, 45));
    assertEquals(date(2023, Calendar.OCTOBER, 1, 0, 0), interval.getStartDate());
    // The end is the first moment after the chunk, the start of the month after the base date.
    assertEquals(date(2024, Calendar.MARCH, 1, 0, 0), interval.getEndDate());
    interval.setIntervalUnitName("hour");
    interval.setIntervalCount(6);
    interval.setBaseDate(date(2024, Calendar.FEBRUARY, 29, 13, 45));
    // Six-hour chunks: 13:45 falls in the chunk that starts at 12:00.
    assertEquals(date(2024, Calendar.FEBRUARY, 29, 12, 0), interval.getStartDate());
    interval.setIntervalUnitName("fortnight");
    interval.setBaseDate(new Date());
    // An unknown unit name gives a null start date rather than an exception.
    assertNull(interval.getStartDate());
  }
}
