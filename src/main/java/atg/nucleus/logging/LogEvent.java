/*
 * Holds one log record with no setters: message, originator, optional cause and creation time,
 * which listeners read through getters. Subclasses override only getIdentifier, to name the level
 * that is printed.
 */
package atg.nucleus.logging;

import java.io.Serializable;

/**
 * One logged message: its text, the name of the component that sent it, an
 * optional Throwable and the time it was made. The subclasses name the level.
 */
public class LogEvent implements Serializable
{
  static final long serialVersionUID = 1L;

  String mMessage;
  String mOriginator;
  Throwable mThrowable;
  /**
   * Set when the event is constructed, not when a listener handles it, so a slow listener still
   * sees the time of the log call.
   */
  long mTimeStamp = System.currentTimeMillis();

  /**
   * An event with a message only.
   */
  public LogEvent(String pMessage)
  {
    this(pMessage, null, null);
  }

  /**
   * @param pMessage the text, may be null when pThrowable says it all
   * @param pOriginator the name of the sender, may be null
   * @param pThrowable the cause, may be null
   */
  public LogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    mMessage = pMessage;
    mOriginator = pOriginator;
    mThrowable = pThrowable;
  }

  public String getMessage() { return mMessage; }
  public String getOriginator() { return mOriginator; }
  public Throwable getThrowable() { return mThrowable; }
  public long getTimeStamp() { return mTimeStamp; }

  /**
   * The name of the event's level, as printed in logs.
   */
  public String getIdentifier() { return "log"; }

  @Override
  public String toString()
  {
    // A null originator or message prints as "null". For example, an info event with no originator
    // gives "info null started".
    return getIdentifier() + " " + mOriginator + " " + mMessage;
  }
}
