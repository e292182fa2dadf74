package atg.service.registry;

/**
 * Represents the value of a Descriptor.  This interface allows
 * implementations of a Registry to allow users or other callers
 * to change the contents of a Descriptor, as well as query the
 * contents of the Descriptor.
 *
 * This interface allows Descriptors to implement functionality like caching
 * which would be impossible (or very cumbersome) under the Descriptor
 * interface.  Removing the set method from the Descriptor interface allows
 * a registry to implement an immutable interface returning non-copied
 * Descriptor objects for users (the DocumentTranslators can be responsible
 * for ensuring against modifications to the Document if so desired).
 *
 */

public interface MutableDescriptor 
  extends Descriptor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/MutableDescriptor.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Set a value for a given name-value pair.
   *
   * @param pName the name to assign to the value
   * @param pValue the String value to set for this name
   */

  public void setValue(String pName, String pValue);

} // MutableDescriptor
