/*
 * Unchecked signal that a parse must be redone in a different charset. It carries the name of the
 * charset the document declared.
 */
package atg.repository.loader;

/**
 * Thrown while a document is parsed in one charset when the document declares another; the
 * parse is then restarted with the new charset.
 */
public class EncodingChangedException extends RuntimeException
{
  /**
   * The declared charset name, exactly as the thrower passed it.
   */
  String mNewCharset;

  /**
   * @param pMessage the message
   * @param pNewCharset the charset the document declares
   */
  public EncodingChangedException(String pMessage, String pNewCharset)
  {
    super(pMessage);
    mNewCharset = pNewCharset;
  }

  /** The charset the document declares */
  public String getNewCharset() { return mNewCharset; }
}
