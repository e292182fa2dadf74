/*
 * Configures a component from a merged Properties object. Keys starting with $ give its class,
 * scope, description and subclasser; every other key sets a bean property or adds event listeners.
 * createNewInstance loads $class through the Nucleus class loader, builds it through an optional
 * SubClasser and returns the Nucleus proxy for it. configureService converts each value with
 * createConfigurationProperty according to the property's type and sets it through
 * SimpleComponentState, logging failures one property at a time. configureState builds the same
 * ConfigurationProperty objects for a ConfigurationState, but only for keys from the component's
 * own files.
 */
package atg.nucleus;

import atg.core.util.StringUtils;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The configuration of a component read by FileConfigurationFinder: the
 * merged properties of its files. The reserved keys are $class (the class of
 * the instance), $scope, $description, $instanceFactory and $subClasser (the
 * component path of a SubClasser that makes the instance); every other key
 * names a property of the component, its value written as text:
 * <ul>
 * <li>strings, numbers, booleans, and anything with a property editor or a
 * PropertyValueParser, converted from the text;
 * <li>references to other components by absolute or relative name, for
 * properties of any other type;
 * <li>comma-separated lists for arrays (of values or of components);
 * <li>key=value,key=value for maps; a ServiceMap's values are components;
 * <li>name^=/component.property, the value of another component's property;
 * <li>xxxListeners=components, added through the addXxxListener method;
 * <li>$null for null.
 * </ul>
 */
