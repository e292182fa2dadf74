/*
 * An exception a process step throws, optionally carrying a numeric error code; only the
 * message-and-code constructor sets one.
 */
package atg.process;

/**
 * Thrown when a step of a process (a workflow action or condition) fails. An error code tells
 * the engine what kind of failure it was (0 if none is given).
 */
public class ProcessException extends Exception
{
  private static final long serialVersionUID = 1L;

  int mErrorCode;

  public ProcessException(String pMessage) {
    super(pMessage);
  }

  /**
   * With no message given, Throwable's constructor takes the cause's toString as the message.
   */
  public ProcessException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ProcessException(String pMessage, int pErrorCode) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  /** The kind of failure, or 0 */
  public int getErrorCode() {
    return mErrorCode;
  }
}
