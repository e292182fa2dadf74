/*
 * Callback interface with a single method that receives a ConnectionPoolShutdownEvent, from which
 * the implementor reads the affected pool.
 */
package atg.service.resourcepool;

//-----------------------------------------------------------------------------------
public interface ConnectionPoolShutdownListener {
  /**
   * A field declared in an interface is implicitly public, static and final.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/resourcepool/ConnectionPoolShutdownListener.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------------
  public void connectionPoolShutdown(ConnectionPoolShutdownEvent event);
}