public class FileConfiguration
  implements PropertyConfiguration
{
  /** Key naming the class of the instance */
  public static final String CLASS_PROPERTY = "$class";
  /** Key naming the SubClasser component that makes the instance */
  public static final String SUBCLASSER_PROPERTY = "$subClasser";
  /** Value that stands for null */
  public static final String NULL_VALUE = "$null";
  /** Suffix of the properties that add event listeners */
  static final String LISTENERS_SUFFIX = ConfigurationState.LISTENER_PROPERTY_SUFFIX + "s";

  String mServiceName;
  /**
   * Holds both the component's own keys and those from GLOBAL.properties; mOwnKeys tells them
   * apart.
   */
  Properties mProperties;
  /** The keys set by the component's own files (the others come from GLOBAL.properties) */
  Set<String> mOwnKeys;
  /** The files read, one per layer that has one */
  ConfigurationSource[] mSources;
  /**
   * This stays null until setRequiredPropertyNames is called.
   */
  String[] mRequiredPropertyNames;

  //-------------------------------------
  public FileConfiguration(String pServiceName, Properties pProperties, Set<String> pOwnKeys,
                           ConfigurationSource[] pSources)
  {
    mServiceName = pServiceName;
    mProperties = pProperties;
    mOwnKeys = pOwnKeys;
    mSources = pSources;
  }

  public String getServiceName()
  {
    return mServiceName;
  }

  public Properties getProperties()
  {
    return mProperties;
  }

  public String getScope()
  {
    // Example: a $scope of " session " gives "session", and a blank one gives null, the default
    // scope.
    return trimmed(ConfigurationState.SCOPE_PROPERTY);
  }

  public String getDescription()
  {
    // Unlike the scope, the description is returned untrimmed, and null when it is absent.
    return mProperties.getProperty(ConfigurationState.DESCRIPTION_PROPERTY);
  }

  /**
   * The class named by $class, or null if there is none or it can't be
   * loaded.
   */
  public Class getServiceClass()
  {
    // Unlike createNewInstance, a missing $class gives null without logging anything.
    String className = trimmed(CLASS_PROPERTY);
    if (className == null)
      return null;
    try {
      // The class is loaded and initialized through the Nucleus class loader; a missing class or a
      // linkage failure gives null.
      return Class.forName(className, true, Nucleus.getClassLoader());
    }
    catch (ClassNotFoundException | LinkageError exc) {
      return null;
    }
  }

  //-------------------------------------
  /**
   * Creates an instance of the $class class.
   */
  public Object createNewInstance(ApplicationLogging pLogging)
  {
    String className = trimmed(CLASS_PROPERTY);
    if (className == null) {
      logError(pLogging, "No " + CLASS_PROPERTY + " in the configuration of " + mServiceName, null);
      return null;
    }
    try {
      Class cl = Class.forName(className, true, Nucleus.getClassLoader());
      String subClasserName = trimmed(SUBCLASSER_PROPERTY);
      // The subclasser is looked up in the global Nucleus, whatever pLogging is.
      Object subClasser = (subClasserName == null) ? null : Nucleus.getGlobalNucleus().resolveName(subClasserName);
      // A named subclasser that resolves to null, or to something that is not a SubClasser, stops
      // creation. With no name, createInstanceUsingSubClasser is given null.
      if (subClasserName != null && !(subClasser instanceof SubClasser)) {
        logError(pLogging, "The subclasser " + subClasserName + " of " + mServiceName + " is missing or not a SubClasser", null);
        return null;
      }
      Object instance = SubClasser.Utilities.createInstanceUsingSubClasser((SubClasser) subClasser, cl,
                                                                          Nucleus.getGlobalNucleus(), this, null);
      // The proxying Nucleus is pLogging when that is a Nucleus, otherwise the global one; with
      // neither, the bare instance is returned.
      Nucleus nucleus = (pLogging instanceof Nucleus) ? (Nucleus) pLogging : Nucleus.getGlobalNucleus();
      return (nucleus == null || instance == null) ? instance : nucleus.getProxy(this, instance);
    }
    catch (ClassNotFoundException | LinkageError | InstantiationException
           | IllegalAccessException exc) {
      logError(pLogging, "Can't create an instance of " + className + " for " + mServiceName, exc);
      return null;
    }
  }

  //-------------------------------------
  /**
   * Sets the properties of pServiceObject. A property that can't be set is
   * logged and the others are still set; properties from GLOBAL.properties
   * that the component doesn't have are skipped.
   */
  public void configureService(Object pServiceObject, NameResolver pResolver,
                               ApplicationLogging pLogging)
  {
    SimpleComponentState state;
    try {
      // If introspection fails, the failure is logged and no property is set at all.
      state = new SimpleComponentState(pServiceObject.getClass());
    }
    catch (IntrospectionException exc) {
      logError(pLogging, "Can't configure " + mServiceName, exc);
      return;
    }
    // Each key is handled on its own, so a failure on one key never stops the rest.
    for (String key : getPropertyKeys()) {
      String name = propertyName(key);
      String value = mProperties.getProperty(key);
      try {
        PropertyDescriptor pd = state.getPropertyDescriptor(name);
        // A key with no writable property is tried as an xxxListeners event set. It is logged only
        // when that also fails and the key comes from the component's own files, so keys from
        // GLOBAL.properties that don't fit are skipped silently.
        if (pd == null || pd.getWriteMethod() == null) {
          if (!addEventListeners(pServiceObject, name, value, pResolver) && mOwnKeys.contains(key))
            logError(pLogging, "No writable property \"" + name + "\" in " + mServiceName
                     + " (" + pServiceObject.getClass().getName() + ")", null);
          continue;
        }
        // The resolver is told which object and property are being set, and is reset to null, null
        // in finally, so it sees that context only while this one property is set.
        if (pResolver instanceof NucleusNameResolver)
          ((NucleusNameResolver) pResolver).setConfiguredProperty(pServiceObject, name);
        // The descriptor's property type decides how the text becomes a ConfigurationProperty.
        state.setBeanProperty(name, createConfigurationProperty(key, value, pd.getPropertyType()),
                              pServiceObject, pResolver);
      }
      catch (ConfigurationException | IllegalArgumentException exc) {
        // Conversion and reference errors log only their message. Reflection errors log the
        // exception, and for InvocationTargetException the exception thrown by the setter itself.
        logError(pLogging, "Can't set property \"" + name + "\" of " + mServiceName + ": "
                 + exc.getMessage(), null);
      }
      catch (IllegalAccessException exc) {
        logError(pLogging, "Can't set property \"" + name + "\" of " + mServiceName, exc);
      }
      catch (InvocationTargetException exc) {
        logError(pLogging, "Can't set property \"" + name + "\" of " + mServiceName,
                 exc.getTargetException());
      }
      finally {
        if (pResolver instanceof NucleusNameResolver)
          ((NucleusNameResolver) pResolver).setConfiguredProperty(null, null);
      }
    }
  }

  //-------------------------------------
  /**
   * Copies the description, the scope and the component's own properties,
   * as ConfigurationProperty objects, into pConfigurationState.
   */
  public void configureState(ConfigurationState pConfigurationState)
  {
    pConfigurationState.setDescription(getDescription());
    pConfigurationState.setScope(getScope());
    for (String key : getPropertyKeys()) {
      // Keys from GLOBAL.properties are left out of the state.
      if (!mOwnKeys.contains(key))
        continue;
      String name = propertyName(key);
      String value = mProperties.getProperty(key);
      PropertyDescriptor pd = pConfigurationState.getPropertyDescriptor(name);
      // A key that is neither a property of the class nor an xxxListeners key is dropped without a
      // log. Example: fooListeners=/a/B,/c/D stores two references under the event set name foo.
      if (pd != null)
        pConfigurationState.setProperty(name, createConfigurationProperty(key, value,
                                                                          pd.getPropertyType()));
      else if (name.endsWith(LISTENERS_SUFFIX))
        pConfigurationState.setEventListeners(
          name.substring(0, name.length() - LISTENERS_SUFFIX.length()),
          new ConfigurationRefArray(Object.class, splitList(value)));
    }
  }

  /** The component's files, most basic layer first */
  public ConfigurationSource[] getSources()
  {
    return mSources;
  }

  public String[] getRequiredPropertyNames()
  {
    return mRequiredPropertyNames;
  }

  public void setRequiredPropertyNames(String[] pRequiredPropertyNames)
  {
    mRequiredPropertyNames = pRequiredPropertyNames;
  }

  @Override
  public String toString()
  {
    return mServiceName;
  }

  //-------------------------------------
  // Reading values
  //-------------------------------------

  /**
   * Returns the ConfigurationProperty for the text pValue of the property
   * key pKey, whose type is pType.
   */
  public static ConfigurationProperty createConfigurationProperty(String pKey, String pValue,
                                                                  Class pType)
  {
    // The trimmed text is used everywhere except for plain String properties, which keep their
    // surrounding spaces.
    String value = pValue.trim();
    // A key ending in ^ links to another component's property, whatever the property's type.
    // Example: /x/Y.a.b gives component /x/Y and the property path [a, b].
    if (pKey.endsWith("^")) {
      // a link: /path/Component.property.subproperty
      int dot = value.indexOf('.', value.lastIndexOf('/') + 1);
      // The dot is searched for only after the last slash, so dots in folder names don't split the
      // path; with no dot, the link is to the whole component.
      if (dot < 0)
        return new ConfigurationRef(value);
      return new ConfigurationRefProperty(value.substring(0, dot),
        StringUtils.splitStringAtCharacter(value.substring(dot + 1), '.'));
    }
    // $null is checked before any type handling, so it gives null even for a String property.
    if (NULL_VALUE.equals(value))
      return new ConfigurationConstant(null);
    if (pType == String.class)
      return new ConfigurationConstant(pValue);
    if (pType.isArray()) {
      Class componentType = pType.getComponentType();
      String[] items = splitList(value);
      // An element type with no editor, such as a component type, gives an array of references
      // that are resolved later.
      if (!isConvertible(componentType))
        return new ConfigurationRefArray(componentType, items);
      Object array = Array.newInstance(componentType, items.length);
      // Example: int[] from "1, 2,3" gives {1,2,3}. A bad item makes the editor throw
      // IllegalArgumentException, which configureService catches and logs.
      for (int i = 0; i < items.length; i++)
        Array.set(array, i, componentType == String.class ? items[i] : convert(items[i], componentType));
      return new ConfigurationConstant(array);
    }
    // ServiceMap and ResolvingMap are checked before the general map branch, so their values are
    // handled as components.
    if (ServiceMap.class.isAssignableFrom(pType))
      return new ConfigurationRefMap(splitList(value));
    if (ResolvingMap.class.isAssignableFrom(pType))
      return new ConfigurationRefResolvingMap(value);
    // Blank text gives null instead of being passed to the editor.
    if (isConvertible(pType))
      return new ConfigurationConstant(value.length() == 0 ? null : convert(value, pType));
    if (Map.class.isAssignableFrom(pType) || Dictionary.class.isAssignableFrom(pType))
      return new ConfigurationConstant(createMap(value, pType));
    // Only collection types that an ArrayList can be assigned to get the list of string items.
    if (Collection.class.isAssignableFrom(pType) && pType.isAssignableFrom(ArrayList.class))
      return new ConfigurationConstant(new ArrayList<>(List.of(splitList(value))));
    // Anything else is a component reference, and blank text means no reference.
    if (value.length() == 0)
      return new ConfigurationConstant(null);
    return new ConfigurationRef(value);
  }

  /**
   * True if values of pType are converted from text rather than resolved
   * as components.
   */
  static boolean isConvertible(Class pType)
  {
    // Object is left out so that an Object property always gets a component reference.
    return pType == String.class || pType.isPrimitive()
      || (pType != Object.class && PropertyEditors.getPropertyEditor(pType) != null);
  }

  /**
   * Converts pText to a value of pType through its property editor.
   * @exception IllegalArgumentException if the text is not a value of pType
   */
  static Object convert(String pText, Class pType)
  {
    if (pType == String.class)
      return pText;
    PropertyEditor editor = PropertyEditors.getPropertyEditor(pType);
    if (editor == null)
      throw new IllegalArgumentException("no property editor for " + pType.getName());
    // The text is trimmed before parsing; setAsText throws IllegalArgumentException on bad input,
    // and this method lets it pass to the caller.
    editor.setAsText(pText.trim());
    return editor.getValue();
  }

  /**
   * A map of the key=value pairs of pValue, of a class that fits pType.
   */
  static Object createMap(String pValue, Class pType)
  {
    Map<String, String> map;
    // The map class follows pType: HashMap when a HashMap fits, Hashtable when a Hashtable fits
    // (Dictionary, for instance), otherwise a concrete Map class built with its no-argument
    // constructor.
    if (pType.isAssignableFrom(HashMap.class))
      map = new HashMap<>();
    else if (pType.isAssignableFrom(Hashtable.class))
      map = new Hashtable<>();
    else if (Map.class.isAssignableFrom(pType) && !pType.isInterface()
             && !Modifier.isAbstract(pType.getModifiers())) {
      try {
        // A missing or failing no-argument constructor becomes an IllegalArgumentException, which
        // configureService logs.
        map = (Map<String, String>) pType.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException exc) {
        throw new IllegalArgumentException("can't create a " + pType.getName(), exc);
      }
    }
    else
      throw new IllegalArgumentException("can't create a map of type " + pType.getName());
    for (String pair : splitList(pValue)) {
      int ix = pair.indexOf('=');
      // Example: "a=1, b = 2, c" gives {a=1, b=2}. An item with no = is dropped, and only the
      // first = splits an item.
      if (ix >= 0)
        map.put(pair.substring(0, ix).trim(), pair.substring(ix + 1).trim());
    }
    return map;
  }

  /** The trimmed items of a comma-separated list (",," stands for a comma) */
  static String[] splitList(String pValue)
  {
    // Items are trimmed after splitting and blank ones are dropped, so a trailing comma or an
    // empty value adds no item.
    String[] items = StringUtils.splitStringAtCharacterWithQuoting(pValue.trim(), ',');
    List<String> list = new ArrayList<>();
    for (String item : items) {
      if (item.trim().length() > 0)
        list.add(item.trim());
    }
    return list.toArray(new String[list.size()]);
  }

  //-------------------------------------
  // Helpers
  //-------------------------------------

  /**
   * The property keys, without the reserved ones, in the order of the
   * files: the event listener keys first, so that a component logs the
   * problems with the rest.
   */
  List<String> getPropertyKeys()
  {
    Set<String> listeners = new LinkedHashSet<>();
    Set<String> others = new LinkedHashSet<>();
    // Within each group, keys follow the order of stringPropertyNames, which also includes the
    // Properties defaults.
    for (String key : mProperties.stringPropertyNames()) {
      // Reserved keys such as $class and $scope all start with $ and are skipped.
      if (key.startsWith("$"))
        continue;
      // The ^ is stripped before the suffix test, so fooListeners^ also counts as a listener key.
      if (propertyName(key).endsWith(LISTENERS_SUFFIX))
        listeners.add(key);
      else
        others.add(key);
    }
    List<String> keys = new ArrayList<>(listeners);
    keys.addAll(others);
    return keys;
  }

  /** The property a key sets: the key without a trailing "^" */
  static String propertyName(String pKey)
  {
    // Example: "prop^" gives "prop", and a key without ^ is returned unchanged.
    return pKey.endsWith("^") ? pKey.substring(0, pKey.length() - 1) : pKey;
  }

  /**
   * Adds the components listed in pValue as listeners of the event set that
   * the property name pName (xxxListeners) stands for.
   * @return false if pServiceObject has no such event set
   */
  boolean addEventListeners(Object pServiceObject, String pName, String pValue,
                            NameResolver pResolver)
    throws ConfigurationException, IllegalAccessException, InvocationTargetException
  {
    // Example: the name "fooListeners" looks up the event set named "foo".
    if (!pName.endsWith(LISTENERS_SUFFIX))
      return false;
    String eventName = pName.substring(0, pName.length() - LISTENERS_SUFFIX.length());
    EventSetDescriptor esd = null;
    try {
      BeanInfo info = Introspector.getBeanInfo(pServiceObject.getClass());
      for (EventSetDescriptor desc : info.getEventSetDescriptors()) {
        if (desc.getName().equals(eventName))
          esd = desc;
      }
    }
    catch (IntrospectionException exc) {
      // An introspection failure is treated like a missing event set, so the caller may log it as
      // a missing property.
      return false;
    }
    if (esd == null)
      return false;
    // The listeners are resolved as an array of the event set's listener type, and each one is
    // passed to the add method in list order.
    Object listeners = new ConfigurationRefArray(esd.getListenerType(), splitList(pValue))
      .getValue(pResolver);
    for (int i = 0; i < Array.getLength(listeners); i++)
      esd.getAddListenerMethod().invoke(pServiceObject, Array.get(listeners, i));
    return true;
  }

  String trimmed(String pKey)
  {
    String value = mProperties.getProperty(pKey);
    // Blank values count as missing.
    return (value == null || value.trim().length() == 0) ? null : value.trim();
  }

  static void logError(ApplicationLogging pLogging, String pMessage, Throwable pThrowable)
  {
    // When logging is present but error logging is off, nothing is printed; only a null pLogging
    // falls back to System.err.
    if (pLogging != null && pLogging.isLoggingError())
      pLogging.logError(pMessage, pThrowable);
    else if (pLogging == null) {
      System.err.println(pMessage);
      if (pThrowable != null)
        pThrowable.printStackTrace();
    }
  }
}
