/*
 * Carries a LogEvent at the warning level; only getIdentifier differs, so ConsoleLogListener
 * prints "warning" first.
 */
package atg.nucleus.logging;

/**
 * A log event of the warning level.
 */
public class WarningLogEvent extends LogEvent
{
  static final long serialVersionUID = 1L;

  public WarningLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  @Override
  public String getIdentifier() { return "warning"; }
}
