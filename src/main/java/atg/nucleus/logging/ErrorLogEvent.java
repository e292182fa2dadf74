/*
 * Carries a LogEvent at the error level; only getIdentifier differs, so ConsoleLogListener prints
 * "error" as the line's first field.
 */
package atg.nucleus.logging;

/**
 * A log event of the error level.
 */
public class ErrorLogEvent extends LogEvent
{
  static final long serialVersionUID = 1L;

  public ErrorLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  @Override
  public String getIdentifier() { return "error"; }
}
