package atg.service.registry;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Translator between a Registry item and the bytes stored for it.
 */
public interface StreamTranslator
  extends Translator
{
  /**
   * Read an item from the given stream.
   * @param pInputStream the stored form of the item
   * @param pContext additional information, implementation-specific
   * @return the item
   */
  public Object fromStream(InputStream pInputStream, Object pContext)
    throws TranslationException;

  /**
   * Write the given item to the given stream.
   * @param pObject the item
   * @param pOutputStream where to write its stored form
   * @param pContext additional information, implementation-specific
   */
  public void toStream(Object pObject, OutputStream pOutputStream, Object pContext)
    throws TranslationException;
}
