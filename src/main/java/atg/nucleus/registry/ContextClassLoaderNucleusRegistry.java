package atg.nucleus.registry;

import atg.core.util.Debug;
import atg.nucleus.Nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class implements our registry using the current thread's
 * context classloader.  All lookups for an active Nucleus, if one
 * exists, should be about equal cost for all requests for that
 * servlet context.
 * 
 */
public class ContextClassLoaderNucleusRegistry implements NucleusRegistry {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/registry/ContextClassLoaderNucleusRegistry.java#2 $$Change: 768621 $";
  private static final String DEBUG_TOPIC = "/nucleus/NucleusRegistry";

  /**
   * A servlet context lookup goes through both maps: context name to key, then key to Nucleus.
   */
  private ConcurrentHashMap<Object, Nucleus> mNuclei;
  private ConcurrentHashMap<String, Object> mContextToKey;
  
  /**
   * Creates a new NucleusRegistry instance.
   */
  public ContextClassLoaderNucleusRegistry() {
    mNuclei = new ConcurrentHashMap<Object, Nucleus>();
    
    mContextToKey = new ConcurrentHashMap<String, Object>();
  }

  /**
   * Gets a nucleus associated with a key.  A key is
   * generally a ClassLoader.
   * 
   * @param pKey the key for the nucleus.
   * @return the associated nucleus for the key.
   */  
  public Nucleus get(Object pKey) {
    return mNuclei.get(pKey);
  }
  
  /**
   * Gets a map of servlet context names to their associated keys.
   * 
   * @return the mapping of servlet context names to their associated keys.
   */
  public Map<String, Object> getKeysByServletContext() {
    // Returns the live map, not a copy, so changes made by callers affect later lookups.
    return mContextToKey;
  }
  
  /**
   * Gets a nucleus by servlet context name.
   * 
   * @param pServletContext the servlet context name.
   * @return the nucleus.
   */
  public Nucleus getByServletContext(String pServletContext) {
    // A null name throws, since ConcurrentHashMap rejects null keys. The result is null until both
    // register and put have been done for the same key.
    Object key = mContextToKey.get(pServletContext);
    if(key == null)
      return null;
      
    return mNuclei.get(key);
  }
  
  /**
   * Puts a nucleus into the registry given the key to use.
   * 
   * @param pKey the key to associate with the nucleus.
   * @param pNucleus the nucleus to register.
   */
  public synchronized void put(Object pKey, Nucleus pNucleus) {
    mNuclei.put(pKey, pNucleus);
  }

  /**
   * Returns the context classloader.
   * 
   * @return the current thread's context classloader.
   */
  public Object getKey() {
    // If the thread has no context class loader this is null, and ConcurrentHashMap then rejects
    // it in put and register.
    return Thread.currentThread().getContextClassLoader();
  }

  /**
   * Registers the current key for the given servlet context.
   * 
   * @param pServletContext the name of the servlet context to register
   *     this registry for.
   * @return the key the nucleus was registered under
   */
  public synchronized Object register(String pServletContext) {
    // This only records the context-to-key mapping. The Nucleus itself has to be stored with put
    // under the same key.
    Object key = getKey();
    mContextToKey.put(pServletContext, key);
    
    Debug.say("Registered a Nucleus for servlet context " 
      + pServletContext + "using key "
      + getKey(), 10, 
        DEBUG_TOPIC);
    
    return key;
  }

  /**
   * Unregisters a nucleus by clearing any registration for the
   * servlet context it is associated with.  After calling this method,
   * lookups for the associated context will no longer find the nucleus.
   * 
   * @param pServletContext the name of the servlet context to remove.
   * @param pKey the key
   */
  public synchronized void unregister(String pServletContext, Object pKey) {
    // Uses the key passed in, not the current thread's key, so this does not depend on which
    // thread calls it.
    mNuclei.remove(pKey);
    mContextToKey.remove(pServletContext);
    
    Debug.say("Unregistered Nucleus for servlet context " + pServletContext + " and key " + pKey, 10, 
        DEBUG_TOPIC);
  }
  
}
