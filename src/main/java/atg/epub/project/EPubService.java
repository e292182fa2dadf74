package atg.epub.project;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.dynamo.LangLicense;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base service that registers itself in EPubServices under its service
 * name and reads messages from a resource bundle.
 */

public class EPubService extends GenericService {
  
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/project/EPubService.java#2 $$Change: 768693 $";
  
  //--------------------------------
  // PROPERTY : serviceName
  //--------------------------------
  private String mServiceName = null;
  /**
   * Return the name under which this service stores itself
   * in EPubServices.
   *
   * @beaninfo description: serviceName
   */
  public String getServiceName () {
    return mServiceName;
  }
  /**
   * Set the name under which this service will store itself
   * in EPubServices.
   *
   * @param pServiceName - the name under which this service will store
   * itself in EPubServices.
   */
  public void setServiceName (String pServiceName) {
    mServiceName = pServiceName;
  }
  
  //--------------------------------
  // PROPERTY : resource
  //--------------------------------
  private String mResource = null;
  /**
   * Return the resource bundle name from which to read messages sent to the
   * clients
   *
   * @beaninfo description: resource
   */
  public String getResource () {
    return mResource;
  }
  /**
   * Set the resource bundle name from which to read messages sent to the
   * clients. This property also sets the value of the resourceBundle property.
   *
   * @param pResource - resource bundle name
   */
  public void setResource (String pResource) {
    // The bundle is loaded at once for the licensed default locale. ResourceBundle.getBundle
    // throws MissingResourceException when no bundle has this name, and NullPointerException for a
    // null name.
    mResource = pResource;
    setResourceBundle(ResourceBundle.getBundle(pResource,
                                               LangLicense.getLicensedDefault()));
  }
  
  //--------------------------------
  // PROPERTY : resourceBundle
  //--------------------------------
  private ResourceBundle mResourceBundle = null;
  /**
   * Return the ResourceBundle from which to retrieve the parameterized messages
   * optionally sent to the clients
   *
   * @beaninfo description: resourceBundle
   */
  public ResourceBundle getResourceBundle () {
    return mResourceBundle;
  }
  /**
   * Set resourceBundle to the ResourceBundle that this class uses for
   * retrieving the parameterized messages optionally sent to the clients
   *
   * @beaninfo description: resourceBundle
   */
   void setResourceBundle(ResourceBundle pResourceBundle) {
    mResourceBundle = pResourceBundle;
  }
  /**
   * Registers this service in EPubServices under its service name.
   */
  @Override
  public void doStartService() throws ServiceException {
    try {
      // serviceName is used as a property name on the EPubServices bean. If no such property
      // exists, the error is only logged and the service still starts.
      DynamicBeans.setPropertyValue(
        EPubServices.getServices(), getServiceName(), this);
    }
    catch(PropertyNotFoundException pnfe) {
      if(isLoggingError()) logError(pnfe);
    }    
  }
  
  /**
   * Clears this service's entry in EPubServices.
   */
  public void doStopService() throws ServiceException {
    try {
      // Setting null clears the entry, so EPubServices no longer holds this stopped service.
      DynamicBeans.setPropertyValue(
        EPubServices.getServices(), getServiceName(), null);
    }
    catch(PropertyNotFoundException pnfe) {
      if(isLoggingError()) logError(pnfe);    
    }
  }
  
  /**
   * Takes String argument which is the resource bundle key and returns a string
   * from this object's ResourceBundle, which has the base name of mResource
   *
   * @return
   *  The String that represents the resource obtained from this object's
   *  ResourceBundle
   *
   * @param pResourceString - resource bundle key
   *
   */
  protected String getResource(String pResourceString)
  {
    // Uses the bundle loaded for the default locale when the resource was set.
    return ResourceUtils.getUserMsgResource (pResourceString, 
                                             mResource, 
                                             mResourceBundle);
  }
  
  /**
   * Takes String argument which is the resource bundle key and returns a string
   * from this object's ResourceBundle, which has the based name of mResource.
   * For this call only, the bundle is loaded for the locale specified in the
   * "pLocale" parameter if mResourceBundle has not already been initialized or
   * has a different locale.
   *
   * @return
   *  The String that represents the resource obtained from this object's
   *  ResourceBundle
   *
   * @param pLocale
   *  The locale for which to find the locale specific resource.
   *
   * @param pResourceString - resource bundle key
   *
   */
  protected String getResource(String pResourceString, Locale pLocale)
  {
    // The bundle for pLocale is kept for this call only, so the shared one and other callers'
    // locales are left alone. A bundle found by fallback reports its own locale, which does not
    // equal pLocale, so it is reloaded on every call.
    ResourceBundle bundle = mResourceBundle;
    if (bundle == null || !bundle.getLocale().equals(pLocale))
      bundle = ResourceUtils.getBundle(mResource,
                                       pLocale);
            
    return ResourceUtils.getUserMsgResource (pResourceString, 
                                             mResource, 
                                             bundle);
  }
  
  /**
   * Takes String argument which is the resource bundle key and a String array
   * of message arguments and returns a string from this object's
   * ResourceBundle, which has the base name mResource
   *
   * @return
   *  The String that represents the resource obtained from this object's
   *  ResourceBundle.
   *
   * @param pResourceString - resource bundle key,
   * @param pMsgArgs - array of message arguments
   *
   */
  protected String getResource(String pResourceString, String[] pMsgArgs)
  {
    return ResourceUtils.getUserMsgResource (pResourceString, 
                                             mResource, 
                                             mResourceBundle,
                                             pMsgArgs);
  }
  
  /**
   * Takes String argument which is the resource bundle key and a String array
   * of message arguments and returns a string from this object's
   * ResourceBundle, which has the base name mResource.  This method will also 
   * load the bundle for the locale specified in the "pLocale" parameter, for this
   * call only, if mResourceBundle has not already been initialized or has a different locale.
   *
   * @return
   *  The String that represents the resource obtained from this object's
   *  ResourceBundle
   *
   * @param pResourceString - resource bundle key
   * @param pLocale - the locale for which to find the locale specific resource.
   * @param pMsgArgs - array of message arguments
   *
   */
  protected String getResource(String pResourceString,
                               Locale pLocale,
                               String[] pMsgArgs)
  {
    // Uses the same reload rule as the locale overload without message arguments.
    ResourceBundle bundle = mResourceBundle;
    if (bundle == null || !bundle.getLocale().equals(pLocale))
      bundle = ResourceUtils.getBundle(mResource,
                                       pLocale);
      
    return ResourceUtils.getUserMsgResource (pResourceString, 
                                             mResource, 
                                             bundle,
                                             pMsgArgs);  
  }
}
