/*
 * Turns each log call into a LogEvent of the matching level, stamped with the logging identifier,
 * and delivers it on the caller's thread to every registered LogListener in the order they were
 * added. The switches are plain fields that the log methods never read. A caller, or the
 * superclass's vlog methods through getLoggingForVlogging, must test them first. Listeners,
 * switches and the identifier may change at any time, and the listener list tolerates changes
 * while an event is being sent.
 */
package atg.nucleus.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A base for objects that log like a GenericService without being one: the
 * logging switches, a list of LogListeners, and log methods that send
 * LogEvents to them. The events carry the loggingIdentifier as their
 * originator.
 */
public class ApplicationLoggingImpl
  extends VariableArgumentApplicationLoggingImpl
  implements ApplicationLoggingSender
{
  /**
   * Copy-on-write, so sendLogEvent iterates a snapshot. A listener added or removed during a send,
   * even by a listener itself, takes effect from the next event and raises no
   * ConcurrentModificationException. Duplicates are kept, so a listener added twice receives each
   * event twice.
   */
  final List<LogListener> mLogListeners = new CopyOnWriteArrayList<>();
  boolean mLoggingInfo = true;
  boolean mLoggingWarning = true;
  boolean mLoggingError = true;
  /**
   * Info, warning and error start on; debug and trace start off. On a new instance, vlogDebug and
   * vlogTrace stay silent until their switches are set, although logDebug and logTrace still send.
   */
  boolean mLoggingDebug = false;
  boolean mLoggingTrace = false;

  String mLoggingIdentifier;

  public ApplicationLoggingImpl() {}

  /**
   * @param pLoggingIdentifier the originator named in the events sent
   */
  public ApplicationLoggingImpl(String pLoggingIdentifier)
  {
    mLoggingIdentifier = pLoggingIdentifier;
  }

  //-------------------------------------
  /**
   * The originator named in the events sent; the class name when not set.
   */
  public String getLoggingIdentifier()
  {
    // Read for every event, so a later setLoggingIdentifier changes the originator of the events
    // that follow. With no identifier set, an instance of a subclass is named by the subclass,
    // since getClass gives the runtime class.
    return (mLoggingIdentifier == null) ? getClass().getName() : mLoggingIdentifier;
  }
  public void setLoggingIdentifier(String pLoggingIdentifier) { mLoggingIdentifier = pLoggingIdentifier; }

  //-------------------------------------
  // ApplicationLoggingSender
  //-------------------------------------
  public void addLogListener(LogListener pListener) { mLogListeners.add(pListener); }
  /**
   * Removes one occurrence only, so a listener added twice still gets each event once after a
   * single removal.
   */
  public void removeLogListener(LogListener pListener) { mLogListeners.remove(pListener); }
  /**
   * Returns a new array on each call, so a caller may change it without changing registration.
   */
  public LogListener[] getLogListeners() { return mLogListeners.toArray(new LogListener[0]); }

  /**
   * Sends pEvent to every listener.
   */
  public void sendLogEvent(LogEvent pEvent)
  {
    // An exception thrown by a listener propagates to the log call, and the listeners after it
    // miss that event.
    for (LogListener listener : mLogListeners)
      listener.logEvent(pEvent);
  }

  //-------------------------------------
  // switches (the log methods send whatever they hold; callers test them)
  //-------------------------------------
  public boolean isLoggingInfo() { return mLoggingInfo; }
  public void setLoggingInfo(boolean pLogging) { mLoggingInfo = pLogging; }
  public boolean isLoggingWarning() { return mLoggingWarning; }
  public void setLoggingWarning(boolean pLogging) { mLoggingWarning = pLogging; }
  public boolean isLoggingError() { return mLoggingError; }
  public void setLoggingError(boolean pLogging) { mLoggingError = pLogging; }
  public boolean isLoggingDebug() { return mLoggingDebug; }
  public void setLoggingDebug(boolean pLogging) { mLoggingDebug = pLogging; }
  public boolean isLoggingTrace() { return mLoggingTrace; }
  public void setLoggingTrace(boolean pLogging) { mLoggingTrace = pLogging; }

  //-------------------------------------
  public void logInfo(String pMessage) { logInfo(pMessage, null); }
  /**
   * The event's message is null. ConsoleLogListener then prints the Throwable's string in its
   * place.
   */
  public void logInfo(Throwable pThrowable) { logInfo(null, pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable)
  {
    // No switch is tested here: logInfo sends even while isLoggingInfo is false.
    sendLogEvent(new InfoLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logWarning(String pMessage) { logWarning(pMessage, null); }
  public void logWarning(Throwable pThrowable) { logWarning(null, pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new WarningLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logError(String pMessage) { logError(pMessage, null); }
  public void logError(Throwable pThrowable) { logError(null, pThrowable); }
  public void logError(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new ErrorLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logDebug(String pMessage) { logDebug(pMessage, null); }
  public void logDebug(Throwable pThrowable) { logDebug(null, pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable)
  {
    sendLogEvent(new DebugLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }
  public void logTrace(String pMessage) { logTrace(pMessage, null); }
  public void logTrace(Throwable pThrowable) { logTrace(null, pThrowable); }
  public void logTrace(String pMessage, Throwable pThrowable)
  {
    // Gives this class the trace level that vlogTrace and LoggingFormatter look for through
    // TraceApplicationLogging, which this class implements through its superclass.
    sendLogEvent(new TraceLogEvent(pMessage, getLoggingIdentifier(), pThrowable));
  }

  /**
   * The vlog methods test this object's own switches and log through its own methods.
   */
  @Override
  protected ApplicationLogging getLoggingForVlogging() { return this; }
}
