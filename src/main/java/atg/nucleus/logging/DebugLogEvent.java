/*
 * Carries a LogEvent at the debug level; only getIdentifier differs, so ConsoleLogListener prints
 * "debug" as the line's first field.
 */
package atg.nucleus.logging;

/**
 * A log event of the debug level.
 */
public class DebugLogEvent extends LogEvent
{
  static final long serialVersionUID = 1L;

  public DebugLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  @Override
  public String getIdentifier() { return "debug"; }
}
