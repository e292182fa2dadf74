/*
 * Declares how the LogListeners that receive an object's events are registered;
 * ApplicationLoggingImpl keeps them in a list.
 */
package atg.nucleus.logging;

/**
 * An object that sends its log events to a list of LogListeners.
 */
public interface ApplicationLoggingSender
{
  public void addLogListener(LogListener pListener);
  public void removeLogListener(LogListener pListener);
  public LogListener[] getLogListeners();
}
