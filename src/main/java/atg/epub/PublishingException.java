/*
 * Checked exception for failed publishing operations, built from a message or wrapping the
 * underlying exception as its cause.
 */
package atg.epub;

/** Thrown when a publishing operation on a project or process fails */
public class PublishingException extends Exception
{
  private static final long serialVersionUID = 1L;

  public PublishingException(String pMessage) {
    super(pMessage);
  }

  public PublishingException(Throwable pSourceException) {
    super(pSourceException);
  }
}
