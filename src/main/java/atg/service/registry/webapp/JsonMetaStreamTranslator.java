package atg.service.registry.webapp;

import atg.nucleus.GenericService;
import atg.service.registry.Descriptor;
import atg.service.registry.MapDescriptor;
import atg.service.registry.MetaStreamTranslator;
import atg.service.registry.TranslationException;

import java.io.InputStream;
import java.util.Map;

//-----------------------------------------------------------------------------------
/**
 * This is a Meta StreamTranslator that will create Map descriptors based on a
 * Json string.
 * 
 * <P>
 * The purpose of a Meta StreamTranslator is to create a descriptor based on
 * some content.
 * 
 */
public class JsonMetaStreamTranslator extends GenericService implements MetaStreamTranslator
{

  // -------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/webapp/JsonMetaStreamTranslator.java#2 $$Change: 791340 $";


  // ---------------------------------------------------------------------------
  /**
   * Create a JsonReaderWriter. This can be overriden by subclasses, allowing
   * them to customize the JsonReaderWriter and JsonObject.
   * 
   */
  protected JsonReaderWriter createJsonReaderWriter()
  {
    return new JsonReaderWriter();
  }


  // --------------------------------------------------------------------------
  /**
   * Reads a Json object from the stream and wraps it in a MapDescriptor.
   * Read errors are rethrown as TranslationExceptions.
   */
  public Descriptor fromStream( InputStream pInput, String pWord ) throws TranslationException
  {
    // JsonReaderWriter.fromStream returns read and parse failures as a TranslationException object
    // instead of throwing them, so the result has to be checked by type below. The reader ignores
    // the null context.
    Object objResult = createJsonReaderWriter().fromStream(pInput, null);
    if (objResult instanceof Map) {
      // The parsed top-level JSON object becomes the map of a descriptor named by pWord.
      return new MapDescriptor(pWord, (Map)objResult);
    }
    // A returned TranslationException is thrown as it is, so its original cause is kept.
    if (objResult instanceof TranslationException) throw (TranslationException)objResult;
    if (objResult instanceof Throwable) throw new TranslationException((Throwable)objResult);
    throw new TranslationException(objResult.toString());
  }
}
