package atg.nucleus;

import atg.naming.NameResolver;

/**
 * This is a factory interface that is used by Nucleus to build the
 * objects (services, components, and contexts) that it manages from
 * their {@link PropertyConfiguration}.
 */
public interface InstanceFactory  {
    /** Class version string */
    String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/InstanceFactory.java#3 $$Change: 768621 $";

    /**
     * Configuration key that names the instance factory.
     */

    String INSTANCE_FACTORY_CONFIG_KEY = "$instanceFactory";

    //-------------------------------------

    /**
     * Create a instance of an object for which the indicated
     * {@link PropertyConfiguration} is the configuration.
     *
     * @param pNucleus the Nucleus instance.
     * @param pConfig the configuration of the object.
     * @param pSubclasser to use when and if any of the
     * needed implementation classes needs to be subclassed.
     * @param pBaseInstance an optional instance of which this will
     * be a copy that may be used to help copy state to the new
     * instance.
     * @param pNameResolver an optional object that can be used to
     * resolve names during initialization.
     *
     * @return a single new instance or null if no instance could be returned.
     */

    Object createInstance (Nucleus pNucleus, 
			   PropertyConfiguration pConfig,
	    SubClasser pSubclasser,
	    Object pBaseInstance,
			   NameResolver pNameResolver)
    throws InstanceFactoryException;

  //-------------------------------------
  /**
   * Determine what instance class this factory uses
   * for an object configured by the indicated
   * {@link PropertyConfiguration}
   * object. This should match the instance created by
   * createInstance.
   * @return the Class of the instance.
   */
  Class getServiceClass (Nucleus pNucleus, 
			 PropertyConfiguration pConfig)
    throws InstanceFactoryException;


  //-------------------------------------

    /**
     * Copy properties of an old instance of an object for which the indicated
     * {@link PropertyConfiguration} is the configuration into a new version.
     *
     * @param pNucleus the Nucleus instance.
     * @param pConfig the configuration of the object.
     * @param pOldInstance the instance from which props will be copied.
     * @param pNewInstance the instance to which props will be copied.
     *
     * @return true if this factory copied properties between instances and
     * false if not.
     */
  boolean copyState (Nucleus pNucleus,
                     PropertyConfiguration pConfig,
                     Object pOldInstance,
                     Object pNewInstance)
    throws InstanceFactoryException;

  //-------------------------------------

    /**
     * <p>Return true if this factory could potentially return different
     * Classes for any call to getServiceClass.
     */

    boolean isReloadable ();

    //-------------------------------------

    /**
     * <p>Return true if this factory could return a different
     * Class for the named component if called any time in the future.
     *
     * @param pName the absolute name of a component.
     * @return true if the component is reloadable in the future.
     */

    boolean isReloadable (String pName);
}
