package atg.nucleus;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a simple class which represents properties for a given class in a
 * configuration.
 *
 */

public class ConfigurationPropertiesView extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationPropertiesView.java#2 $$Change: 768621 $";

  //-----------------------------------
  /** 
   * The fully qualified class name 
   */
  private String mClassName = null;
    
  /** 
   * The fully qualified class name 
   **/
  //---------------------------------------
  public String getClassName() { return mClassName; }

  //---------------------------------------
  /** 
   * The fully qualified class name 
   */
  public void setClassName(String pClassName) 
  { 
    // The name is stored even if loading fails. A failed load only logs, so a view set for the
    // first time then has no class object, and the filter skips it.
    mClassName = pClassName;
    
    if (mClassName != null)
    {
      try 
      { 
        // Class.forName loads through this class's defining loader, so the named class must be
        // visible to it.
        mClassObject = Class.forName(pClassName); 
      } 
      catch (ClassNotFoundException e) 
      {
        if (isLoggingError())
          logError("Failed to get class for class name: " + mClassName);
      }
    }
  }
  
  //-----------------------------------
  /** 
   * The class loaded for the class name
   */
  private Class mClassObject = null;
  
  //---------------------------------------
  /** 
   * The class loaded for the class name
   */
  public Class<?> getClassObject() { return mClassObject; }
  
  //-----------------------------------
  /** 
   * A set of property names for the given class. This can be used
   * in conjunction with the mClassName or mClass properties.
   */
  private String[] mPropertyNames = null;
  
  //---------------------------------------
  /** 
   * A set of property names for the given class. This can be used
   * in conjunction with the mClassName or mClass properties.
   */
  public String[] getPropertyNames() { return mPropertyNames; }

  //---------------------------------------
  /** 
   * A set of property names for the given class. This can be used
   * in conjunction with the mClassName or mClass properties.
   */
  public void setPropertyNames(String[] pPropertyNames) 
  { 
    mPropertyNames = pPropertyNames;
    // Every set rebuilds the lookup map from scratch. All values are null, because only the keys
    // matter to containsProperty. pPropertyNames must be non-null, or the loop throws
    // NullPointerException.
    mProperties = new HashMap<String, Object>();
    
    for (String propertyName : mPropertyNames)
    {
      mProperties.put(propertyName, null);
    }
  }
  
  //-----------------------------------
  /** 
   * An internal properties object for faster searching
   */
  private Map<String, Object> mProperties = null;
  
  //---------------------------------------
  /** 
   * This method checks whether the given property name is one of
   * the property names of this view.
   * 
   * @param pPropertyName the name of the property to look for
   */
  public boolean containsProperty(String pPropertyName)
  {
    // Until setPropertyNames has been called there is no map, so every property is reported
    // absent.
    if (mProperties != null) return mProperties.containsKey(pPropertyName);
    return false;
  }
}
