package atg.nucleus;

import atg.naming.NameContext;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * A default implementation of Configuration that creates default generic contexts 
 * with no property and that does not configure the service.
 *@beaninfo
 *       description: Default configuration that does not initialize or configure the service
 */
public class DefaultConfiguration
  implements Configuration
{
  // -------------------------------------
  // class version string
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/DefaultConfiguration.java#2 $$Change: 768621 $";



  // -------------------------------------
  // property resource bundle
  private static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle("atg.nucleus.NucleusResources",
                             LangLicense.getLicensedDefault());


  // -------------------------------------
  // property: ServiceName
  String mServiceName;


  // -------------------------------------
  /**
   * Create a new default configuration with the given service name
   */
  public DefaultConfiguration(String pServiceName)
  {
    // The name is stored as given and only returned by getServiceName.
    mServiceName = pServiceName;
  }


  // -------------------------------------
  /**
   * Get the service name
   */
  public String getServiceName()
  {
    return mServiceName;
  }


  // -------------------------------------
  /**
   * @return null always
   */
  public String getScope()
  {
    return null;
  }


  // -------------------------------------
  /**
   * @return GenericContext2.class
   */
  public Class getServiceClass()
  {
    // This matches the class that createGenericContext instantiates.
    return GenericContext2.class;
  }


  // -------------------------------------
  /**
   * Get the configuration description from the resource bundle.
   */
  public String getDescription()
  {
    // The key is read from the NucleusResources bundle for the licensed default locale; a missing
    // key throws MissingResourceException.
    return sResourceBundle.getString("defaultConfigurationDescription");
  }


  // -------------------------------------
  /**
   * Create a new generic context.
   */
  public Object createNewInstance(ApplicationLogging pLogging)
  {
    getScope();
    // getScope is always null here, so the context is created as for the global scope.
    return createGenericContext(pLogging, getScope());
  }
  
  
  // -------------------------------------
  /**
   * Create a new generic context
   * @param pLogging Logging used for initialization messages
   * @param pScopeName name of the scope
   */
  public NameContext createGenericContext(ApplicationLogging pLogging,
                                         String pScopeName)
  {
    // The constructor flag is true for a null or "global" scope name and false for any other name.
    GenericContext2 ncResult = new GenericContext2((pScopeName == null)
                                                   || "global".equals(pScopeName));

    return ncResult;
  }


  // -------------------------------------
  /**
   * Does nothing.
   */
  public void configureService(Object pServiceObject, NameResolver pResolver, ApplicationLogging pLogging)
  {}


  // -------------------------------------
  /**
   * Update the configuration state.
   */
  public void configureState(ConfigurationState pConfigurationState)
  {
    // Copies this configuration's description and its null scope into the state.
    pConfigurationState.setDescription(getDescription());
    pConfigurationState.setScope(getScope());
  }


  // -------------------------------------
  /**
   * @return an empty array of sources
   */
  public ConfigurationSource[] getSources()
  {
    // A new empty array on each call; ConfigurationSource.baseSource returns null for it.
    return new ConfigurationSource[0];
  }


  // -------------------------------------
  // property: RequiredPropertyNames
  String[] mRequiredPropertyNames;


  // -------------------------------------
  /**
   * Set the property mRequiredPropertyNames.
   **/
  public void setRequiredPropertyNames(String[] pRequiredPropertyNames)
  {
    // The array is stored as given, and null is returned unchanged.
    mRequiredPropertyNames = pRequiredPropertyNames;
  }


  // -------------------------------------
  /**
   * Get the property mRequiredPropertyNames.
   **/
  public String[] getRequiredPropertyNames()
  {
    return mRequiredPropertyNames;
  }
}
