package atg.service.registry;

/**
 * A factory for creating RegistryTreeObjects from Descriptors.
 */

public class DefaultRegistryTreeObjectFactory
  implements RegistryTreeObjectFactory
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/DefaultRegistryTreeObjectFactory.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Turn the given Descriptor into a corresponding RegistryTreeObject.
   */

  public RegistryTreeObject createObject(Descriptor pDescriptor)
  {
    // Always builds a new object with no caching. The descriptor must have a non-null ID, because
    // the constructor derives the name from it.
    return new RegistryTreeObject(pDescriptor);
  }

}
