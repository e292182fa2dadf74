/*
 * Checked exception for unusable values, optionally carrying the exception that caused it as its
 * standard cause.
 */
package atg.core.exception;

/**
 * Thrown when a value (for example a configured property value) cannot be used.
 */
public class BadValueException extends Exception {

  public BadValueException(String pStr) {
    super(pStr);
  }

  public BadValueException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
