/*
 * Gives one entry point for reading, writing and describing the properties of any object. Each
 * call finds a DynamicPropertyMapper for the bean's exact class through getPropertyMapper. That
 * lookup searches the registered table along the class hierarchy, falls back to a new
 * BeanPropertyMapper, and caches the result per class; registering a mapper clears that cache.
 * Typers are looked up the same way but are never cached. The text methods join the lookup to
 * DynamicPropertyConverterImpl, taking the property's descriptor from the mapper's bean info, and
 * every access to the shared tables holds the DynamicBeans class lock.
 */
package atg.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes properties of any object as a dynamic bean.  Each bean
 * class is handled by the DynamicPropertyMapper registered for it, or for
 * its nearest superclass or interface; a class with none is handled as a
 * JavaBean by a BeanPropertyMapper.  Maps are handled by a
 * MapPropertyMapper, their keys being the property names.
 **/
public class DynamicBeans
{
  //-------------------------------------
  /** Mappers registered by class */
  static Map sRegisteredMappers = new HashMap();

  /** Mappers found for bean classes; cleared when a mapper is registered */
  static Map sMappers = new HashMap();

  /** Bean typers by class, for getBeanInfoFromType */
  static Map sTypers = new HashMap();

  static {
    // Registered under the Map interface, so the interface search in findRegistered reaches it for
    // any Map implementation that has no closer registration.
    sRegisteredMappers.put(Map.class, new MapPropertyMapper());
    sTypers.put(Map.class, new MapTyper());
  }

  //-------------------------------------
  /**
   * Registers the mapper for beans of pClass and its subclasses (for an
   * interface, its implementations); a null mapper removes the
   * registration.  A mapper registered for a class takes precedence over
   * those of its superclasses and interfaces.
   **/
  public static synchronized void registerPropertyMapper(Class pClass,
                                                         DynamicPropertyMapper pMapper)
  {
    // A null mapper removes the entry rather than storing null, since findRegistered treats a null
    // entry as absent.
    if (pMapper == null)
      sRegisteredMappers.remove(pClass);
    else
      sRegisteredMappers.put(pClass, pMapper);
    // Cached lookups may hold a mapper found through the hierarchy, or a BeanPropertyMapper
    // default, that the new registration now overrides, so every cached entry is dropped and
    // rebuilt on the next lookup.
    sMappers.clear();
  }

  //-------------------------------------
  /**
   * Registers the typer that gives the bean info of beans of pClass and its
   * subclasses (for an interface, its implementations) in getBeanInfoFromType.
   **/
  public static synchronized void registerBeanTyper(Class pClass, DynamicBeanTyper pTyper)
  {
    sTypers.put(pClass, pTyper);
  }

  //-------------------------------------
  /** Returns the mapper that handles beans of pClass. */
  static synchronized DynamicPropertyMapper getPropertyMapper(Class pClass)
  {
    // The cache is keyed by the exact class, so two subclasses of one registered class each get
    // their own entry pointing to the same mapper.
    DynamicPropertyMapper mapper = (DynamicPropertyMapper) sMappers.get(pClass);
    if (mapper == null) {
      mapper = (DynamicPropertyMapper) findRegistered(sRegisteredMappers, pClass);
      // With no registration anywhere up the hierarchy, the class is handled as a JavaBean; that
      // new mapper is cached so it is built only once per class until the next registration.
      if (mapper == null)
        mapper = new BeanPropertyMapper(pClass);
      sMappers.put(pClass, mapper);
    }
    return mapper;
  }

  //-------------------------------------
  /**
   * Returns the entry of pTable for pClass, else for the nearest class up
   * its superclass chain, each class's own interfaces (and theirs) being
   * looked at before its superclass; null if none.
   **/
  static Object findRegistered(Map pTable, Class pClass)
  {
    for (Class c = pClass; c != null; c = c.getSuperclass()) {
      Object entry = pTable.get(c);
      if (entry == null)
        entry = findForInterfaces(pTable, c.getInterfaces());
      if (entry != null)
        return entry;
    }
    return null;
  }

  static Object findForInterfaces(Map pTable, Class[] pInterfaces)
  {
    // All direct interfaces are tried before any superinterface, so an interface named on the
    // class beats one that the class reaches only through inheritance.
    for (int i = 0; i < pInterfaces.length; i++) {
      Object entry = pTable.get(pInterfaces[i]);
      if (entry != null)
        return entry;
    }
    // The superinterfaces are searched depth first, one declared interface at a time, in
    // declaration order.
    for (int i = 0; i < pInterfaces.length; i++) {
      Object entry = findForInterfaces(pTable, pInterfaces[i].getInterfaces());
      if (entry != null)
        return entry;
    }
    return null;
  }

