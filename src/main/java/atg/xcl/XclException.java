/*
 * Unchecked exception for template loading and context building; the constructors that take a
 * cause also keep it in mException, which getException returns.
 */
package atg.xcl;

/**
 * The (unchecked) exception of template loading and context building. It may
 * carry the exception that caused it.
 */
public class XclException
  extends RuntimeException
{
  /** The exception that caused this one, if any */
  Throwable mException;

  public XclException(String pMessage) {
    super(pMessage);
  }

  public XclException(Throwable pException) {
    // With no message given, the cause's toString becomes the message, or "null" for a null cause.
    super(String.valueOf(pException), pException);
    mException = pException;
  }

  public XclException(String pMessage, Throwable pException) {
    super(pMessage, pException);
    mException = pException;
  }

  /**
   * Returns the exception that caused this one, or null.
   */
  public Throwable getException() {
    return mException;
  }
}
