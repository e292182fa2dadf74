package atg.core.exception;

/**
 * Thrown when a value (for example a configured property value) cannot be used.
 */
public class BadValueException extends Exception {

  public BadValueException() {
    super();
  }

  public BadValueException(String pStr) {
    super(pStr);
  }

  /** The source becomes the cause; its text is the message. */
  public BadValueException(Throwable pSourceException) {
    super(pSourceException);
  }

  public BadValueException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
