package atg.core.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * A synchronized (thread-safe) <tt>Collection</tt> backed by a specified
 * <tt>Collection</tt>.
 */ 

public class SynchronizedCollection implements Collection, Serializable 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/SynchronizedCollection.java#2 $$Change: 768621 $";

  /**
   * equals and hashCode are not overridden, so two wrappers compare by identity.
   */
  Collection c;
  Object mutex;

  /**
   * Creates a synchronized <tt>Collection</tt> backed by the specified 
   * <tt>Collection</tt>.
   * @param c the <tt>Collection</tt> to be "wrapped" in a 
   * <tt>SynchronizedCollection</tt>.
   * @throws NullPointerException if c is null.
   */ 
  public SynchronizedCollection(Collection c) 
  {
    if (c==null)
      throw new NullPointerException();

    this.c = c;
    // Locking on the wrapper itself lets callers synchronize on this object to make compound
    // actions atomic.
    mutex = this;
  }
    
  /**
   * Creates a synchronized <tt>Collection</tt> backed by the specified 
   * <tt>Collection</tt>, with a specified object on which to synchronize.
   * @param c the <tt>Collection</tt> to be "wrapped" in a 
   * <tt>SynchronizedCollection</tt>.
   * @param mutex the object to synchronize on
   */ 
  public SynchronizedCollection(Collection c, Object mutex) 
  {
    // Unlike the one-argument constructor, this one does not check for null. A null collection or
    // mutex fails with NullPointerException on the first call.
    this.c = c;
    this.mutex = mutex;
  }
    
  public int size() 
  {
    synchronized(mutex) { return c.size(); }
  }
    
  public boolean isEmpty() 
  {
    synchronized(mutex) { return c.isEmpty(); }
  }
    
  public boolean contains(Object o) 
  {
    synchronized(mutex) { return c.contains(o); }
  }
    
  public Object[] toArray()          
  { 
    synchronized(mutex) { return c.toArray(); }
  }
    
  public Object[] toArray(Object[] a) 
  { 
    synchronized(mutex) { return c.toArray(a); }
  }
    
  public Iterator iterator() 
  {
    // The lock would only cover creating the iterator, not using it. Callers must hold the same
    // mutex for the whole loop.
    return c.iterator(); // Must be manually synched by user!
  }

  public boolean add(Object o) 
  {
    synchronized(mutex) { return c.add(o); }
  }
    
  public boolean remove(Object o) 
  {
    synchronized(mutex) { return c.remove(o); }
  }
    
  public boolean containsAll(Collection coll) 
  {
    synchronized(mutex) {return c.containsAll(coll); }
  }
    
  public boolean addAll(Collection coll) 
  {
    synchronized(mutex) { return c.addAll(coll); }
  }
    
  public boolean removeAll(Collection coll) 
  {
    synchronized(mutex) { return c.removeAll(coll); }
  }
    
  public boolean retainAll(Collection coll) 
  {
    synchronized(mutex) { return c.retainAll(coll); }
  }
    
  public void clear() 
  {
    synchronized(mutex) { c.clear(); }
  }
    
  public String toString() 
  { 
    synchronized(mutex) { return c.toString(); }
  }

}
