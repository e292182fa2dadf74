package atg.reporting.tools;

import atg.service.resourcepool.JDBCConnectionPool;
import atg.service.resourcepool.ResourceObject;
import atg.service.resourcepool.ResourcePoolException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Implementation of JDBCConnectionSource using a Dynamo JDBCConnectionPool.
 * <p>
 *
 * @see Table
 * @see atg.service.resourcepool.JDBCConnectionPool
 */

public class DynamoJDBCConnectionSource 
implements JDBCConnectionSource {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/tools/DynamoJDBCConnectionSource.java#2 $$Change: 768621 $";

  protected JDBCConnectionPool mConnectionPool;
  //-------------------------------------------------------
  /**
   * This defines the JDBC Connection pool to use.
   *
   * @beaninfo
   *        description: The connection pool to use
   */
  public void setConnectionPool(JDBCConnectionPool pPool) {
    mConnectionPool = pPool;
  }

  public JDBCConnectionPool getConnectionPool() {
    return mConnectionPool;
  }
  //------------------------------------------------------

  protected Hashtable mResourceObjects = new Hashtable(89);

  /**
   * Gets a connection from the underlying Dynamo connection pool
   *
   * @exception SQLException if something bad happens
   */

  public Connection getConnection()
    throws SQLException {
    // Each checked-out connection is mapped to its ResourceObject so returnConnection can give the
    // pool back the same object. The map is a Hashtable, so its own locking covers shared access.
    try {
      ResourceObject resource = 
	mConnectionPool.checkOut("dynamo_jdbc_conn_source");
      Connection conn = (Connection)resource.getResource();

      // Keep track of resources for checkin.
      mResourceObjects.put(conn, resource);

      return conn;
    }catch (ResourcePoolException e) {
      // Pool failures are rethrown as SQLException to fit the JDBCConnectionSource contract. The
      // pool exception survives only as message text.
      throw new SQLException("resource pool exception - "+
			     "checking out connection: " + e);
    }
  }

  public synchronized void returnConnection(Connection conn)
    throws SQLException {
    try {
      // The entry is removed so returned connections do not stay in the map. A connection that did
      // not come from this source maps to null, and null is what gets checked in.
      ResourceObject resource = (ResourceObject)mResourceObjects.remove(conn);
      mConnectionPool.checkIn(resource);
    }catch (ResourcePoolException e) {
      throw new SQLException("resource pool exception - "+
			     "checking in connection: " + e);
    }
  }
}
