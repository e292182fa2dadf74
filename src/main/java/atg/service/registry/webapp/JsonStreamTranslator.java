package atg.service.registry.webapp;

import atg.service.registry.StreamTranslator;
import atg.service.registry.TranslationException;

import java.io.InputStream;
import java.io.OutputStream;

//-----------------------------------------------------------------------------------
/**
 * This is a StreamTranslator that will write and read JSON values.
 * 
 * Reading and writing is delegated to a {@link JsonReaderWriter}.
 * 
 */
public class JsonStreamTranslator implements StreamTranslator
{

  // -------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/webapp/JsonStreamTranslator.java#2 $$Change: 791340 $";


  // ---------------------------------------------------------------------------
  /**
   * Create a JsonReaderWriter. This can be overriden by subclasses, allowing
   * them to customize the JsonReaderWriter and JsonObject.
   * 
   */
  protected JsonReaderWriter createJsonReaderWriter()
  {
    // A new reader-writer is made on every fromStream and toStream call, so no state carries over
    // between calls.
    return new JsonReaderWriter();
  }


  // ---------------------------------------------------------------------------
  /**
   * Reads in Json objects out of JSON format to objects.
   * 
   * @see atg.service.registry.StreamTranslator#fromStream(java.io.InputStream,
   *      java.lang.Object)
   */
  public Object fromStream( InputStream pInput, Object pContext ) throws TranslationException
  {
    // Read and parse failures come back from the reader-writer as a returned TranslationException,
    // which is thrown here as the StreamTranslator contract declares.
    Object result = createJsonReaderWriter().fromStream(pInput, pContext);
    if (result instanceof TranslationException)
      throw (TranslationException) result;
    return result;
  }


  // --------------------------------------------------------------------------
  /**
   * Writes out JSONObject in JSON format.
   * 
   * @param pObject
   *          Object to write out.
   * @param pOutput
   *          Output to write to.
   * @param pContext
   *          Not used for now.
   * @see atg.service.registry.StreamTranslator#toStream(Object,java.io.OutputStream,java.lang.Object)
   */
  public void toStream( Object pObject, OutputStream pOutput, Object pContext ) throws TranslationException
  {
    // Failures here are thrown as TranslationException, unlike in fromStream.
    createJsonReaderWriter().toStream(pObject, pOutput, pContext);
  }
}
