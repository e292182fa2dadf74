package atg.repository.loader;

/**
 * Any exceptions thrown by the HtmlMetaParser
 *
 * @see atg.repository.loader.HtmlMetaParser
 */
public class HtmlMetaParserException extends LoaderException
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/HtmlMetaParserException.java#2 $$Change: 768621 $";

  /**
   * Creates a new exception with no message.
   */
  public HtmlMetaParserException() {
  }

  /**
   * Creates a new exception with the specified message.
   * @param pStr The error message.
   */
  public HtmlMetaParserException(String pStr) {
    // HtmlMetaParser builds its exceptions with this constructor, passing only the message text
    // from toString() of the underlying exception.
    super(pStr);
  }

  /**
   * Creates a new exception which wraps a source exception.
   * @param pSourceException The root exception.
   */
  public HtmlMetaParserException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Creates a new exception with the the specified message which wraps a source exception.
   * @param pStr The error message.
   * @param pSourceException The source exception.
   */
  public HtmlMetaParserException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
