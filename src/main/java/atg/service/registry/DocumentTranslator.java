package atg.service.registry;

import org.w3c.dom.Document;

/**
 * DOM counterpart of the stream translators. fromDocument returns null for documents it does not
 * recognize. Objects it creates must implement equals and hashCode because the Registry caches
 * returned items.
 */
public interface DocumentTranslator
  extends Translator
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/DocumentTranslator.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Create an object representation of the selected part of the given
   * Document.  Note that the object does not have to contain any information
   * from the Document.
   * All objects created from a Document must implememnt the java.lang.Object
   * equals and hashCode methods.
   * Typically, an implementation of this method will test for the presence
   * of a particular tag or attribute in order to determine if this translator
   * is able to handle this Document.  If the tag or attribute is not present,
   * this method will return null instead of a translated object.
   *
   * @param pDocument a Document containing the serialized data to examine.
   * @param pContext some additional information about the Document.
   * @return an object that represents the serialized data in the Document.
   */

  public Object fromDocument(Document pDocument, Object pContext)
    throws TranslationException;

  //-------------------------------------
  /**
   * Write the given object to the given Document in some implementation-
   * specific way.
   * @param pObject the object to write.
   * @param pDocument the Document to write the object to.
   * @param pContext some context for this write operation.
   */

  public void toDocument(Object pObject, Document pDocument, Object pContext)
    throws TranslationException;

}
