package atg.service.subclasser;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.PropertyConfiguration;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * PropertyGetterSubClasser that allows the values returned by given getter methods
 * to be sourced from properties of another object (the object returned by
 * {@link #getCurrentValueObject()}). This is configured via the following
 * properties of the component's configuration:
 * 
 * <DL><DT><code>$overridePropertyToValuePropertyMap</code>
 *     <DD>Set from a String into the JavaBean property "{@code propertyToValuePropertyMap}" of the
 *         method interceptor. This map goes from the JavaBean property name of the getter method
 *         to the JavaBean property path (or just individual property name) to read from the value
 *         returned by {@link #getCurrentValueObject()} to determine a value to return for the getter
 *         method rather than calling the 'super' method for the getter method.</DD>
 *     <DT><code>$nullAsOverridePropertyNames</code>
 *     <DD><b>Optional</b> String with names (comma-delimited) of properties that can be overriden such that
 *         when the sourced value is null, null is returned rather than passing through to the
 *         subclassed component's super property.</DD>
 *</DL>
 */
public class ObjectSourcedPropertyGetterSubClasser
  extends PropertyGetterSubClasser
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/subclasser/ObjectSourcedPropertyGetterSubClasser.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /** Property in the configuration {@code Properties} that defines the map (JavaBean property value) of property names to
   * property paths on the object returned by {@link #getCurrentValueObject()} */
  static final public String NAME_PROPERTY_TO_VALUE_PROPERTY_MAP  = "$overridePropertyToValuePropertyMap";

  /** Property in the configuration {@code Properties} that defines the comma-delimited names of properties for which
   * a null sourced value is returned as null rather than calling the super method */
  static final public String NAME_NULL_AS_OVERRIDE_PROPERTY_NAMES  = "$nullAsOverridePropertyNames";

  //-------------------------------------
  // Inner: ObjectSourcedPropertyMethodIntercepter
  //-------------------------------------

  /**
   * MethodInterceptor that defines the delegation to other properties
   */
  public class ObjectSourcedPropertyMethodIntercepter
    extends PropertyGetterSubClasser.PropertyMethodInterceptor
  {
    //-------------------------------------
    // Properties
    //-------------------------------------

    //-------------------------------------
    // property: propertyToValuePropertyMap

    Map<String, String> mPropertyToValuePropertyMap  = new HashMap<String,String>();

    /**
     * Define map of property names to property paths on the
     * object returned by getCurrentValueObject()
     * @param propertyToValuePropertyMap Values for map JavaBean property
     */
    public void setPropertyToValuePropertyMap(Map<String, String> propertyToValuePropertyMap) 
    {
      // Stores the given map itself rather than a copy, so later changes to it affect lookups. It
      // must not be null, because getOverrideValueForComponentProperty calls get on it without a
      // check.
      mPropertyToValuePropertyMap = propertyToValuePropertyMap;
    }

    /** Map of property names to property paths on the
     * object returned by getCurrentValueObject()
     * @return Map of property names
     */
    public Map<String,String> getPropertyToValuePropertyMap()
    {
      return mPropertyToValuePropertyMap;
    }
    
    //-------------------------------------
    // property: nullAsOverridePropertyName

    Set<String> mNullAsOverridePropertyNames = new HashSet<String>();

    /**
     * Define names of properties for which a null value read through the
     * {@link #getPropertyToValuePropertyMap()} map is returned as null rather than
     * pulling the value from the "super" method. Replaces any previous names;
     * null clears them.
     * @param nullAsOverridePropertyNames The array of property names
     */
    public void setNullAsOverridePropertyNames(String[] nullAsOverridePropertyNames) 
    {
      // Cleared first so each call replaces the names instead of adding to them; a null argument
      // leaves the set empty.
      mNullAsOverridePropertyNames.clear();
      if(nullAsOverridePropertyNames != null)
        mNullAsOverridePropertyNames.addAll(Arrays.asList(nullAsOverridePropertyNames));
    }

    /** Property names for which a null value read through the
     *         {@link #getPropertyToValuePropertyMap()} map is returned as null
     *         rather than calling the "super" method
     * @return String[]
     */
    public String[] getNullAsOverridePropertyNames()
    {
      // Returns a new array on each call. Element order follows the HashSet, not the configured
      // order.
      return mNullAsOverridePropertyNames.toArray(new String[]{});
    }
    
    /** Is a null sourced value of pPropertyName returned as null rather than
     * calling the "super" method.
     * @param pPropertyName
     * @return true if pPropertyName is one of the null-as-override property names
     */
    protected boolean isNullAsOverridePropertyName(String pPropertyName)
    {
      return mNullAsOverridePropertyNames.contains(pPropertyName);
    }
    
    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * Constructor
     */
    ObjectSourcedPropertyMethodIntercepter(PropertyConfiguration pConfiguration)
    {
      super(pConfiguration.getServiceName());

      // When the entry is absent, the map stays empty and no getter is overridden.
      String strMap = pConfiguration.getProperties().getProperty(NAME_PROPERTY_TO_VALUE_PROPERTY_MAP);
      if(strMap != null)
      {
        try
        {
          // The string is applied through the bean property named "propertyToValuePropertyMap", so
          // renaming that setter or getter breaks this. On PropertyNotFoundException the error is
          // logged and the map stays empty.
          DynamicBeans.setPropertyValueFromString(this, "propertyToValuePropertyMap", strMap);
        }
        catch(PropertyNotFoundException exc)
        {
          if(isLoggingError())
            logError(exc);
        }
      }
 
      String strNullAsOverridePropertyName = pConfiguration.getProperties().getProperty(NAME_NULL_AS_OVERRIDE_PROPERTY_NAMES);
      
      if(strNullAsOverridePropertyName != null)
      {
        // Entries are trimmed so that " a, b" matches the property names "a" and "b".
        String[] arrPropNames = StringUtils.splitStringAtCharacter(strNullAsOverridePropertyName, ',');
        
        for(int i = 0; i < arrPropNames.length; i++)
        {
          arrPropNames[i]  = arrPropNames[i].trim();
        }
        
        setNullAsOverridePropertyNames(arrPropNames);
      }
    }
  }

  //-------------------------------------
  // Overrides
  //-------------------------------------

  /**
   * Get the object that the property paths should start from to find the value to return. By default this returns
   * null, thus just falling back through to the standard getter...
   */
  public Object getCurrentValueObject()
  {
    // Returning null makes every intercepted getter fall through to the super method.
    return null;
  }

  /**
   * Create the property method interceptor that sources the values
   * of the intercepted getter methods from the current value object.
   * @param pPropertyConfiguration the component's PropertyConfiguration
   */
  protected PropertyGetterSubClasser.PropertyMethodInterceptor createPropertyMethodInterceptor(PropertyConfiguration pPropertyConfiguration)
  { 
    // Called once for each created instance, so each instance gets its own maps parsed from its
    // configuration.
    return new ObjectSourcedPropertyMethodIntercepter(pPropertyConfiguration);
  }
  
  /**
   * Get override value for a getter method whereby the component property is returned from the property path
   * mapped by {@link #NAME_PROPERTY_TO_VALUE_PROPERTY_MAP} from the name of the property, starting
   * from the value returned by {@link #getCurrentValueObject()}.
   * If that value is null and {@link #NAME_NULL_AS_OVERRIDE_PROPERTY_NAMES} includes the name
   * of the property then {@link #OVERRIDE_RETURN_NULL} is returned so that null is returned rather than
   * calling the super getter method to determine the value.
   * @param pPropertyMethodInterceptor
   * @param pGetterMethod
   * @param pComponentPath
   * @param pPropertyName
   * @return If non-null then this value should be returned from the getter call
   */
  protected Object getOverrideValueForComponentProperty(PropertyGetterSubClasser.PropertyMethodInterceptor pPropertyMethodInterceptor,
                                                        Method                                             pGetterMethod,
                                                        String                                             pComponentPath,
                                                        String                                             pPropertyName)
  {
    // This cast holds only because createPropertyMethodInterceptor in this class returns an
    // ObjectSourcedPropertyMethodIntercepter. A subclass that overrides that method must keep
    // returning this type.
    ObjectSourcedPropertyMethodIntercepter methodInterceptor  = (ObjectSourcedPropertyMethodIntercepter)pPropertyMethodInterceptor;
    
    // A property with no mapping yields null here, and the caller then invokes the super getter.
    String strValuePropertyName  = methodInterceptor.getPropertyToValuePropertyMap().get(pPropertyName);
    
    if(strValuePropertyName != null)
    {
      // Evaluated on every intercepted getter call. The interceptor's thread-local guard is set at
      // this point, so getters on intercepted components called from here run their super methods.
      Object objValue  = getCurrentValueObject();
      
      if(objValue != null)
      {
        try
        {
          Object objOverride  = DynamicBeans.getSubPropertyValue(objValue, strValuePropertyName);
          // A null sourced value for a property not listed as null-as-override is returned as
          // plain null, which the interceptor treats as "no override" and answers from the super
          // getter. For listed properties the sentinel forces a null result.
          if ((objOverride != null) || (!methodInterceptor.isNullAsOverridePropertyName(pPropertyName))) {
		    return objOverride; 
		  }
		  else {
			return OVERRIDE_RETURN_NULL;
		  }
        }
        catch(PropertyNotFoundException exc)
        {
          // A bad path is logged at error level on every call, and the super getter supplies the
          // value.
          vlogError("Problem getting property {0} from instance of class {1}. Enable logDebug of {2.absoluteName} to get stacktrace. Exception: {3.message}",
                    strValuePropertyName, objValue.getClass(), this, exc);
          
          if(isLoggingDebug())
            logDebug(exc);
        }
      }
    }
    
    // Null means no override, so the super getter is called.
    return null;
  }

}   // end of class
