/*
 * Makes a HashMap usable from several threads by taking one monitor, the mutex, around each
 * overridden read and write before handing the call to the inherited HashMap code. The key, entry
 * and value views are created on first request and wrapped so that their own operations lock the
 * same mutex, which keeps a view call and a map call from running at the same time. Iterators from
 * those views are returned unlocked, so a caller walking one must hold the mutex itself for the
 * whole loop.
 */
package atg.core.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A synchronized version of HashMap
 */

public class SynchronizedHashMap extends HashMap {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/SynchronizedHashMap.java#2 $$Change: 768621 $";
  
  private static final long serialVersionUID = 1978198479659022715L;

  /**
   * Monitor for every synchronized block here and in the views; it is this map unless a caller
   * supplies one, and a null one makes each locked call throw NullPointerException.
   */
  Object mutex;

  /**
   * Creates synchronized HashMap with default mutex.
   */ 
  public SynchronizedHashMap()
  {
    super();
    mutex = this;
  }
    
  /**
   * Creates synchronized HashMap with explicit mutex.
   * 
   * @param mutex Explicit mutex.
   */ 
  public SynchronizedHashMap(Object mutex) 
  {
    super();
    this.mutex = mutex;
  }
    
  public int size() 
  {
    synchronized (mutex)
    {
      return super.size();
    }
  }
    
  public boolean isEmpty() 
  {
    synchronized (mutex)
    {
      return super.isEmpty();
    }
  }
    
  public boolean containsKey(Object key) 
  {
    synchronized (mutex)
    {
      return super.containsKey(key);
    }
  }
    
  public boolean containsValue(Object value) 
  {
    synchronized (mutex)
    {
      return super.containsValue(value);
    }
  }
    
  public Object get(Object key) 
  {
    synchronized (mutex)
    {
      return super.get(key);
    }
  }
    
  public Object put(Object key, Object value) 
  {
    synchronized (mutex)
    {
      return super.put(key, value);
    }
  }
    
  public Object remove(Object key) 
  {
    synchronized (mutex)
    {
      return super.remove(key);
    }
  }
    
  public void putAll(Map map) 
  {
    synchronized (mutex)
    {
      super.putAll(map);
    }
  }
    
  public void clear() 
  {
    synchronized (mutex)
    {
      super.clear();
    }
  }
    
  /**
   * Views are built lazily inside the lock, so only one wrapper of each kind is ever stored; they
   * are transient and are rebuilt on first use.
   */
  private transient Set keySet = null;
  private transient Set entrySet = null;
  private transient Collection values = null;
    
  public Set keySet() 
  {
    synchronized (mutex)
    {
      if (keySet==null)
        keySet = new SynchronizedSet(super.keySet(), mutex);
      return keySet;
    }
  }
    
  public Set entrySet() 
  {
    synchronized (mutex)
    {
      if (entrySet==null)
        entrySet = new SynchronizedSet(super.entrySet(), mutex);
      return entrySet;
    }
  }
    
  public Collection values() 
  {
    synchronized (mutex)
    {
      if (values==null)
        values = new SynchronizedCollection(super.values(), mutex);
      return values;
    }
  }
    
  public boolean equals(Object o) 
  {
    synchronized (mutex)
    {
      return super.equals(o);
    }
  }

  public int hashCode() 
  {
    synchronized (mutex)
    {
      return super.hashCode();
    }
  }

  public String toString() 
  {
    synchronized (mutex)
    {
      return super.toString();
    }
  }
}
