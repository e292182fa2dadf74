/*
 * Wraps the exception that stopped a prevalidation, keeping it as the cause.
 */
package atg.epub.purge;

/** An unexpected failure that ended a {@link Prevalidation} */
public class ValidationException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ValidationException(Throwable pSourceException) {
    super(pSourceException);
  }
}
