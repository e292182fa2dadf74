package atg.nucleus;

/**
 * This interface is implemented by objects that have a Configuration.
 * @see Configuration
 * @beaninfo
 *        description: Represents an object that does configuration
 */
public interface Configured {
  //---------------------------------------
  // class version string
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/Configured.java#2 $$Change: 768621 $";

  //---------------------------------------
  //properties...
  //---------------------------------------
  /**
   * Accessor method.
   * Returns the Configuration for the service.
   * @see Configuration
   */
  public Configuration getServiceConfiguration();
  }
