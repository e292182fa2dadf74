/*
 * Checked exception that keeps a source exception in its own field and mirrors it into the
 * standard cause, so both getSourceException and getCause return it.
 */
package atg.core.exception;

/**
 * A checked exception that may contain a source exception. The message is only the one given;
 * the source is kept separately and is also reported as the cause.
 */
public class ContainerException extends Exception implements ContainableException {

  /** The contained exception, or null */
  Throwable mSourceException;

  public ContainerException() {
    super();
  }

  public ContainerException(String pStr) {
    super(pStr);
  }

  public ContainerException(Throwable pSourceException) {
    this(null, pSourceException);
  }

  public ContainerException(String pStr, Throwable pSourceException) {
    super(pStr);
    mSourceException = pSourceException;
    // initCause may run only once; skipping it for a null source leaves it free for a later
    // setSourceException.
    if (pSourceException != null)
      initCause(pSourceException);
  }

  /** Returns the contained exception, or null. */
  public Throwable getSourceException() {
    return mSourceException;
  }

  /** Sets the contained exception; it becomes the cause if none is set yet. */
  public void setSourceException(Throwable pSourceException) {
    mSourceException = pSourceException;
    // Once a cause is set it stays, so a second source replaces the field but not the cause.
    if (pSourceException != null && getCause() == null)
      initCause(pSourceException);
  }

  /** The message, followed by the source exception if there is one. */
  @Override
  public String toString() {
    String s = super.toString();
    // Gives, for example, "atg.core.exception.ContainerException: failed [source:
    // java.io.IOException: closed]".
    if (mSourceException != null)
      s = s + " [source: " + mSourceException + "]";
    return s;
  }
}
