/*
 * Carries one JDBCConnectionPool reference, stored by the constructor and read back through
 * getConnectionPool; with no setter, an event's pool cannot change once it is built.
 */
package atg.service.resourcepool;

//-------------------------------------------------------------------------------------------------------------------------------
public class ConnectionPoolShutdownEvent {
  //-----------------------------------------------------------------------------------
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/resourcepool/ConnectionPoolShutdownEvent.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------------
  private JDBCConnectionPool pool;

  //-----------------------------------------------------------------------------------
  public ConnectionPoolShutdownEvent(JDBCConnectionPool pool) {
    // The value is stored as given, null included.
    this.pool = pool;
  }

  //-----------------------------------------------------------------------------------
  public JDBCConnectionPool getConnectionPool() {
    return pool;
  }
}
