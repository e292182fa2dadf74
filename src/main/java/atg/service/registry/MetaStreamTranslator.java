package atg.service.registry;

import java.io.InputStream;

/**
 * A MetaStreamTranslator translates an input stream into a Descriptor object.
 */

public interface MetaStreamTranslator
  extends Translator
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/MetaStreamTranslator.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Create a Descriptor based on the meta-information contained within
   * the given stream. If the MetaStreamTranslator cannot translate the stream
   * it should return null.
   * 
   * Some MetaStreamTranslators may not know how to handle certain
   * data types and may read the entire data input stream before returning null.
   * <P>
   * Note that the Descriptor does not have to contain any information
   * from the stream -- it is up to the implementation to determine
   * what meta information to take from the stream if any.
   * Typically, an implementation of this method will test for the presence
   * of a particular tag or attribute in order to determine if this translator
   * is able to handle this stream.  If the tag or attribute is not present,
   * this method will return null.
   *
   * @param pInputStream a stream containing the serialized data to examine.
   * @param pContext additional information that may be needed to translate
   * the input into an object.
   * @return a descriptor containing information about the stream.
   */

  public Descriptor fromStream(InputStream pInputStream, String pContext)
    throws TranslationException;

}
