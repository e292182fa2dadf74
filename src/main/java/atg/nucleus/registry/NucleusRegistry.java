package atg.nucleus.registry;

import atg.nucleus.Nucleus;

import java.util.Map;

/**
 * This interface represents a registry of Nucleus instances.
 * 
 */
public interface NucleusRegistry {

  /**
   * A two-level registry. register binds a servlet context name to the current key, put binds a
   * key to a Nucleus, and getByServletContext follows both. unregister takes the key explicitly,
   * so it does not depend on the calling thread's current key.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/registry/NucleusRegistry.java#2 $$Change: 768621 $";
  
  /**
   * Gets a nucleus associated with a key.  A key is
   * generally a ClassLoader.
   * 
   * @param pKey the key for the nucleus.
   * @return the associated nucleus for the key.
   */  
  Nucleus get(Object pKey);
  
  /**
   * Gets a nucleus by servlet context name.
   * 
   * @param pServletContext the servlet context name.
   * @return the nucleus.
   */
  Nucleus getByServletContext(String pServletContext);

  /**
   * Puts a nucleus into the registry, given the key.
   * 
   * @param pKey the key to associate with the nucleus.
   * @param pNucleus the nucleus to register.
   */
  void put(Object pKey, Nucleus pNucleus);
  
  /**
   * Returns the key for the current context.
   * 
   * @return the key for the current context.
   */
  Object getKey();

  /**
   * Gets a map of servlet context names to their associated keys.
   * 
   * @return the mapping of servlet context names to their associated keys.
   */
  Map getKeysByServletContext();
    
  /**
   * Registers the current key for the given servlet context.
   * 
   * @param pServletContext the name of the servlet context to register
   *     this registry for.
   * @return the key the nucleus was registered under
   */
  Object register(String pServletContext);

  /**
   * Unregisters a nucleus by clearing any registration for the
   * servlet context it is associated with.  After calling this method,
   * lookups for the associated context will no longer find the nucleus.
   * 
   * @param pServletContext the name of the servlet context to remove.
   * @param pKey the key
   */
  void unregister(String pServletContext, Object pKey);
  
}
