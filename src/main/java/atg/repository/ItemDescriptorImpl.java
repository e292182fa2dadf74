/*
 * Keeps the property descriptors of one item type in the order they were added, and serves them by
 * name or as an array. Every add, update or remove changes the map under this object's lock and
 * then calls updateDataStructures, so the array from getPropertyDescriptors matches the map.
 * Listeners are kept without duplicates and are copied out under the lock before they are told of
 * a change. An item counts as an instance only when its own descriptor is this very object.
 */
package atg.repository;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the item descriptors of a repository: a name, a repository, a view, the property
 * descriptors in the order they were added, and the listeners told of changes to the items.
 */
public class ItemDescriptorImpl
  implements RepositoryItemDescriptor
{
  String mItemDescriptorName;
  Repository mRepository;
  RepositoryView mRepositoryView;
  /**
   * Keyed by property name; a LinkedHashMap, so the array and getPropertyNames list properties in
   * the order they were added.
   */
  Map<String, RepositoryPropertyDescriptor> mPropertyDescriptors = new LinkedHashMap<>();
  /** The property descriptors as an array, rebuilt by updateDataStructures */
  RepositoryPropertyDescriptor[] mPropertyDescriptorArray = new RepositoryPropertyDescriptor[0];
  /**
   * Guarded by this object's lock; firePropertiesChangedEvent works on a copy.
   */
  List<PropertiesChangedListener> mListeners = new ArrayList<>();

  public ItemDescriptorImpl()
  {
  }

  //-------------------------------------
  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pName) { mItemDescriptorName = pName; }

  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  /** The view over the items of this descriptor */
  public RepositoryView getRepositoryView() { return mRepositoryView; }
  public void setRepositoryView(RepositoryView pView) { mRepositoryView = pView; }

  public DynamicBeanDescriptor getBeanDescriptor()
  {
    // A new bean descriptor is built on every call from the current name.
    return new DynamicBeanDescriptor(getItemDescriptorName());
  }

  //-------------------------------------
  // properties

  public DynamicPropertyDescriptor[] getPropertyDescriptors()
  {
    // Cloned, so callers can't change the shared array; the descriptors in the copy are the same
    // objects.
    return mPropertyDescriptorArray.clone();
  }

  public boolean hasProperty(String pPropertyName)
  {
    return getPropertyDescriptor(pPropertyName) != null;
  }

  public String[] getPropertyNames()
  {
    DynamicPropertyDescriptor[] pds = getPropertyDescriptors();
    // A null array from getPropertyDescriptors gives an empty array of names.
    String[] names = new String[pds == null ? 0 : pds.length];
    for (int i = 0; i < names.length; i++)
      names[i] = pds[i].getName();
    return names;
  }

  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName)
  {
    // Reads under the same lock the mutators hold, since LinkedHashMap is not thread-safe; a null
    // name gives null with no lookup.
    synchronized (this) {
      return pPropertyName == null ? null : mPropertyDescriptors.get(pPropertyName);
    }
  }

  /** Adds a property; it belongs to this descriptor from now on */
  public synchronized void addPropertyDescriptor(RepositoryPropertyDescriptor pPropertyDescriptor)
    throws RepositoryException
  {
    // A duplicate is refused before anything changes, so a failed add leaves both the property and
    // the map untouched.
    if (mPropertyDescriptors.containsKey(pPropertyDescriptor.getName()))
      throw new RepositoryException("Property " + pPropertyDescriptor.getName() + " is already in " + getItemDescriptorName());
    // The property is bound to this descriptor before it becomes visible in the map.
    pPropertyDescriptor.setItemDescriptor(this);
    mPropertyDescriptors.put(pPropertyDescriptor.getName(), pPropertyDescriptor);
    updateDataStructures();
  }

  /** Replaces the property of the same name */
  public synchronized void updatePropertyDescriptor(RepositoryPropertyDescriptor pPropertyDescriptor)
    throws RepositoryException
  {
    // Only an existing name may be replaced; a put on an existing key keeps its place in the
    // LinkedHashMap order.
    if (!mPropertyDescriptors.containsKey(pPropertyDescriptor.getName()))
      throw new RepositoryException("No property " + pPropertyDescriptor.getName() + " in " + getItemDescriptorName());
    pPropertyDescriptor.setItemDescriptor(this);
    mPropertyDescriptors.put(pPropertyDescriptor.getName(), pPropertyDescriptor);
    updateDataStructures();
  }

  public synchronized void removePropertyDescriptor(String pPropertyName)
    throws RepositoryException
  {
    // remove gives null for an unknown name, which is reported as a missing property.
    if (mPropertyDescriptors.remove(pPropertyName) == null)
      throw new RepositoryException("No property " + pPropertyName + " in " + getItemDescriptorName());
    updateDataStructures();
  }

  /** Rebuilds what is derived from the property descriptors */
  protected synchronized void updateDataStructures()
  {
    // Replaces the array rather than refilling it, so an array already handed to a caller does not
    // change.
    mPropertyDescriptorArray = mPropertyDescriptors.values().toArray(new RepositoryPropertyDescriptor[0]);
  }

  //-------------------------------------
  public boolean isInstance(Object pObj)
  {
    try {
      // Compares descriptors by identity: an item whose descriptor is a different object, even one
      // with the same name, is not an instance.
      return pObj instanceof RepositoryItem && ((RepositoryItem) pObj).getItemDescriptor() == this;
    }
    catch (RepositoryException exc) {
      // An item whose descriptor can't be read is treated as not an instance.
      return false;
    }
  }

  public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo)
  {
    // Only this very descriptor matches; any other info object never does.
    return pDynamicBeanInfo == this;
  }

  //-------------------------------------
  // change events

  public synchronized void addPropertiesChangedListener(PropertiesChangedListener pListener)
  {
    // A listener added twice is kept once, so a single remove drops it fully.
    if (!mListeners.contains(pListener))
      mListeners.add(pListener);
  }

  public synchronized void removePropertiesChangedListener(PropertiesChangedListener pListener)
  {
    mListeners.remove(pListener);
  }

  /** True if any listener wants the change events of this descriptor */
  public synchronized boolean hasPropertiesChangedListeners()
  {
    return !mListeners.isEmpty();
  }

  /** Tells each listener of pEvent */
  public void firePropertiesChangedEvent(PropertiesChangedEvent pEvent)
  {
    PropertiesChangedListener[] listeners;
    synchronized (this) {
      // The snapshot lets listeners run outside the lock, and lets them add or remove listeners
      // without disturbing this loop.
      listeners = mListeners.toArray(new PropertiesChangedListener[0]);
    }
    for (PropertiesChangedListener listener : listeners)
      listener.propertiesChanged(pEvent);
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + "[" + getItemDescriptorName() + "]";
  }
}
