/*
 * Formats each event as one tab-separated line on standard output and prints the event's stack
 * trace below it.
 */
package atg.nucleus.logging;

import java.io.PrintStream;
import java.util.Date;

/**
 * A LogListener that prints each event on the console (System.out), one line
 * per event: level, date, originator and message, followed by the stack trace
 * of the event's Throwable if it has one.
 */
public class ConsoleLogListener implements LogListener
{
  public void logEvent(LogEvent pEvent)
  {
    PrintStream out = System.out;
    StringBuilder sb = new StringBuilder("**** ");
    // Example: an info event from /atg/Foo with the message "started" prints "**** info", the
    // date, "/atg/Foo" and "started", separated by tabs. A null originator leaves its field empty.
    sb.append(pEvent.getIdentifier()).append('\t')
      .append(new Date(pEvent.getTimeStamp())).append('\t')
      .append(pEvent.getOriginator() == null ? "" : pEvent.getOriginator()).append('\t');
    // With no message, the Throwable's toString fills the last field, so a line from
    // logError(Throwable) still says what failed.
    if (pEvent.getMessage() != null)
      sb.append(pEvent.getMessage());
    else if (pEvent.getThrowable() != null)
      sb.append(pEvent.getThrowable());
    // Holding the stream's lock keeps a line and its stack trace together when several threads log
    // at once.
    synchronized (out) {
      out.println(sb);
      if (pEvent.getThrowable() != null)
        pEvent.getThrowable().printStackTrace(out);
    }
  }
}
