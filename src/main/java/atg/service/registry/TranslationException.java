package atg.service.registry;

import atg.core.exception.ContainerException;

/**
 * Thrown when a Translator can't turn an item into or out of its stored form.
 */
public class TranslationException extends ContainerException
{
  /**
   * @param pStr what went wrong
   */
  public TranslationException(String pStr) { super(pStr); }

  /**
   * @param pSourceException the failure that stopped the translation
   */
  public TranslationException(Throwable pSourceException) { super(pSourceException); }
}
