/*
 * Wraps an ApplicationLogging so that code holding one can use the vlog pattern methods. Every
 * switch read, switch change and log call is forwarded to the wrapped object, and the superclass
 * formats a pattern only after testing the forwarded switch. Trace works only when the wrapped
 * object is a TraceApplicationLogging. Otherwise trace reports off, setting it is ignored and
 * trace messages are dropped.
 */
package atg.nucleus.logging;

/**
 * Gives the vlogX methods to an object that logs through another
 * ApplicationLogging: every logging call goes to that one.
 */
public class LoggingFormatter
  extends VariableArgumentApplicationLoggingImpl
{
  /** The logging all calls go to */
  ApplicationLogging mLogging;

  public LoggingFormatter(ApplicationLogging pLogging)
  {
    mLogging = pLogging;
  }

  /**
   * The superclass tests this object's forwarding switches, so turning a level on in the wrapped
   * logging turns on the matching vlog method here.
   */
  @Override
  protected ApplicationLogging getLoggingForVlogging() { return this; }

  public boolean isLoggingInfo() { return mLogging.isLoggingInfo(); }
  public void setLoggingInfo(boolean pLogging) { mLogging.setLoggingInfo(pLogging); }
  public boolean isLoggingWarning() { return mLogging.isLoggingWarning(); }
  public void setLoggingWarning(boolean pLogging) { mLogging.setLoggingWarning(pLogging); }
  public boolean isLoggingError() { return mLogging.isLoggingError(); }
  public void setLoggingError(boolean pLogging) { mLogging.setLoggingError(pLogging); }
  public boolean isLoggingDebug() { return mLogging.isLoggingDebug(); }
  public void setLoggingDebug(boolean pLogging) { mLogging.setLoggingDebug(pLogging); }

  /** False unless the wrapped logging has a trace level that is on. */
  public boolean isLoggingTrace()
  {
    // Example: wrapping a plain ApplicationLogging gives false, so vlogTrace never formats its
    // pattern.
    return (mLogging instanceof TraceApplicationLogging) &&
      ((TraceApplicationLogging)mLogging).isLoggingTrace();
  }
  public void setLoggingTrace(boolean pLogging)
  {
    if (mLogging instanceof TraceApplicationLogging)
      ((TraceApplicationLogging)mLogging).setLoggingTrace(pLogging);
  }

  public void logInfo(String pMessage) { mLogging.logInfo(pMessage); }
  public void logInfo(Throwable pThrowable) { mLogging.logInfo(pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable) { mLogging.logInfo(pMessage, pThrowable); }
  public void logWarning(String pMessage) { mLogging.logWarning(pMessage); }
  public void logWarning(Throwable pThrowable) { mLogging.logWarning(pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable) { mLogging.logWarning(pMessage, pThrowable); }
  public void logError(String pMessage) { mLogging.logError(pMessage); }
  public void logError(Throwable pThrowable) { mLogging.logError(pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) { mLogging.logError(pMessage, pThrowable); }
  public void logDebug(String pMessage) { mLogging.logDebug(pMessage); }
  public void logDebug(Throwable pThrowable) { mLogging.logDebug(pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable) { mLogging.logDebug(pMessage, pThrowable); }
  /**
   * Routed through the two-argument form, so the trace-capability test lives in one place.
   */
  public void logTrace(String pMessage) { logTrace(pMessage, null); }
  public void logTrace(Throwable pThrowable) { logTrace(null, pThrowable); }
  public void logTrace(String pMessage, Throwable pThrowable)
  {
    // Without a trace level the message is dropped silently; it is not logged at debug instead.
    if (mLogging instanceof TraceApplicationLogging)
      ((TraceApplicationLogging)mLogging).logTrace(pMessage, pThrowable);
  }
}
