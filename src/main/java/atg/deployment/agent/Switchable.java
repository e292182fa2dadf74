package atg.deployment.agent;

/**
 * The Switchable interface is used to coordinate a hierarchy of services
 * to participate in double-buffered caching operations.  In our case, this
 * refers to the services that keep information concerning
 * deployment-controlled resources -- for instance, repository facilities
 * or VFS facilities.  Multiple data stores may be specified instead of a
 * single one, but for reasons of simplicity, the interface still looks
 * like it's just dealing with one at a time.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/agent/Switchable.java#2 $$Change: 768621 $
 */

public interface Switchable
{
  /**
   * The version number.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/agent/Switchable.java#2 $$Change: 768621 $";

  //-------------------------------------
  // property: DataStoreNames
  public String[] getDataStoreNames ();

  //-------------------------------------
  // property: DataStores
  /**
   * Returns the list of objects (repositories, stores, VFSes, etc.) that
   * are being switched.
   */
  public Object[] getDataStores ();

  //-------------------------------------
  // property: LiveDataStoreName
  /**
   * Returns the name of the associated live store.  <B>Note: this
   * property is ONLY going to be interesting to the owner of this object.
   * Public access not intended.</B>
   */
  public String getLiveDataStoreName ();

  //-------------------------------------
  // property: LiveDataStore
  /**
   * Returns the associated live store, which is likely the actual facility
   * object.  <B>Note: this property is ONLY going to be interesting to the
   * owner of this object.  Public access not intended.</B>
   */
  public Object getLiveDataStore ();
  
  
  //-------------------------------------
  // property: StagingDataStoreName
  /**
   * Returns the name of the associated staging store.  <B>Note: this
   * property is ONLY going to be interesting to the owner of this object.
   * Public access not intended.</B>
   */
  public String getStagingDataStoreName ();


  //-------------------------------------
  // property: StagingDataStore
  /**
   * Returns the associated staging store.  <B>Note: this
   * property is ONLY going to be interesting to the owner of this object.
   * Public access not intended.</B>
   */
  public Object getStagingDataStore ();


  //-------------------------------------
  // Operation: prepareSwitch
  /**
   * This method is used to coordinate a double-buffered caching operation.
   * prepareSwitch() is called on all services before performSwitch() is
   * called on any -- this gives us a guarantee that at least data existence
   * will remain constant.  Any long-running operations up to exchanging
   * data structures should happen during prepareSwitch().  performSwitch()
   * should just be relinking the data stores internal to the thing we are
   * trying to switch, and prepareSwitch() is responsible for loading the
   * staging cache with everything the facility needs to respond to queries
   * while it is in staging state.
   */
  public void prepareSwitch () throws Exception;

  //-------------------------------------
  // Operation: revertPrepareSwitch
  /**
   * This method is used to abort an ongoing double-buffered caching
   * operation.  revertPrepareSwitch() will be called if either a deployment
   * has failed, or something else in the deployment operation has been
   * aborted that would force our service not to execute a switch operation.
   * Anything done during prepareSwitch() should generally get undone here.
   */
  public void revertPrepareSwitch () throws Exception;

  //-------------------------------------
  // Operation: performSwitch
  /**
   * This method is used to coordinate a double-buffered caching operation.
   * prepareSwitch() is called on all services before performSwitch() is
   * called on any -- this gives us a guarantee that at least data existence
   * will remain constant.  Any long-running operations other than making
   * our new stuff available should happen during prepareSwitch().
   * performSwitch() should just be relinking the data stores internal to
   * the thing we are trying to switch.
   */

  public void performSwitch () throws Exception;
}
