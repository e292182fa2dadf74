/*
 * Declares what a component exposes for logging at four levels. Each level has a switch that
 * callers read before they build a message, and three ways to log: text alone, a Throwable alone,
 * or both. ApplicationLoggingImpl turns each call into a LogEvent for its listeners;
 * LoggingFormatter forwards every call to another ApplicationLogging.
 */
package atg.nucleus.logging;

/**
 * The logging calls of a component: one switch and three log methods for
 * each of the info, warning, error and debug levels. Callers test the switch
 * before they build a message.
 */
public interface ApplicationLogging
{
  public boolean isLoggingInfo();
  public void setLoggingInfo(boolean pLogging);
  public boolean isLoggingWarning();
  public void setLoggingWarning(boolean pLogging);
  public boolean isLoggingError();
  public void setLoggingError(boolean pLogging);
  public boolean isLoggingDebug();
  public void setLoggingDebug(boolean pLogging);

  /**
   * Whether a log call honours its switch is left to the implementation. ApplicationLoggingImpl
   * sends regardless, so callers test isLoggingInfo and the like first.
   */
  public void logInfo(String pMessage);
  public void logInfo(Throwable pThrowable);
  public void logInfo(String pMessage, Throwable pThrowable);
  public void logWarning(String pMessage);
  public void logWarning(Throwable pThrowable);
  public void logWarning(String pMessage, Throwable pThrowable);
  public void logError(String pMessage);
  public void logError(Throwable pThrowable);
  public void logError(String pMessage, Throwable pThrowable);
  public void logDebug(String pMessage);
  public void logDebug(Throwable pThrowable);
  public void logDebug(String pMessage, Throwable pThrowable);
}
