package atg.repository;

/**
 * This exception indicates that a particular feature is not supported or had
 * not been implemented.  These exceptions are usually associated with a specific
 * implementation of one or more of the repository interfaces.
 *
 */
public class UnsupportedFeatureException extends RepositoryException
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/UnsupportedFeatureException.java#2 $$Change: 768621 $";

  /**
   * Every constructor starts the message with this text. The String forms append ": " and the
   * detail, e.g. "...implementation: x". A null detail appends "null".
   */
  static final String EXCEPTION_MESSAGE =
    "Feature not supported in this Repository implementation";

  //-------------------------------------
  // Public methods
  //-------------------------------------
    
  /**
   * Constructor. Fills in a default message for this exception.
   */
  public UnsupportedFeatureException() {
    super(EXCEPTION_MESSAGE);
  }

  /**
   * Constructor. Fills in the default message for this exception
   * plus the relative String parameter.
   */
  public UnsupportedFeatureException(String pStr) {
      super(EXCEPTION_MESSAGE + ": " + pStr);
  }

  /**
   * Constructor. Fills in the default message for this exception plus
   * specifies another exception that was the source of this exception.
   * @param pSourceException Exception that's being wrapped by this exception.
   */
  public UnsupportedFeatureException(Throwable pSourceException) {
    // The wrapped exception's message is not added to this message; the wrapped exception is kept
    // only as the source exception.
    super(EXCEPTION_MESSAGE);
    setSourceException(pSourceException);
  }

  /**
   * Constructor. Fills in the default message for this exception plus
   * specifies another exception that was the source of this exception.
   * @param pSourceException Exception that's being wrapped by this exception.
   */
  public UnsupportedFeatureException(String pStr, Throwable pSourceException) {
    super(EXCEPTION_MESSAGE + ": " + pStr);
    setSourceException(pSourceException);
  }

}
