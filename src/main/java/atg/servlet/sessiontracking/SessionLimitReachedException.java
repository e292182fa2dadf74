/*
 * Signals the maxSessions limit to the caller of serviceSessionRequest, which has already filled
 * the builder without create rights.
 */
package atg.servlet.sessiontracking;

/**
 * Thrown when a request needs a new session and the session manager
 * already holds as many sessions as it may.
 */
public class SessionLimitReachedException extends Exception
{
  public SessionLimitReachedException(String pMessage) {
    super(pMessage);
  }
}
