package atg.nucleus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.nucleus.logging.ConsoleLogListener;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.InfoLogEvent;
import atg.nucleus.logging.LogEvent;
import atg.nucleus.logging.LogListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GenericServiceLoggingTest {

  @Test
  public void logEventsReachTheServicesListenersAndTheConsole() {
    GenericService service = new GenericService();
    List<LogEvent> events = new ArrayList<>();
    LogListener recorder = events::add;
    service.addLogListener(recorder);
    service.addLogListener(new ConsoleLogListener());
    Exception cause = new RuntimeException("disk full");

    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      service.logInfo("starting");
      service.logError("can't write", cause);
      service.vlogDebug("not sent while loggingDebug is off: {0}", "x");
      service.setLoggingDebug(true);
      service.vlogDebug("sent: {0}", 7);
    }
    finally {
      System.setOut(old);
    }

    assertEquals(3, events.size());
    assertTrue(events.get(0) instanceof InfoLogEvent);
    assertTrue(events.get(1) instanceof ErrorLogEvent);
    assertSame(cause, events.get(1).getThrowable());
    assertEquals("sent: 7", events.get(2).getMessage());
    String out = bytes.toString();
    assertTrue(out, out.contains("**** info\t"));
    assertTrue(out, out.contains("\tcan't write\njava.lang.RuntimeException: disk full"));
    assertTrue(out, out.contains("**** debug\t"));
  }
}
