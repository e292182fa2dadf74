package atg.nucleus;

import atg.nucleus.naming.ComponentName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Default implementation of the configuration and element
 *    lock management as well as maintaining an association of the pending
 *    element</p>
 *  
 */

public class ConfigurationLockRegistryImpl implements ConfigurationLockRegistry {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationLockRegistryImpl.java#2 $$Change: 768621 $";

	/**
	 * A single ConfigurationLock instance used by the configuration 
	 * service for global locking purpose.
	 */
	ConfigurationLock mConfigurationLock = new ConfigurationLock();

	/**
	 * This is the controller used to lock/unlock the lock elements.
	 */
	private ElementLockController mElementLockController
									= new ElementLockController( true );

	 
	/**
	 * The pending elements that are being prepared or built.
	 */
	volatile ConcurrentHashMap mPendingElements;   

	
	/**
	 * This method returns the global instance of ConfigurationLock
	 * @return the global ConfigurationLock instance.
	 */
	public ConfigurationLock getConfigurationLock(){
		return mConfigurationLock;
	}

	  /**
	   * This method returns the ConfigurationLock instance associated 
	   * with the specified component name.
	   * @param pName is the name of the component for which lock is needed.
	   * @return the element lock for the component.
	   */
	public ConfigurationLock getElementLock( ComponentName pName ){
		// The key is the component name with this instance's identity hash appended. For example,
		// "/a/Foo" with hash 12345 becomes "/a/Foo12345". A null name passes null on to the
		// controller.
		return mElementLockController.getElementLock ( 
				pName != null ? pName.getName() + System.identityHashCode ( this ) : null );			
	}
	  
	
	/**
	 * When the element lock/registry entry is no longer referenced
	 * anywhere an instance of it should be deleted with this call.
	 */
	public void clearElementLock( ComponentName pName ){
		// This must build exactly the same key as getElementLock, or the lock created there is
		// never the one cleared.
		mElementLockController.clearElementLock (pName != null ? pName.getName() + System.identityHashCode ( this ) : null);
		
	}
	 
	
	/**
	 * Returns the map of pending elements, creating it lazily.
	 * @return the pending elements map
	 */
    Map getPendingElements() {
        // This is double-checked lazy creation. Because the field is volatile, the unlocked first
        // read sees either null or a fully built map. The second read under the lock stops two
        // threads from each installing their own map.
        Map result = mPendingElements;
        if (result == null) {
            synchronized(this) {
                result = mPendingElements;
                if (result == null) {
                    result = mPendingElements = new ConcurrentHashMap();
                }
            }
        }
        return result;
    }

	/**
	 * Returns the pending element registered for the specified component name.
	 * @param pName the name of the component
	 * @return the pending element, or null if there is none
	 */
    public Object getPendingElement( ComponentName pName) {
		// Reads do not force the map into existence; if nothing was ever put, the answer is null
		// anyway.
		if ( mPendingElements == null){
			return null;
		}
		// ConcurrentHashMap rejects null keys, so get, put and remove throw NullPointerException
		// for a null pName. put also throws for a null pElement.
		return getPendingElements().get(pName);
	}

	/**
	 * Registers a pending element for the specified component name.
	 * @param pName the name of the component
	 * @param pElement the pending element
	 */
    public void putPendingElement( ComponentName pName, Object pElement) {
		getPendingElements().put(pName, pElement);
	}

	/**
	 * Removes the pending element registered for the specified component name.
	 * @param pName the name of the component
	 */
    public void removePendingElement( ComponentName pName) {
		getPendingElements().remove(pName);
	}    
}
