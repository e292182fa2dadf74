package atg.core.util;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Class
 *
 * This class provides a generalized mechanism to associate an object with
 * a thread.  This functionality is provided for applications in which
 * code executing each thread needs some set of instance data which
 * is unique to that thread.
 *
 * To use this mechanism, create a Class which implements the interface
 * DictionaryThreadKey.  That class should return an object which
 * is "owned" by the calling thread.
 *
 * For example, suppose this object would like to maintain an object of
 * class Throwable which is specific to the current thread Then we create
 * the class ThrowableKey.
 *
 *  public class ThrowableKey
 *    implements DictionaryThreadKey
 *  {
 *  public Object createObject()
 *    {
 *    return (new Throwable());
 *   }
 * }
 *
 * And the method
 *    public void doSomething(Object pOwner) {
 *      Throwable t = (Throwable) DictionaryThread.getObject(new ThrowableKey());
 *      t.fillInStackTrace();
 *      ...
 *      // call some other class passing it the current "owner"
 *      otherObject.someMethod(pOwner);
 *      ...
 *    }
 *
 * And in the class OtherClass, ...
 * public class OtherClass {
 *   public void someMethod(Object pOwner) {
 *     // if we had stored things based on the owner to pass to the
 *     // thread we would use ...
 *     DictionaryThread t = (DictionaryThread)(Thread.currentThread());
 *     Dictionary d = t.getDictionary();
 *     d.put(new ThrowableKey(), pOwner); // "About the owner" of throwable
 *     ...
 *   }
 *   ...
 * }
 *
 */
public class DictionaryThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/DictionaryThread.java#2 $$Change: 768621 $";


  /**
   *  This nested class holds an instance of a Dictionary for each thread which
   *  accesses it.<p>
   *
   */
  static class ThreadLocalDictionary extends ThreadLocal {
    /**
     * This is the initial value to associate with the ThreadLocal ...
     * each thread will have its own version of it.
     */
    public Object initialValue() {
      // Runs on a thread's first get, so each thread starts with its own empty Hashtable, which
      // rejects null keys and values.
      return new Hashtable();
    }

    public Dictionary getDictionary() {
      return (Dictionary) get();
    }
  }


  //-------------------------------------
  // Data members
  //-------------------------------------

  static ThreadLocalDictionary sThreadLocalDictionary = new ThreadLocalDictionary();


  //-------------------------------------
  // Constructors
  //-------------------------------------

  /*
   *  Constructors for a DictionaryThread.<p>
   */
  public DictionaryThread() {
  }

  public DictionaryThread(Runnable pTarget) {
    super(pTarget);
  }

  public DictionaryThread(ThreadGroup pThreadGroup, Runnable pTarget) {
    super(pThreadGroup, pTarget);
  }

  public DictionaryThread(String pName) {
    super(pName);
  }

  public DictionaryThread(ThreadGroup pThreadGroup, String pName) {
    super(pThreadGroup, pName);
  }

  public DictionaryThread(Runnable pTarget, String pName) {
    super(pTarget, pName);
  }

  public DictionaryThread(ThreadGroup pThreadGroup, Runnable pTarget, String pName) {
    super(pThreadGroup, pTarget, pName);
  }


  //-------------------------------------
  // Methods
  //-------------------------------------


  /**
   * Returns the Dictionary for this thread
   */
  public Dictionary getDictionary() {
    // Returns the calling thread's dictionary, not this Thread object's. The ThreadLocal is
    // static, so calling this on another DictionaryThread still yields the caller's.
    return sThreadLocalDictionary.getDictionary();
  }


  public static Dictionary getThreadDictionary() {
    // Works from any thread, not only a DictionaryThread, because the storage is a ThreadLocal
    // rather than a field of the thread.
    return sThreadLocalDictionary.getDictionary();
  }


  /**
   * Allocates an object "owned" by the thread.  If an object associated with
   * the key <code>pKey</code> has already been allocated for this thread,
   * that object is returned.  Otherwise, the key's method createObject() is called
   * to allocate a new object which will be associated with the thread under
   * the key <code>pKey</code>.
   *
   * DictionaryThread.getObject returns an object based on the following algorithm:
   *  Get the Dictionary
   *  if Dictionary is null then
   *    t = pKey.createObject()
   *    return t
   *  else
   *    t = Dictionary.get(pKey)
   *    if (t == null) then
   *      t = pKey.createObject()
   *      Dictionary.put(pKey, t)
   *    end if
   *  return t
   */
  public static Object getObject(DictionaryThreadKey pKey) {
    Dictionary d = getThreadDictionary();
    // Without a dictionary the object is not kept, so each call creates a new one.
    if (d == null) {
      return pKey.createObject();
    }

    // Lookup uses the key's equals and hashCode, so separately constructed keys share one object
    // only if the key class overrides both.
    Object ret = d.get(pKey);
    // Each thread has its own dictionary, so this check and put do not race with other threads. A
    // null from createObject makes the Hashtable put throw NullPointerException.
    if (ret == null) {
      ret = pKey.createObject();
      d.put(pKey, ret);
    }
    return ret;
  }
}
