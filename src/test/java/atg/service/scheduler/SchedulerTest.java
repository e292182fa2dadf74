/*
 * Tests the Scheduler inside a running Nucleus and the parser that turns schedule text into
 * Schedule objects. The first test adds a test config layer that defines /atg/test/Counter, a
 * service that schedules itself. Next to it, the test adds a one-shot job directly, polls until
 * both have run, stops the counter and checks that no more runs arrive. The second test checks
 * getNextJobTime, whose first argument is the previous run time (-1 for none) and whose second is
 * the current time.
 */
package atg.service.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.nucleus.PropertyValueParseException;
import atg.nucleus.Nucleus;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SchedulerTest {

  /** A self-scheduling service that counts its runs */
  public static class Counter extends SchedulableService {
    /**
     * The count is an AtomicInteger because the scheduler's threads increment it while the test
     * thread reads it.
     */
    final AtomicInteger mRuns = new AtomicInteger();
    public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
      mRuns.incrementAndGet();
    }
  }

  @Test
  public void runsPeriodicJobUntilStoppedAndRelativeJobOnce() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/service/scheduler/config") });
    try {
      // the counter puts itself on the Scheduler, every 40 ms
      Counter periodic = (Counter) nucleus.resolveName("/atg/test/Counter");
      Scheduler scheduler = (Scheduler) nucleus.resolveName("/atg/dynamo/service/Scheduler");
      AtomicInteger once = new AtomicInteger();
      // The returned id is positive on success, and the job's body only counts its runs.
      int id = scheduler.addScheduledJob(new ScheduledJob("once", "counts", "/test", new RelativeSchedule(30),
          (s, j) -> once.incrementAndGet(), ScheduledJob.SEPARATE_THREAD));
      assertTrue(id > 0);
      // Polls every 50 ms, for at most 600 rounds (30 seconds), until the counter has run three
      // times and the one-shot job once.
      for (int i = 0; i < 600 && (periodic.mRuns.get() < 3 || once.get() < 1); i++)
        Thread.sleep(50);
      assertTrue("periodic runs: " + periodic.mRuns, periodic.mRuns.get() >= 3);
      // Exactly one run shows that a relative schedule does not repeat.
      assertEquals(1, once.get());

      periodic.stopService(); // removes its job
      // The first sleep lets any run that was already under way finish before the baseline is
      // read, and the next 300 ms must add no runs.
      Thread.sleep(1000);
      int runs = periodic.mRuns.get();
      Thread.sleep(300);
      assertEquals(runs, periodic.mRuns.get());
      assertEquals(1, once.get());
    } finally {
      nucleus.stopService();
    }
  }

  @Test
  public void parsesTextFormsIntoSchedules() throws Exception {
    SchedulePropertyValueParser parser = SchedulePropertyValueParser.getInstance();
    Schedule every = (Schedule) parser.parsePropertyValue("every 1 minute in 1 minute", Schedule.class, Locale.ENGLISH);
    assertTrue(every instanceof PeriodicSchedule);
    // With no previous run (-1) at time 0, the delay "in 1 minute" gives 60000.
    assertEquals(60000L, every.getNextJobTime(-1, 0));
    // no catch up: missed runs are skipped; with catch up each one is made up
    assertEquals(180000L, every.getNextJobTime(60000, 150000));
    Schedule catchUp = (Schedule) parser.parsePropertyValue("every 1 hour 30 mins with catch up", Schedule.class);
    // Last run at 0 with a period of 5400000: with catch up, the next time is the first missed
    // slot, 5400000, even though now is 20000000. Without catch up, last run 60000 at now 150000
    // skips the missed 120000 and gives 180000.
    assertEquals(5400000L, catchUp.getNextJobTime(0, 20000000));
    // The text "1 hour 30 mins" is normalized to 90 minutes, and the first delay, which was not
    // given, is shown equal to the period.
    assertEquals("every 90 minutes in 90 minutes with catch up", catchUp.scheduleString(Locale.ENGLISH));

    Schedule in = (Schedule) parser.parsePropertyValue("in 30 seconds", RelativeSchedule.class);
    assertEquals(30000L, in.getNextJobTime(-1, 0));
    // Once the job has run at 30000, -1 means no further run.
    assertEquals(-1L, in.getNextJobTime(30000, 30000));

    Schedule at = (Schedule) parser.parsePropertyValue("at 2030-01-31 14:30", Schedule.class);
    // The expected value is built with GregorianCalendar in the default time zone, so the "at"
    // text is read as local time.
    assertEquals(new GregorianCalendar(2030, Calendar.JANUARY, 31, 14, 30).getTimeInMillis(), at.getNextJobTime(-1, 0));

    // from Saturday 2030-02-02 10:00, workdays at 9:30 is Monday 2030-02-04 9:30
    Schedule cal = (Schedule) parser.parsePropertyValue("calendar * * mon-fri 9 30", Schedule.class);
    long saturday = new GregorianCalendar(2030, Calendar.FEBRUARY, 2, 10, 0).getTimeInMillis();
    assertEquals(new GregorianCalendar(2030, Calendar.FEBRUARY, 4, 9, 30).getTimeInMillis(),
                 cal.getNextJobTime(-1, saturday));

    // Each text must fail: an unknown unit, a zero period, a missing delay, an hour out of range
    // and an unknown keyword.
    for (String bad : new String[] { "every 5 parsecs", "every 0 seconds", "in", "calendar * * * 25 0", "soon" }) {
      try {
        parser.parsePropertyValue(bad, Schedule.class);
        fail(bad);
      } catch (PropertyValueParseException expected) {
      }
    }
    try {
      // Text that parses is still rejected when the schedule it makes is not of the requested
      // class.
      parser.parsePropertyValue("in 5 seconds", PeriodicSchedule.class);
      fail("a relative schedule is not periodic");
    } catch (PropertyValueParseException expected) {
    }
  }
}
