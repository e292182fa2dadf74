package atg.core.util;

import java.util.Set;

/**
 * A synchronized (thread-safe) <tt>Set</tt> backed by a specified
 * <tt>Set</tt>.  This is an adapter class.  The <tt>SynchronizedSet</tt>
 * object simply forwards all calls to the 'decorated' <tt>Set</tt> object.
 * All calls are synchronized on the mutex.
 */

public class SynchronizedSet extends SynchronizedCollection implements Set 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/SynchronizedSet.java#2 $$Change: 768621 $";
  
  /**
   * Creates a synchronized <tt>Set</tt> backed by the specified <tt>Set</tt>,
   * and synced on itself.
   * @param s the <tt>Set</tt> to be "wrapped" in a synchronized <tt>Set</tt>.
   * @throws NullPointerException if s is null.
   */
  public SynchronizedSet(Set s) 
  {
    // A null set throws NullPointerException here; the two-argument constructor does not check.
    super(s);
  }
  
  /**
   * Creates a synchronized <tt>Set</tt> backed by the specified <tt>Set</tt>,
   * and synced on the given mutex.
   * @param s the <tt>Set</tt> to be "wrapped" in a synchronized <tt>Set</tt>.
   * @param mutex the object to synchronize on
   */
  public SynchronizedSet(Set s, Object mutex) 
  {
    super(s, mutex);
  }
  
  /**
   * This overrides the identity equals inherited from SynchronizedCollection, so sets compare by
   * their contents.
   */
  public boolean equals(Object o) 
  {
    synchronized (mutex)
    {
      return c.equals(o);
    }
  }
  /**
   * Kept consistent with equals: the hash comes from the backing set's contents.
   */
  public int hashCode() 
  {
    synchronized (mutex)
    {
      return c.hashCode();
    }
  }
}
