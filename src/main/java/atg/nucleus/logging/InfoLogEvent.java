/*
 * Carries a LogEvent at the info level; only getIdentifier differs, so ConsoleLogListener prints
 * "info" first.
 */
package atg.nucleus.logging;

/**
 * A log event of the info level.
 */
public class InfoLogEvent extends LogEvent
{
  static final long serialVersionUID = 1L;

  public InfoLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  @Override
  public String getIdentifier() { return "info"; }
}
