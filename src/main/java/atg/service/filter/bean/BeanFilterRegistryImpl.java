/*
 * Keeps bean filters in an insertion-ordered synchronized map keyed by class name and filter id,
 * and looks one up for an object by walking the class list the classHierarchyCache returns for its
 * class. applyFilter runs findBeanFilter and then the found filter, or hands the object back
 * unchanged. Steps that iterate the map hold its lock, as a synchronized map requires.
 */
package atg.service.filter.bean;

import atg.nucleus.GenericService;
import atg.service.cache.Cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A BeanFilterRegistry: filters are kept by the name of the class they are
 * registered for and their filter id ("Class:FilterId"). The filter of an
 * object is the first one found along its class hierarchy (the class, its
 * superclasses and interfaces, as the classHierarchyCache gives them),
 * registered with the filter id asked for, else without an id.
 */
public class BeanFilterRegistryImpl extends GenericService implements BeanFilterRegistry {

  /** The filters by key */
  private Map<String, BeanFilter> mBeanFilters =
    Collections.synchronizedMap(new LinkedHashMap<String, BeanFilter>());

  /**
   * Must be set before findBeanFilter runs; its values are cast to a List of classes without a
   * check.
   */
  private Cache mClassHierarchyCache;

  /** The cache of the class hierarchies: a class to the list of its class, superclasses and interfaces */
  public Cache getClassHierarchyCache() {
    return mClassHierarchyCache;
  }

  public void setClassHierarchyCache(Cache pClassHierarchyCache) {
    mClassHierarchyCache = pClassHierarchyCache;
  }

  /**
   * @return the registered filters by "Class:FilterId"
   */
  public Map<String, BeanFilter> getRegisteredBeanFilters() {
    synchronized (mBeanFilters) {
      // A copy taken under the map's lock, so callers can iterate it while filters change; order
      // is first registration, because putting an existing key again keeps its place.
      return new LinkedHashMap<String, BeanFilter>(mBeanFilters);
    }
  }

  /**
   * Drops every registered filter.
   */
  public void reinitialize() throws BeanFilterException {
    mBeanFilters.clear();
  }

  /** The key of a filter for pClass, pFilterId (may be null) and pPropertyClass (may be null) */
  static String key(Class pClass, String pFilterId, Class pPropertyClass) {
    // For example, class a.B with id "summary" gives "a.B:summary", with no id "a.B:", and with
    // property class c.D as well "a.B:summary:c.D"; a null id and an empty id give the same key.
    return pClass.getName() + ":" + (pFilterId == null ? "" : pFilterId)
      + (pPropertyClass == null ? "" : ":" + pPropertyClass.getName());
  }

  public void registerFilter(Class pAssociatedClass, BeanFilter pFilter) throws BeanFilterException {
    registerFilter(pAssociatedClass, null, pFilter);
  }

  public void registerFilter(Class pAssociatedClass, String pFilterId, BeanFilter pFilter)
    throws BeanFilterException {
    if (isLoggingDebug()) {
      logDebug("Registering " + pFilter + " as " + key(pAssociatedClass, pFilterId, null));
    }
    mBeanFilters.put(key(pAssociatedClass, pFilterId, null), pFilter);
  }

  public boolean unregisterFilter(Class pFilteredClass) throws BeanFilterException {
    // Removes only the filter registered without an id; filters under an id stay.
    return mBeanFilters.remove(key(pFilteredClass, null, null)) != null;
  }

  public boolean unregisterFilter(Class pFilteredClass, Class pPropertyClass) throws BeanFilterException {
    String prefix = pFilteredClass.getName() + ":";
    String suffix = ":" + pPropertyClass.getName();
    synchronized (mBeanFilters) {
      // Matches every filter id of the class whose key ends in the property class part; iterating
      // a synchronized map's key set needs the lock held.
      return mBeanFilters.keySet().removeIf(k -> k.startsWith(prefix) && k.endsWith(suffix));
    }
  }

  public boolean unregisterFilter(Class pFilteredClass, String pFilterId, Class pPropertyClass)
    throws BeanFilterException {
    return mBeanFilters.remove(key(pFilteredClass, pFilterId, pPropertyClass)) != null;
  }

  /**
   * Removes pFilter wherever it is registered.
   * @return whether it was registered
   */
  boolean unregisterFilter(BeanFilter pFilter) {
    synchronized (mBeanFilters) {
      // Compares by identity and removes every key mapped to this filter, so a filter registered
      // for several classes is removed from all of them.
      return mBeanFilters.values().removeIf(f -> f == pFilter);
    }
  }

  public BeanFilter findBeanFilter(Object pTargetObject) throws BeanFilterException {
    return findBeanFilter(pTargetObject, null);
  }

  @SuppressWarnings("unchecked")
  public BeanFilter findBeanFilter(Object pTargetObject, String pFilterId) throws BeanFilterException {
    if (pTargetObject == null) {
      return null;
    }
    List<Class> hierarchy;
    try {
      hierarchy = (List<Class>)getClassHierarchyCache().get(pTargetObject.getClass());
    }
    catch (Exception e) {
      throw new BeanFilterException(e);
    }
    // Two passes: the id is sought along the whole hierarchy before any filter without an id, so
    // with Sub extending Base and "summary" asked for, a filter at "Base:summary" beats one at
    // "Sub:".
    if (pFilterId != null) {
      for (Class c : hierarchy) {
        BeanFilter filter = mBeanFilters.get(key(c, pFilterId, null));
        if (filter != null) {
          return filter;
        }
      }
    }
    for (Class c : hierarchy) {
      BeanFilter filter = mBeanFilters.get(key(c, null, null));
      if (filter != null) {
        return filter;
      }
    }
    return null;
  }

  public Object applyFilter(Object pTargetObject, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions)
    throws BeanFilterException {
    return applyFilter(pTargetObject, null, pOptions);
  }

  /**
   * The object filtered by its filter, or the object itself if it has none.
   */
  public Object applyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions)
    throws BeanFilterException {
    BeanFilter filter = findBeanFilter(pTargetObject, pFilterId);
    if (filter == null) {
      // Also reached for a null target, since findBeanFilter returns null for it, so null comes
      // back.
      return pTargetObject;
    }
    return filter.applyFilter(pTargetObject, pFilterId, pOptions);
  }
}
