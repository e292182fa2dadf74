/*
 * Carries a LogEvent at the trace level; only getIdentifier differs, so ConsoleLogListener prints
 * "trace" as the line's first field.
 */
package atg.nucleus.logging;

/**
 * A log event of the trace level.
 */
public class TraceLogEvent extends LogEvent
{
  static final long serialVersionUID = 1L;

  public TraceLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  @Override
  public String getIdentifier() { return "trace"; }
}
