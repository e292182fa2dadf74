/*
 * Gives access to a JavaBean class's properties by name, using java.beans introspection that runs
 * once per mapper and is then cached. Reads and writes look up the introspected PropertyDescriptor
 * and call its accessor through invoke. invoke unwraps accessor exceptions and, through
 * accessible, finds a public way to call methods of non-public classes. getBeanInfo turns the same
 * cached descriptors into a ClassInfo whose DynamicPropertyDescriptors also carry the element type
 * of generic Collection and Map properties.
 */
package atg.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The DynamicPropertyMapper of plain JavaBeans: reads and writes properties
 * through the read and write methods that java.beans introspection finds
 * on the bean class.
 **/
public class BeanPropertyMapper
  implements DynamicPropertyMapper
{
  //-------------------------------------
  /** The class whose properties this mapper handles */
  Class mBeanClass;

  /** Introspected property descriptors by name, built on first use */
  Map mPropertyDescriptors;

  /** The bean info, built on first use */
  ClassInfo mBeanInfo;

  //-------------------------------------
  public BeanPropertyMapper(Class pBeanClass)
  {
    mBeanClass = pBeanClass;
  }

  //-------------------------------------
  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    // findProperty throws for an unknown name; a property with only a setter fails at this point
    // instead.
    Method reader = findProperty(pPropertyName).getReadMethod();
    if (reader == null)
      throw new PropertyNotFoundException("Property \"" + pPropertyName + "\" of " +
                                          mBeanClass.getName() + " is not readable");
    // pBean must be an instance of mBeanClass, or Method.invoke throws IllegalArgumentException.
    return invoke(reader, pBean, new Object[0]);
  }

  //-------------------------------------
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException
  {
    Method writer = findProperty(pPropertyName).getWriteMethod();
    if (writer == null)
      throw new PropertyNotFoundException("Property \"" + pPropertyName + "\" of " +
                                          mBeanClass.getName() + " is not writable");
    // pValue is passed with no conversion beyond Method.invoke's unboxing and widening, so it must
    // fit the setter's parameter type.
    invoke(writer, pBean, new Object[] { pValue });
  }

  //-------------------------------------
  public synchronized DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException
  {
    // Built once per mapper from the cached descriptors; pBean is not used, so every bean of the
    // class shares one ClassInfo.
    if (mBeanInfo == null)
      mBeanInfo = new ClassInfo(mBeanClass, getPropertyDescriptors().values());
    return mBeanInfo;
  }

  //-------------------------------------
  /** Returns the introspected descriptors by property name. */
  synchronized Map getPropertyDescriptors()
    throws IntrospectionException
  {
    if (mPropertyDescriptors == null) {
      // Without a stop class, introspection includes inherited properties, among them the
      // read-only class property from Object.getClass.
      BeanInfo info = Introspector.getBeanInfo(mBeanClass);
      PropertyDescriptor[] pds = info.getPropertyDescriptors();
      Map map = new HashMap();
      for (int i = 0; i < pds.length; i++)
        map.put(pds[i].getName(), pds[i]);
      // The map is assigned only after it is filled, and under the same lock that getBeanInfo
      // holds.
      mPropertyDescriptors = map;
    }
    return mPropertyDescriptors;
  }

  //-------------------------------------
  PropertyDescriptor findProperty(String pPropertyName)
    throws PropertyNotFoundException
  {
    PropertyDescriptor pd;
    try {
      pd = (PropertyDescriptor) getPropertyDescriptors().get(pPropertyName);
    }
    catch (IntrospectionException exc) {
      // An introspection failure is reported as a missing property, carrying the cause's message
      // but not the cause itself.
      throw new PropertyNotFoundException("Cannot introspect " + mBeanClass.getName() +
                                          ": " + exc.getMessage());
    }
    if (pd == null)
      throw new PropertyNotFoundException("No property \"" + pPropertyName + "\" in " +
                                          mBeanClass.getName());
    return pd;
  }

  //-------------------------------------
  /**
   * Calls the accessor; an exception the accessor throws is passed on,
   * wrapped in an UndeclaredThrowableException if it is checked.
   **/
  static Object invoke(Method pMethod, Object pBean, Object[] pArgs)
  {
    try {
      return accessible(pMethod).invoke(pBean, pArgs);
    }
    catch (InvocationTargetException exc) {
      Throwable cause = exc.getTargetException();
      // Unchecked throwables pass through unchanged; checked ones are wrapped, since invoke
      // declares no checked exceptions.
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      if (cause instanceof Error)
        throw (Error) cause;
      throw new UndeclaredThrowableException(cause);
    }
    catch (IllegalAccessException exc) {
      // Reached when accessible could produce no callable method; the cause is kept.
      throw new IllegalStateException("Cannot call " + pMethod + ": " + exc.getMessage(), exc);
    }
  }

  //-------------------------------------
  /**
   * Returns a method that can be called for pMethod: itself if its class is
   * public, else the same method of a public superclass or interface, else
   * pMethod made accessible where that is allowed.
   **/
  static Method accessible(Method pMethod)
  {
    Class declarer = pMethod.getDeclaringClass();
    // Only the declaring class counts: a public method declared in a non-public class can't be
    // called reflectively from other packages, so the same method is looked for in a public
    // supertype.
    if (Modifier.isPublic(declarer.getModifiers()))
      return pMethod;
    // E.g. a getter declared in a package-private class that implements a public interface
    // resolves to the interface's method, which still runs the same implementation.
    Method found = findPublic(declarer, pMethod.getName(), pMethod.getParameterTypes());
    if (found != null)
      return found;
    try {
      // Last resort: setAccessible can throw a RuntimeException, e.g. under the module system, and
      // that is ignored here.
      pMethod.setAccessible(true);
    }
    catch (RuntimeException exc) {
      // not allowed: the call will fail with IllegalAccessException
    }
    return pMethod;
  }

  static Method findPublic(Class pClass, String pName, Class[] pParams)
  {
    // Reached past the top of a class chain, or from an interface, whose superclass is null.
    if (pClass == null)
      return null;
    // getMethod on a public class already covers every public inherited method, so the search of
    // this branch ends here either way.
    if (Modifier.isPublic(pClass.getModifiers())) {
      try {
        return pClass.getMethod(pName, pParams);
      }
      catch (NoSuchMethodException exc) {
        return null;
      }
    }
    // For a non-public class the superclass chain is searched first, then each directly
    // implemented interface, stopping at the first find.
    Method found = findPublic(pClass.getSuperclass(), pName, pParams);
    Class[] interfaces = pClass.getInterfaces();
    for (int i = 0; found == null && i < interfaces.length; i++)
      found = findPublic(interfaces[i], pName, pParams);
    return found;
  }

  //-------------------------------------
  /** Builds the dynamic descriptor of an introspected property. */
  static DynamicPropertyDescriptor createDescriptor(PropertyDescriptor pPd)
  {
    DynamicPropertyDescriptor dpd = new DynamicPropertyDescriptor(pPd.getName());
    dpd.setDisplayName(pPd.getDisplayName());
    dpd.setShortDescription(pPd.getShortDescription());
    dpd.setExpert(pPd.isExpert());
    dpd.setHidden(pPd.isHidden());
    dpd.setPropertyType(pPd.getPropertyType());
    // Readable and writable depend only on whether introspection found a getter or a setter.
    dpd.setReadable(pPd.getReadMethod() != null);
    dpd.setWritable(pPd.getWriteMethod() != null);
    dpd.setPropertyEditorClass(pPd.getPropertyEditorClass());
    // Set directly on the package-visible field; null for any property that isn't a generic
    // Collection or Map.
    dpd.mComponentPropertyType = getElementType(pPd);
    return dpd;
  }

  //-------------------------------------
  /**
   * Returns the element type declared for a Collection property (its type
   * argument) or a Map property (its value type argument), or null.
   **/
  static Class getElementType(PropertyDescriptor pPd)
  {
    Class type = pPd.getPropertyType();
    // Only Collection and Map types, subtypes included, have an element type.
    if (type == null ||
        !(Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)))
      return null;
    Type generic = null;
    // The getter's return type is preferred, else the setter's single parameter.
    if (pPd.getReadMethod() != null)
      generic = pPd.getReadMethod().getGenericReturnType();
    else if (pPd.getWriteMethod() != null)
      generic = pPd.getWriteMethod().getGenericParameterTypes()[0];
    if (generic instanceof ParameterizedType) {
      Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
      // The last type argument is the element of a Collection and the value of a Map: Map<String,
      // List<Integer>> gives List, because a parameterized argument yields its raw type, while a
      // wildcard or type variable gives null.
      Type last = args[args.length - 1];
      if (last instanceof Class)
        return (Class) last;
      if (last instanceof ParameterizedType)
        return (Class) ((ParameterizedType) last).getRawType();
    }
    return null;
  }

  //-------------------------------------
  /**
   * The DynamicBeanInfo of a bean class.
   **/
  static class ClassInfo implements DynamicBeanInfo, Serializable
  {
    static final long serialVersionUID = 1L;

    Class mBeanClass;
    DynamicBeanDescriptor mBeanDescriptor;
    String[] mPropertyNames;
    DynamicPropertyDescriptor[] mProperties;
    /**
     * Name lookup for hasProperty and getPropertyDescriptor.
     */
    HashMap mPropertyMap = new HashMap();

    ClassInfo(Class pBeanClass, Collection pDescriptors)
    {
      mBeanClass = pBeanClass;
      mBeanDescriptor = new DynamicBeanDescriptor(pBeanClass.getName());
      // The arrays follow the iteration order of pDescriptors; from getBeanInfo these are a
      // HashMap's values, so the order is not defined.
      mPropertyNames = new String[pDescriptors.size()];
      mProperties = new DynamicPropertyDescriptor[pDescriptors.size()];
      int i = 0;
      for (Object pd : pDescriptors) {
        DynamicPropertyDescriptor dpd = createDescriptor((PropertyDescriptor) pd);
        mPropertyNames[i] = dpd.getName();
        mProperties[i] = dpd;
        mPropertyMap.put(dpd.getName(), dpd);
        i++;
      }
    }

    public DynamicBeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }
    /**
     * Returns the internal array itself, so a caller that changes it changes this info.
     */
    public DynamicPropertyDescriptor[] getPropertyDescriptors() { return mProperties; }
    public boolean hasProperty(String pPropertyName) { return mPropertyMap.containsKey(pPropertyName); }
    public String[] getPropertyNames() { return mPropertyNames; }
    public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName) {
      return (DynamicPropertyDescriptor) mPropertyMap.get(pPropertyName);
    }
    public boolean isInstance(Object pObj) { return mBeanClass.isInstance(pObj); }
    /**
     * Only another ClassInfo can match; any other DynamicBeanInfo gives false, even one that
     * describes the same class.
     */
    public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo)
    {
      // Beans of a subclass are beans of this class.
      return (pDynamicBeanInfo instanceof ClassInfo) &&
        mBeanClass.isAssignableFrom(((ClassInfo) pDynamicBeanInfo).mBeanClass);
    }
  }

} // end of class BeanPropertyMapper
