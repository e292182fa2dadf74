/*
 * A checked exception raised when a timed lock request runs out of time.
 */
package atg.service.lockmanager;

/**
 * Thrown when a lock is not granted within the time the request allowed.
 */
public class TimeExceededException extends Exception {

  public TimeExceededException(String pMsg) {
    super(pMsg);
  }
}
