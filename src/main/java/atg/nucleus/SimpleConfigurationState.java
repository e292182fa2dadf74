/*
 * Adds configured event listeners, a description and a scope to the property state. configureBean
 * first sets the properties through saveToBean. It then resolves each listener entry and passes
 * the objects to the add method of the bean's event set with that name. Property and listener
 * failures are collected into one ConfigurationException thrown at the end, so every part is
 * tried.
 */
package atg.nucleus;

import atg.naming.NameResolver;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A ConfigurationState for a component class: the property values, the
 * event listeners (by event set name: "log" for the logListeners of
 * addLogListener), the description and the scope.
 */
public class SimpleConfigurationState
  extends SimpleComponentState
  implements ConfigurationState
{
  /** The configured listeners, by event set name */
  Map<String, ConfigurationProperty> mEventListeners = new LinkedHashMap<>();
  String mDescription;
  String mScope;

  //-------------------------------------
  /**
   * The state of pConfiguration: the class it makes, and what it configures.
   */
  public SimpleConfigurationState(Configuration pConfiguration)
    throws IntrospectionException
  {
    // The superclass introspects the service class first, so the descriptors exist when
    // configureState fills this state.
    super(pConfiguration.getServiceClass());
    pConfiguration.configureState(this);
  }

  /**
   * An empty state for pClass.
   */
  public SimpleConfigurationState(Class pClass)
    throws IntrospectionException
  {
    super(pClass);
  }

  //-------------------------------------
  public synchronized ConfigurationProperty getEventListeners(String pEventName)
  {
    return mEventListeners.get(pEventName);
  }

  public synchronized void setEventListeners(String pEventName, ConfigurationProperty pConfig)
  {
    // Null removes the entry, as setProperty does for properties.
    if (pConfig == null)
      mEventListeners.remove(pEventName);
    else
      mEventListeners.put(pEventName, pConfig);
  }

  public String getDescription() { return mDescription; }
  public void setDescription(String pStr) { mDescription = pStr; }
  public String getScope() { return mScope; }
  public void setScope(String pStr) { mScope = pStr; }

  //-------------------------------------
  /**
   * Sets the properties on pBean, then adds the configured listeners to it
   * through its event sets' add methods. A listener value may be one object
   * or an array of them. All failures are thrown together at the end.
   */
  public void configureBean(Object pBean, NameResolver pResolver)
    throws ConfigurationException
  {
    ConfigurationException failures = null;
    try {
      saveToBean(pBean, pResolver);
    }
    catch (ConfigurationException exc) {
      // The property failure becomes the collected exception itself, so later listener failures
      // are added to it as parents.
      failures = exc;
    }
    Map<String, ConfigurationProperty> listeners;
    synchronized (this) {
      // Copied under the lock so the add methods run without holding it.
      listeners = new LinkedHashMap<>(mEventListeners);
    }
    for (Map.Entry<String, ConfigurationProperty> e : listeners.entrySet()) {
      try {
        // A failing listener entry doesn't stop the remaining event sets.
        addListeners(pBean, e.getKey(), e.getValue().getValue(pResolver));
      }
      catch (ConfigurationException exc) {
        if (failures == null)
          failures = new ConfigurationException("Errors configuring " +
                                                pBean.getClass().getName());
        failures.addParentException(exc);
      }
    }
    if (failures != null)
      throw failures;
  }

  /**
   * Adds pListeners (one listener or an array) to event set pEventName of pBean.
   */
  void addListeners(Object pBean, String pEventName, Object pListeners)
    throws ConfigurationException
  {
    EventSetDescriptor esd = mComponentDescriptor.mEventSets.get(pEventName);
    // A subclass is introspected again so that its own event sets are found; the cached descriptor
    // serves only the exact class.
    if (pBean.getClass() != mComponentDescriptor.mClass) {
      try {
        esd = new ComponentDescriptor(pBean.getClass()).mEventSets.get(pEventName);
      }
      catch (IntrospectionException exc) {
        throw new ConfigurationException("Can't introspect " + pBean.getClass().getName(), exc);
      }
    }
    // A missing event set fails even when the resolved value is null.
    if (esd == null)
      throw new ConfigurationException("No event set named " + pEventName + " in class " +
                                       pBean.getClass().getName());
    if (pListeners == null)
      return;
    // Arrays are walked entry by entry and null entries are skipped: [a, null, b] adds a, then b,
    // while a value that is not an array is added once.
    int n = pListeners.getClass().isArray() ? Array.getLength(pListeners) : 1;
    for (int i = 0; i < n; i++) {
      Object listener = pListeners.getClass().isArray() ? Array.get(pListeners, i) : pListeners;
      if (listener == null)
        continue;
      try {
        // The first add that fails ends this event set, so later entries of its array are not
        // added.
        esd.getAddListenerMethod().invoke(pBean, listener);
      }
      catch (InvocationTargetException exc) {
        throw new ConfigurationException("Error adding " + pEventName + " listener " + listener,
                                         exc.getTargetException());
      }
      catch (IllegalAccessException | IllegalArgumentException exc) {
        throw new ConfigurationException("Can't add " + listener + " as a " + pEventName +
                                         " listener", exc);
      }
    }
  }

  @Override
  public String toString()
  {
    return super.toString() + " listeners: " + mEventListeners;
  }
}
