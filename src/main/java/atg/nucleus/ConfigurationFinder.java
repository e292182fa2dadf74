package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

/**
 * <p>This interface is used by the naming package to map "names" to configurations.</p>
 */

public interface ConfigurationFinder
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationFinder.java#2 $$Change: 768621 $";

  /**
   * Filename of the automatic global properties file
   */
  public static final String GLOBAL_PROPERTIES = "GLOBAL.properties";

  /**
   * String appended to configuration names to get configuration files
   */
  public static final String PROPERTIES_SUFFIX = ".properties";
  /**
   * Precomputed length lets callers strip the suffix with substring(0, length -
   * PROPERTIES_SUFFIX_LEN). For example, "Foo.properties" has 14 characters; removing 11 leaves
   * "Foo".
   */
  public static final int PROPERTIES_SUFFIX_LEN = PROPERTIES_SUFFIX.length();
  
  public static final String CLASS_SUFFIX      = ".class";
  /**
   * This is the same stripping pattern for class files; ".class" is 6 characters.
   */
  public static final int CLASS_SUFFIX_LEN     = CLASS_SUFFIX.length();

  public static final String JAVA_SUFFIX       = ".java";
  /**
   * This is the same stripping pattern for source files; ".java" is 5 characters.
   */
  public static final int JAVA_SUFFIX_LEN      = JAVA_SUFFIX.length();

  /**
   * This method finds a configuration, String-String properties, of a given "name". The obvious
   * naming convention for this is a class name.
   *
   * @param pName is the "name" of the name. In the case of a class
   * name, it would be the fully qualified classname of the Component object
   * we are looking to find. Config files could also be found by a single or multiple
   * name derived from the service.
   * @param pBuildIfNecessary - This argument indicates whether or not you want this method to attempt
   * to build a Configuration in the event that it did not find one, and the component specification is
   * in the primary source of this implementation.
   * @param pClassName - this is the fully qualified class name of the component, and is for fast-build only.
   * @param pLogger - optional application-layer logger. If non-null, used for logging messages.
   */
  public Configuration findConfiguration (String pName, boolean pBuildIfNecessary, String pClassName,
                                          ApplicationLogging pLogger);

  /**
   * This method gets the services available at the given path.
   *
   * @param pString - the path in the component hierarchy to return the
   * services at.
   * @param pConfigurationList - the object to add the names of the services to.
   */
  public void listConfigurations (String pString, ConfigurationList pConfigurationList);
  
  /**
   * A simple interface to add a list of configuration names to
   *
   */
  public static interface ConfigurationList
  {
    /**
     * The finder pushes each name found under the listed path into this list instead of returning
     * a collection.
     */
    public void addConfigurationName(String pString);
  }
}
