/*
 * Holds a component's configured values, keyed by property name in the order they were set, next
 * to a ComponentDescriptor built once from the component class by introspection. saveToBean copies
 * the values under the lock and then calls setBeanProperty for each one. setBeanProperty resolves
 * the value with the NameResolver, converts String text through PropertyEditors and invokes the
 * write method. Failures of single properties are collected, so one bad value doesn't stop the
 * others from being set.
 */
package atg.nucleus;

import atg.naming.NameResolver;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A ComponentState over the bean properties of a class: configured values are
 * kept by property name, and saveToBean sets them through the write methods,
 * converting text with the property editors.
 */
public class SimpleComponentState
  implements ComponentState
{
  /** The configured values, by property name, in the order they were set */
  Map<String, ConfigurationProperty> mConfigurationProperties = new LinkedHashMap<>();

  /** The introspected component class */
  ComponentDescriptor mComponentDescriptor;

  //-------------------------------------
  public SimpleComponentState(Class pClass)
    throws IntrospectionException
  {
    // Introspection happens once, here; an IntrospectionException leaves no usable state, so it
    // goes to the caller.
    mComponentDescriptor = new ComponentDescriptor(pClass);
  }

  //-------------------------------------
  // ComponentState
  //-------------------------------------
  public synchronized ConfigurationProperty getProperty(String pName)
  {
    return mConfigurationProperties.get(pName);
  }

  public synchronized void setProperty(String pName, ConfigurationProperty pProperty)
  {
    // A null property removes the name, so getProperty then returns null, as for a name that was
    // never set.
    if (pProperty == null)
      mConfigurationProperties.remove(pName);
    else
      mConfigurationProperties.put(pName, pProperty);
  }

  public Enumeration listPropertyNames()
  {
    // Lists every introspected bean property except "class", whether configured or not.
    return Collections.enumeration(mComponentDescriptor.mProperties.keySet());
  }

  public PropertyDescriptor getPropertyDescriptor(String pName)
  {
    return mComponentDescriptor.mProperties.get(pName);
  }

  /**
   * Sets every configured property on pBean. Each property is tried; the
   * failures are thrown together afterwards, as the parents of one
   * ConfigurationException.
   */
  public void saveToBean(Object pBean, NameResolver pResolver)
    throws ConfigurationException
  {
    Map<String, ConfigurationProperty> props;
    synchronized (this) {
      // Copied under the lock so the setters, which run the bean's own code, are called without
      // holding it while setProperty stays usable.
      props = new LinkedHashMap<>(mConfigurationProperties);
    }
    ConfigurationException failures = null;
    for (Map.Entry<String, ConfigurationProperty> e : props.entrySet()) {
      try {
        setBeanProperty(e.getKey(), e.getValue(), pBean, pResolver);
      }
      catch (ConfigurationException exc) {
        // Created only at the first failure, so a save that fully succeeds throws nothing.
        if (failures == null)
          failures = new ConfigurationException("Errors setting properties of " +
                                                pBean.getClass().getName());
        failures.addParentException(exc);
      }
    }
    if (failures != null)
      throw failures;
  }

  //-------------------------------------
  /**
   * Sets property pName of pBean to the value of pProperty. A String value
   * for a property of another type is converted by the type's property
   * editor. When the value is only partly resolved
   * (IncompleteConfigurationException), the part that resolved is still set
   * and the exception is then thrown.
   */
  public void setBeanProperty(String pName, ConfigurationProperty pProperty,
                              Object pBean, NameResolver pResolver)
    throws ConfigurationException
  {
    PropertyDescriptor pd = findPropertyDescriptor(pBean, pName);
    // A read-only or unknown property fails before its value is resolved.
    Method write = (pd == null) ? null : pd.getWriteMethod();
    if (write == null)
      throw new ConfigurationException("Can't find a writable property named " + pName +
                                       " in class " + pBean.getClass().getName());
    IncompleteConfigurationException incomplete = null;
    Object value;
    try {
      // A null ConfigurationProperty sets the property to null, which convertValue rejects for
      // primitives.
      value = (pProperty == null) ? null : pProperty.getValue(pResolver);
    }
    catch (IncompleteConfigurationException exc) {
      incomplete = exc;
      // The partly resolved value is still converted and set; the exception is rethrown only after
      // the write.
      value = exc.getIncompleteValue();
    }
    value = convertValue(pName, value, pd.getPropertyType());
    try {
      write.invoke(pBean, value);
    }
    catch (InvocationTargetException exc) {
      throw new ConfigurationException("Error setting property " + pName + ": " +
                                       exc.getTargetException(), exc.getTargetException());
    }
    catch (IllegalAccessException | IllegalArgumentException exc) {
      // The IllegalArgumentException here comes from invoke when the value doesn't fit the
      // parameter, for example a non-String value of another type that convertValue let through.
      throw new ConfigurationException("Can't set property " + pName + " to " + value, exc);
    }
    if (incomplete != null)
      throw incomplete;
  }

  /**
   * Returns pValue as a value for a property of type pType.
   */
  static Object convertValue(String pName, Object pValue, Class pType)
    throws ConfigurationException
  {
    if (pValue == null) {
      if (pType.isPrimitive())
        throw new ConfigurationException("Can't set primitive property " + pName + " to null");
      return null;
    }
    // Values already of the type, with primitives compared as their wrappers, and all non-String
    // values pass unchanged. For example, an Integer for an int property is returned as it is,
    // while the text "5" goes to the property editor for int.
    if (wrap(pType).isInstance(pValue) || !(pValue instanceof String))
      return pValue;
    PropertyEditor editor = PropertyEditors.getPropertyEditor(pType);
    if (editor == null)
      throw new ConfigurationException("No property editor for type " + pType.getName() +
                                       " of property " + pName);
    try {
      // The text is trimmed before parsing, so " 5 " reads as 5.
      editor.setAsText(((String)pValue).trim());
    }
    catch (IllegalArgumentException exc) {
      throw new ConfigurationException("Bad value \"" + pValue + "\" for property " + pName +
                                       ": " + exc.getMessage(), exc);
    }
    return editor.getValue();
  }

  /** The wrapper class of a primitive type, or the type itself */
  static Class wrap(Class pType)
  {
    if (!pType.isPrimitive()) return pType;
    if (pType == int.class) return Integer.class;
    if (pType == boolean.class) return Boolean.class;
    if (pType == long.class) return Long.class;
    if (pType == double.class) return Double.class;
    if (pType == float.class) return Float.class;
    if (pType == short.class) return Short.class;
    if (pType == byte.class) return Byte.class;
    if (pType == char.class) return Character.class;
    // Void is the only primitive left, so it maps to Void.
    return Void.class;
  }

  /**
   * The descriptor of pName for pBean's own class, which may be a subclass
   * of the component class.
   */
  PropertyDescriptor findPropertyDescriptor(Object pBean, String pName)
    throws ConfigurationException
  {
    // Only the exact component class uses the cached descriptors; any subclass is introspected
    // again on each call.
    if (pBean.getClass() == mComponentDescriptor.mClass)
      return getPropertyDescriptor(pName);
    try {
      return ComponentDescriptor.getPropertyDescriptors(pBean.getClass()).get(pName);
    }
    catch (IntrospectionException exc) {
      throw new ConfigurationException("Can't introspect " + pBean.getClass().getName(), exc);
    }
  }

  @Override
  public String toString()
  {
    return "properties: " + mConfigurationProperties;
  }

  //-------------------------------------
  /**
   * The bean properties and event sets of a component class, and a default
   * instance of it (made with the no-argument constructor) to read default
   * values from.
   */
  static class ComponentDescriptor
  {
    final Class mClass;
    final Map<String, PropertyDescriptor> mProperties;
    final Map<String, EventSetDescriptor> mEventSets = new LinkedHashMap<>();
    /**
     * Made lazily by getDefaultInstance; mTriedDefaultInstance records that the attempt was made,
     * so a null result is not retried.
     */
    Object mDefaultInstance;
    boolean mTriedDefaultInstance;

    ComponentDescriptor(Class pClass) throws IntrospectionException
    {
      mClass = pClass;
      mProperties = getPropertyDescriptors(pClass);
      for (EventSetDescriptor esd : Introspector.getBeanInfo(pClass).getEventSetDescriptors())
        mEventSets.put(esd.getName(), esd);
    }

    static Map<String, PropertyDescriptor> getPropertyDescriptors(Class pClass)
      throws IntrospectionException
    {
      BeanInfo info = Introspector.getBeanInfo(pClass);
      Map<String, PropertyDescriptor> props = new LinkedHashMap<>();
      for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
        // The "class" property from getClass is left out, so it is never listed or set.
        if (!"class".equals(pd.getName()))
          props.put(pd.getName(), pd);
      }
      return props;
    }

    /**
     * A new instance of the class made once, or null if the class can't be
     * made with a public no-argument constructor.
     */
    synchronized Object getDefaultInstance()
    {
      if (!mTriedDefaultInstance) {
        mTriedDefaultInstance = true;
        try {
          // Only a public no-argument constructor is used; any failure, including an exception
          // from the constructor itself, leaves null.
          mDefaultInstance = mClass.getConstructor().newInstance();
        }
        catch (ReflectiveOperationException | RuntimeException | LinkageError exc) {
          mDefaultInstance = null;
        }
      }
      return mDefaultInstance;
    }
  }
}
