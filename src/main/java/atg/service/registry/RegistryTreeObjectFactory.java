package atg.service.registry;

/**
 * This factory converts a Descriptor into an appropriate RegistryTreeObject object.
 * Certain implementations may also store the RegistryTreeObject and return an existing
 * one if the ID of the Descriptor passed also exists without recreating the RegistryTreeObject.
 */
public interface RegistryTreeObjectFactory
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/RegistryTreeObjectFactory.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Turn the given Descriptor into a corresponding RegistryTreeObject.
   * This may appear just as a factory method that creates a RegistryTreeObject
   * from a Descriptor (as if using the RegistryTreeObject constructor).
   * However, in some implementations, a RegistryTreeObjectFactory will have a cache of
   * existing objects, and will return an existing one (possibly updated based on the descriptor)
   * given an equivalent Descriptor instead of creating a new one.
   */

  public RegistryTreeObject createObject(Descriptor pDescriptor);

}
