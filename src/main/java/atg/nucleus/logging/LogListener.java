/*
 * Declares the single callback through which ApplicationLoggingImpl delivers every event it sends.
 */
package atg.nucleus.logging;

import java.util.EventListener;

/**
 * Receives the log events of the components it is added to.
 */
public interface LogListener extends EventListener
{
  public void logEvent(LogEvent pEvent);
}
