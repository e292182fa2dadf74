/*
 * Checked exception for operations that run past their time limit, built from a message or from a
 * source exception.
 */
package atg.core.exception;

/**
 * Thrown when an operation does not complete within its time limit.
 */
public class TimeoutException extends Exception {

  public TimeoutException(String pStr) {
    super(pStr);
  }

  /** The source becomes the cause; its text is the message. */
  public TimeoutException(Throwable pSourceException) {
    super(pSourceException);
  }
}
