/*
 * Decides whether a property of a configurable object should be filtered, using the
 * ConfigurationPropertiesView array set on this service, where each view pairs a loaded class with
 * a set of property names. shouldFilterProperty walks the views in order and returns true at the
 * first one whose class is the object's class or a supertype of it and whose names include the
 * property; otherwise it returns false.
 */
package atg.nucleus;

/**
 * <p>
 * This class is a default implementation of the ConfigurationPropertyFilter
 * 
 * 
 */

public class ConfigurationPropertyFilterImpl extends GenericService implements ConfigurationPropertyFilter
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationPropertyFilterImpl.java#2 $$Change: 768621 $";

  //---------------------------------------
  /**
   * An array of configuration exceptions objects
   */
  private ConfigurationPropertiesView[] mConfigurationPropertiesViews = null;
  
  //---------------------------------------
  /**
   * An array of configuration exceptions objects
   */
  public ConfigurationPropertiesView[] getConfigurationPropertiesViews() 
  {
    return mConfigurationPropertiesViews; 
  }
  
  //---------------------------------------
  /**
   * An array of configuration exceptions objects
   */
  public void setConfigurationPropertiesViews(ConfigurationPropertiesView[] pConfigurationPropertiesViews) 
  {
    mConfigurationPropertiesViews = pConfigurationPropertiesViews;
  }
  
  
  public boolean shouldFilterProperty(Object pConfigurable, String pPropertyName)
  {
    // Get out if one is null
    if ((pConfigurable == null) || (pPropertyName == null))
    {
      // A null object or property name is never filtered.
      return false;
    }
    
    // Method variables
    Class<?> classObject = null;
    
    for (ConfigurationPropertiesView configurationPropertiesView: mConfigurationPropertiesViews)
    {
      classObject = configurationPropertiesView.getClassObject();
      // A view whose class name failed to load has no class object and is skipped.
      if (classObject != null)
      {
        // isAssignableFrom also matches subclasses and implementors, so a view for an interface or
        // superclass covers every instance of its subtypes.
        if (classObject.isAssignableFrom(pConfigurable.getClass()))
        {
          if (configurationPropertiesView.containsProperty(pPropertyName))
          {
            if (isLoggingDebug())
            {
              logDebug("Got a match to filter exception for class: " + pConfigurable.getClass().getName() + " and property: " + pPropertyName);
            }

            return true;
          }
        }
      }
    }
    
    if (isLoggingDebug())
    {
      logDebug("Got a match to filter exception for class: " + pConfigurable.getClass().getName() + " and property: " + pPropertyName);
    }
    
    // No view matched both the class and the property.
    return false;
  }
}
