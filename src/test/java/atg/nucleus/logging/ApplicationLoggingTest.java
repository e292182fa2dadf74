package atg.nucleus.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * ApplicationLoggingImpl turns each log call into a typed LogEvent and passes it to its listeners.
 * ConsoleLogListener prints events to System.out, which console() captures. The vlog methods build
 * a message only when the level is on. Their patterns take indexed arguments, dotted property
 * paths and number formats, and a pattern with no arguments stays as written. ClassLoggingFactory
 * hands out one shared logger per class, which LoggingFormatter wraps.
 */
public class ApplicationLoggingTest {

  /**
   * Keeps the events in the order they arrive.
   */
  static class Recorder implements LogListener {
    final List<LogEvent> mEvents = new ArrayList<>();
    public void logEvent(LogEvent pEvent) { mEvents.add(pEvent); }
  }

  /** Runs pRun with System.out captured and returns what it printed. */
  static String console(Runnable pRun) {
    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Autoflush makes each printed line reach the buffer before the text is read.
    System.setOut(new PrintStream(bytes, true));
    try {
      pRun.run();
    }
    finally {
      // Restored in finally, so a throwing pRun cannot leave stdout redirected for later tests.
      System.setOut(old);
    }
    return bytes.toString();
  }

  @Test
  public void logEventsReachListenersAndConsole() {
    ApplicationLoggingImpl logger = new ApplicationLoggingImpl("/test/Logger");
    Recorder recorder = new Recorder();
    logger.addLogListener(recorder);
    logger.addLogListener(new ConsoleLogListener());
    Exception cause = new IllegalStateException("bad state");

    String out = console(() -> {
        logger.logInfo("started");
        logger.logError("failed", cause);
      });

    assertEquals(2, recorder.mEvents.size());
    LogEvent info = recorder.mEvents.get(0);
    LogEvent error = recorder.mEvents.get(1);
    assertTrue(info instanceof InfoLogEvent);
    assertTrue(error instanceof ErrorLogEvent);
    assertEquals("/test/Logger", error.getOriginator());
    assertSame(cause, error.getThrowable());
    // Console lines are tab separated: a "**** level" marker, one field the test does not pin, the
    // originator, then the message. An exception's stack trace follows on the next line.
    assertTrue(out, out.contains("**** info\t"));
    assertTrue(out, out.matches("(?s).*\\*\\*\\*\\* error\t[^\n]*\t/test/Logger\tfailed\n"
                                + "java.lang.IllegalStateException: bad state\n.*"));

    logger.removeLogListener(recorder);
    // Output from the console listener is captured and thrown away. The removed recorder sees
    // nothing, so the count stays at 2.
    console(() -> logger.logWarning("unheard"));
    assertEquals(2, recorder.mEvents.size());
  }

  @Test
  public void vlogTestsTheSwitchAndFormatsPropertyPaths() {
    ApplicationLoggingImpl logger = new ApplicationLoggingImpl("/test/Logger");
    Recorder recorder = new Recorder();
    logger.addLogListener(recorder);

    // Debug and trace are off by default, so nothing is recorded.
    logger.vlogDebug("not built {0}", "x");
    logger.vlogTrace("not built {0}", "x");
    assertEquals(0, recorder.mEvents.size());

    logger.setLoggingDebug(true);
    // {1.loggingIdentifier} reads a property of the second argument and gives /test/Logger.
    // {1.class.simpleName} gives ApplicationLoggingImpl. {2,number,#} prints 12345 without
    // grouping.
    logger.vlogDebug("Replacing {0} at {1.loggingIdentifier} ({1.class.simpleName}), {2,number,#}",
                     "old", logger, 12345);
    Exception cause = new Exception("x");
    // The exception comes first and is attached to the event. The apostrophe in the pattern
    // appears as is in the message.
    logger.vlogError(cause, "Unknown scope \"{0}\"'s root", "foo");
    logger.vlogWarning("No args keeps {braces} and it's quotes");
    // An unknown property path prints as null rather than failing.
    logger.vlogInfo("Missing {0.noSuchProperty}", "s");

    assertEquals("Replacing old at /test/Logger (ApplicationLoggingImpl), 12345",
                 recorder.mEvents.get(0).getMessage());
    assertTrue(recorder.mEvents.get(0) instanceof DebugLogEvent);
    assertEquals("Unknown scope \"foo\"'s root", recorder.mEvents.get(1).getMessage());
    assertSame(cause, recorder.mEvents.get(1).getThrowable());
    assertEquals("No args keeps {braces} and it's quotes", recorder.mEvents.get(2).getMessage());
    assertEquals("Missing null", recorder.mEvents.get(3).getMessage());
    assertNull(recorder.mEvents.get(3).getThrowable());
  }

  @Test
  public void classLoggerAndFormatterShareOneLogger() {
    ApplicationLogging classLogger =
      ClassLoggingFactory.getFactory().getLoggerForClass(ApplicationLoggingTest.class);
    assertSame(classLogger,
               ClassLoggingFactory.getFactory().getLoggerForClass(ApplicationLoggingTest.class));
    LoggingFormatter formatter = new LoggingFormatter(classLogger);
    // The formatter logs through the class logger, so this switch governs its vlogDebug. It is
    // reset afterwards because the logger is shared.
    classLogger.setLoggingDebug(true);
    String out = console(() -> formatter.vlogDebug("cache miss for {0}", "/a/B"));
    classLogger.setLoggingDebug(false);
    assertTrue(out, out.contains("**** debug\t"));
    // The originator is the class name.
    assertTrue(out, out.contains("\t" + ApplicationLoggingTest.class.getName() + "\tcache miss for /a/B"));
    // Prints nothing with debug off.
    assertEquals("", console(() -> formatter.vlogDebug("off {0}", "x")));
  }
}
