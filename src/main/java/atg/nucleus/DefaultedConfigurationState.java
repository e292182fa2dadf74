package atg.nucleus;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An extension to the SimpleConfigurationState that automatically maps bean properties
 * with missing configuration property state to configuration property state that represents the
 * default bean property value.
 *
 *@beaninfo
 *       description: An auto-defaulting configuration state
 *
 */

public class DefaultedConfigurationState extends SimpleConfigurationState
{

  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
     "$Id: //product/DAS/version/10.2/Java/atg/nucleus/DefaultedConfigurationState.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  /** Hash table of default values */
  Hashtable mDefaultedProperties = new Hashtable(10);
  
  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Construct a defaulted configuration state for the given service configuration.
   **/
  public DefaultedConfigurationState(Configuration pConfiguration)
     throws IntrospectionException
  {
    super(pConfiguration);
    // Defaults are computed once, here. Properties configured later do not refresh them, though
    // getProperty still prefers configured values.
    computeDefaultedProperties();
  }
  
  //-------------------------------------
  /**
   * Construct a defaulted configuration state for the given bean class
   **/
  public DefaultedConfigurationState(Class pClass)
     throws IntrospectionException
  {
    super(pClass);
    computeDefaultedProperties();
  }

  //-------------------------------------
  // operations
  //-------------------------------------
  
  //-------------------------------------
  /**
   * If there is a configuration property, return it. Else return a property that
   * represents the default value.
   **/
  @Override
  public synchronized ConfigurationProperty getProperty(String pName)
  {
    // A configured value always wins; the default is used only when no configured property exists.
    ConfigurationProperty prop = super.getProperty(pName);
    if (prop == null)
      prop =  (ConfigurationProperty) mDefaultedProperties.get(pName);
    return prop;
  }


  private void computeDefaultedProperties()
  {
    // Defaults are read from a default bean instance, obtained once
    // and only if some property is unconfigured.
    Object instance = null;

    Enumeration e = listPropertyNames();
    while (e.hasMoreElements())
    {
      String propertyName = (String)e.nextElement();
      if (!mConfigurationProperties.containsKey(propertyName))
      {
        if (instance==null)
        {
          // This is reached at the first unconfigured property, so returning leaves the default
          // table empty.
          instance = mComponentDescriptor.getDefaultInstance();
          if (instance==null)
            return;  // No default instance available; give up
        }

        PropertyDescriptor desc = getPropertyDescriptor(propertyName);
        if (desc==null)
          continue;

        Method m = desc.getReadMethod();
        // Read-only and write-only properties get no default, so getProperty returns null for
        // them.
        if ((m==null) || (desc.getWriteMethod()==null))
          continue;  // No read/write method - No default value

        Object value;
        // A getter that throws or is inaccessible is recorded as a null default instead of failing
        // construction.
        try { value = m.invoke(instance); }
        catch (InvocationTargetException ite) { value=null; }
        catch (IllegalAccessException iae) { value=null; }

        ConfigurationProperty prop = new ConfigurationConstant(value);
        // Hashtable rejects null values, but the wrapper is never null, so null defaults can still
        // be stored.
        mDefaultedProperties.put(propertyName, prop);
      }
    }
  }

}
