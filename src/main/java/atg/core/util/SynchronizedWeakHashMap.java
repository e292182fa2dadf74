/*
 * Presents a WeakHashMap through the HashMap type: every overridden call is locked on one mutex
 * and forwarded to a private wrapped WeakHashMap, so the inherited HashMap table is not where the
 * overridden methods keep entries. Because keys are held weakly, an entry can vanish once its key
 * is no longer strongly reachable elsewhere, so size() may return 3 and a later call 2 with no
 * remove in between. The views are wrapped with the same mutex, but their iterators are not
 * locked, so callers hold the mutex while iterating.
 */
package atg.core.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A synchronized version of WeakHashMap. Calls are forwarded to a wrapped
 * WeakHashMap.
 */

public class SynchronizedWeakHashMap extends HashMap {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/SynchronizedWeakHashMap.java#2 $$Change: 768621 $";
  
  private static final long serialVersionUID = 1978198479659022715L;

  /**
   * Shared monitor for the map and its views; it defaults to this map, and a caller-supplied one
   * lets other code lock the map and its own state together.
   */
  Object mutex;

  public SynchronizedWeakHashMap()
  {
    super();
    // The wrapped map must exist before any forwarded call, so both constructors create it.
    mWrappedWeakHashMap = new WeakHashMap();
    mutex = this;
  }

  public SynchronizedWeakHashMap(Object pMutex) 
  {
    super();
    mWrappedWeakHashMap = new WeakHashMap();
    mutex = pMutex;
  }
    
  public int size() 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.size();
    }
  }
    
  public boolean isEmpty() 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.isEmpty();
    }
  }
    
  public boolean containsKey(Object key) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.containsKey(key);
    }
  }
    
  public boolean containsValue(Object value) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.containsValue(value);
    }
  }
    
  public Object get(Object key) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.get(key);
    }
  }
    
  public Object put(Object key, Object value) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.put(key, value);
    }
  }
    
  public Object remove(Object key) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.remove(key);
    }
  }
    
  public void putAll(Map map) 
  {
    synchronized (mutex)
    {
      mWrappedWeakHashMap.putAll(map);
    }
  }
    
  public void clear() 
  {
    synchronized (mutex)
    {
      mWrappedWeakHashMap.clear();
    }
  }
    
  public Object getOrDefault(Object key, Object defaultValue) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.getOrDefault(key, defaultValue);
    }
  }
    
  public Object putIfAbsent(Object key, Object value) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.putIfAbsent(key, value);
    }
  }
    
  public boolean remove(Object key, Object value) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.remove(key, value);
    }
  }
    
  public boolean replace(Object key, Object oldValue, Object newValue) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.replace(key, oldValue, newValue);
    }
  }
    
  public Object replace(Object key, Object value) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.replace(key, value);
    }
  }
    
  /**
   * The function runs while the mutex is held, so it should neither block on another thread that
   * needs this mutex nor take long; other callers of the map wait until it returns.
   */
  public Object computeIfAbsent(Object key, Function mappingFunction) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.computeIfAbsent(key, mappingFunction);
    }
  }
    
  public Object computeIfPresent(Object key, BiFunction remappingFunction) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.computeIfPresent(key, remappingFunction);
    }
  }
    
  public Object compute(Object key, BiFunction remappingFunction) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.compute(key, remappingFunction);
    }
  }
    
  public Object merge(Object key, Object value, BiFunction remappingFunction) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.merge(key, value, remappingFunction);
    }
  }
    
  /**
   * The action is called for each entry under the lock, so a long action stalls every other thread
   * using the map.
   */
  public void forEach(BiConsumer action) 
  {
    synchronized (mutex)
    {
      mWrappedWeakHashMap.forEach(action);
    }
  }
    
  public void replaceAll(BiFunction function) 
  {
    synchronized (mutex)
    {
      mWrappedWeakHashMap.replaceAll(function);
    }
  }
    
  private transient Set keySet = null;
  private transient Set entrySet = null;
  private transient Collection values = null;
    
  /**
   * Cached once inside the lock; the wrapper shares the mutex and reflects later changes in the
   * wrapped map, including entries dropped after a key is collected.
   */
  public Set keySet() 
  {
    synchronized (mutex)
    {
      if (keySet==null)
        keySet = new SynchronizedSet(mWrappedWeakHashMap.keySet(), mutex);
      return keySet;
    }
  }
    
  public Set entrySet() 
  {
    synchronized (mutex)
    {
      if (entrySet==null)
        entrySet = new SynchronizedSet(mWrappedWeakHashMap.entrySet(), mutex);
      return entrySet;
    }
  }
    
  public Collection values() 
  {
    synchronized (mutex)
    {
      if (values==null)
        values = new SynchronizedCollection(mWrappedWeakHashMap.values(), mutex);
      return values;
    }
  }
    
  public boolean equals(Object o) 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.equals(o);
    }
  }

  public int hashCode() 
  {
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.hashCode();
    }
  }

  public String toString() 
  { 
    synchronized (mutex)
    {
      return mWrappedWeakHashMap.toString();
    }
  }

  /**
   * Holds all entries stored by the overridden methods; it is created in each constructor and
   * never replaced.
   */
  private WeakHashMap mWrappedWeakHashMap;

}