  //-------------------------------------
  /**
   * Returns the value of the named property of pBean; null if pBean is null.
   * @exception PropertyNotFoundException if pBean has no such readable property
   **/
  public static Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    // A null bean gives null without any mapper lookup, which is what lets getSubPropertyValue
    // stop at a null link.
    if (pBean == null)
      return null;
    return getPropertyMapper(pBean.getClass()).getPropertyValue(pBean, pPropertyName);
  }

  //-------------------------------------
  /**
   * Returns the value at a dotted property path: "a.b.c" is property c of
   * property b of property a of pBean.  A null value along the path gives
   * null.
   * @exception PropertyNotFoundException if a name on the path is not a property
   **/
  public static Object getSubPropertyValue(Object pBean, String pPropertyPath)
    throws PropertyNotFoundException
  {
    // Example for "a.b.c": the loop reads "a" (dot at 1), then "b" from start 2 (dot at 3), then
    // "c" from start 4, where no dot is left and it breaks. A null value on the way ends the loop
    // early. An empty segment, as in "a..b" or a trailing dot, is passed on as the property name
    // "".
    Object value = pBean;
    int start = 0;
    while (value != null) {
      int dot = pPropertyPath.indexOf('.', start);
      String name = (dot < 0) ? pPropertyPath.substring(start) : pPropertyPath.substring(start, dot);
      value = getPropertyValue(value, name);
      if (dot < 0)
        break;
      start = dot + 1;
    }
    return value;
  }

  //-------------------------------------
  /**
   * Sets the named property of pBean.
   * @exception PropertyNotFoundException if pBean has no such writable property
   **/
  public static void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException
  {
    // pBean must not be null, since its class picks the mapper.
    getPropertyMapper(pBean.getClass()).setPropertyValue(pBean, pPropertyName, pValue);
  }

  //-------------------------------------
  /** Returns the description of pBean's properties. */
  public static DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException
  {
    return getPropertyMapper(pBean.getClass()).getBeanInfo(pBean);
  }

  //-------------------------------------
  /** Returns the descriptor of the named property of pBean, or null if there is none. */
  public static DynamicPropertyDescriptor getPropertyDescriptor(Object pBean, String pPropertyName)
    throws IntrospectionException
  {
    return getBeanInfo(pBean).getPropertyDescriptor(pPropertyName);
  }

  //-------------------------------------
  /**
   * Returns the bean info built by the DynamicBeanTyper for pBeanType's
   * class (or its nearest superclass or interface).
   * @exception IntrospectionException if no typer handles that class
   **/
  public static DynamicBeanInfo getBeanInfoFromType(Object pBeanType)
    throws IntrospectionException
  {
    DynamicBeanTyper typer;
    synchronized (DynamicBeans.class) {
      // Only the table lookup holds the lock, because registerBeanTyper writes the same map under
      // it; the typer itself runs outside the lock.
      typer = (DynamicBeanTyper) findRegistered(sTypers, pBeanType.getClass());
    }
    // Unlike property mappers, there is no default typer: an unregistered class fails here.
    if (typer == null)
      throw new IntrospectionException("No DynamicBeanTyper for " + pBeanType.getClass().getName());
    return typer.getBeanInfoFromType(pBeanType);
  }

  //-------------------------------------
  /**
   * Returns the named property of pBean as text, through the property's
   * editor if it has one; null if the value is null.
   **/
  public static String getPropertyValueAsString(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    Object value = getPropertyValue(pBean, pPropertyName);
    if (value == null)
      return null;
    // A failed introspection is not an error here: the descriptor stays null and the plain
    // conversion below is used.
    DynamicPropertyDescriptor descriptor = null;
    try {
      descriptor = getPropertyDescriptor(pBean, pPropertyName);
    }
    catch (IntrospectionException exc) {
      // no description: the value's own class decides its text
    }
    // The descriptor's editor class only decides this branch; getPropertyEditor builds a fresh
    // instance, so setting its value affects no other caller.
    if (descriptor != null && descriptor.getPropertyEditorClass() != null) {
      PropertyEditor editor = DynamicPropertyConverterImpl.getPropertyEditor(descriptor);
      editor.setValue(value);
      return editor.getAsText();
    }
    // STRING_DESCRIPTOR has no editor class, so convertValue either returns the value's class
    // editor text or its toString. The cast holds because each branch of convertValue for a String
    // target yields a String.
    return (String) DynamicPropertyConverterImpl.CONVERTER.convertValue(STRING_DESCRIPTOR, value);
  }

  /** Describes a String, the target of getPropertyValueAsString */
  static final DynamicPropertyDescriptor STRING_DESCRIPTOR = new DynamicPropertyDescriptor();
  static {
    // Set in a static block after the field, so the descriptor is complete before any call can use
    // it.
    STRING_DESCRIPTOR.setPropertyType(String.class);
  }

  //-------------------------------------
  /**
   * Sets the named property of pBean from text, converted to the
   * property's type through its editor.
   * @exception PropertyNotFoundException if pBean has no such property
   * @exception IllegalArgumentException if the text cannot be converted
   **/
  public static void setPropertyValueFromString(Object pBean, String pPropertyName, String pValue)
    throws PropertyNotFoundException
  {
    // Unlike getPropertyValueAsString, a missing descriptor or failed introspection here ends the
    // call, because the conversion needs the property type.
    DynamicPropertyDescriptor descriptor = findDescriptor(pBean, pPropertyName);
    if (descriptor == null)
      throw new PropertyNotFoundException("No property \"" + pPropertyName + "\" in " +
                                          pBean.getClass().getName());
    // The converter prefers the descriptor's own editor class, so a property with a custom editor,
    // such as PasswordPropertyEditor, parses the text its own way. A null pValue is passed through
    // unconverted.
    setPropertyValue(pBean, pPropertyName,
                     DynamicPropertyConverterImpl.CONVERTER.convertValue(descriptor, pValue));
  }

  //-------------------------------------
  static DynamicPropertyDescriptor findDescriptor(Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    // Turns IntrospectionException into PropertyNotFoundException, keeping only its message, so
    // the text setter declares a single checked exception.
    try {
      return getPropertyDescriptor(pBean, pPropertyName);
    }
    catch (IntrospectionException exc) {
      throw new PropertyNotFoundException("Cannot describe " + pBean.getClass().getName() +
                                          ": " + exc.getMessage());
    }
  }

} // end of class DynamicBeans
