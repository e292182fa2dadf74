package atg.core.exception;

/**
 * Thrown when a looked-up item (for example a cache entry) cannot be found or made.
 */
public class ItemNotFoundException extends Exception {

  public ItemNotFoundException() {
    super();
  }

  public ItemNotFoundException(String pStr) {
    super(pStr);
  }

  /** The source becomes the cause; its text is the message. */
  public ItemNotFoundException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ItemNotFoundException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
