package atg.service.registry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Translator that works with byte arrays.  Useful when a registry item
 * is a binary object that does not need to be translated at all.
 */

public class ByteArrayTranslator implements StreamTranslator {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/ByteArrayTranslator.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Read the given stream and turn it into a byte array.
   * @param pInputStream the input stream
   * @param pContext ignored
   * @return the bytes of the stream
   */

  public Object fromStream(InputStream pInputStream, Object pContext)
    throws TranslationException
  {
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int len;
      // read returns -1 only at end of stream; a 0-byte read keeps the loop going.
      while ((len = pInputStream.read(buf)) >= 0) 
        bout.write(buf, 0, len);
      // The caller's stream is closed on success, so it cannot be read again afterwards.
      pInputStream.close();
      return bout.toByteArray();
    } catch (IOException ioe) {
      throw new TranslationException(ioe);
    }
  }

  //-------------------------------------
  /**
   * Write the given byte array to a stream.
   * @param pObject the byte array
   * @param pOutputStream the output stream
   * @param pContext ignored
   */

  public void toStream(Object pObject, OutputStream pOutputStream, Object pContext)
    throws TranslationException
  {
    try {
      // Anything other than a byte array fails the cast with ClassCastException, which is not
      // wrapped in TranslationException. The output stream is closed after writing.
      pOutputStream.write((byte[]) pObject);
      pOutputStream.close();
    } catch (IOException ioe) {
      throw new TranslationException(ioe);
    }
  }

}
