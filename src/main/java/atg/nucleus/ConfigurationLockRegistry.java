package atg.nucleus;

import atg.nucleus.naming.ComponentName;

/**
 * <p>This interface is an abstraction of the configuration and element
 *    lock management as well as maintaining an association of the pending
 *    element</p>
 *  
 */

public interface ConfigurationLockRegistry {
	
	  /**
	   * An implementation hands out one global lock and one lock per component name. It also
	   * keeps, per name, an element that is still being prepared or built; getPendingElement
	   * returns null when no element is registered.
	   */
	  public static final String CLASS_VERSION =
		    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationLockRegistry.java#2 $$Change: 768621 $";
	  
	  /**
	   * This method returns the global instance of ConfigurationLock
	   * @return the global ConfigurationLock instance.
	   */
	  public ConfigurationLock getConfigurationLock();

	  /**
	   * This method returns the ConfigurationLock instance associated 
	   * with the specified component name.
	   * @param pName is the name of the component for which lock is needed.
	   * @return the element lock for the component.
	   */
	  public ConfigurationLock getElementLock(ComponentName pName );
	  
	  /**
	   * Clears the element lock associated with the specified component name.
	   * @param pName the name of the component
	   */
	  public void clearElementLock( ComponentName pName );
	  
	  /**
	   * Returns the pending element registered for the specified component name.
	   * @param pName the name of the component
	   * @return the pending element, or null if there is none
	   */
	  public Object getPendingElement( ComponentName pName);
	  
	  /**
	   * Registers a pending element for the specified component name.
	   * @param pName the name of the component
	   * @param pElement the pending element
	   */
	  public void putPendingElement( ComponentName pName, Object pElement);
	  
	  /**
	   * Removes the pending element registered for the specified component name.
	   * @param pName the name of the component
	   */
	  public void removePendingElement( ComponentName pName);


}
