package atg.service.registry;

import org.w3c.dom.Document;

/**
 * A MetaDocumentTranslator translates a DOM Document into a Descriptor object.
 */

public interface MetaDocumentTranslator
  extends Translator
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/MetaDocumentTranslator.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Create a Descriptor based on the meta-information contained within
   * the given document. If the MetaDocumentTranslator cannot translate the document
   * it should return null.
   * <p>
   * Note that the Descriptor does not have to contain any information
   * from the Document -- it is up to the implementation to determine
   * what meta information to take from the document if any.
   * Typically, an implementation of this method will test for the presence
   * of a particular tag or attribute in order to determine if this translator
   * is able to handle this Document.  If the tag or attribute is not present,
   * this method will return null.
   *
   * @param pDocument a Document containing the serialized data to examine.
   * @param pContext some additional information about the Document.
   * @return a descriptor containing information about the Document.
   */

  public Descriptor fromDocument(Document pDocument, String pContext);

}
