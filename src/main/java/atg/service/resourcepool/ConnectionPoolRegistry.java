/*
 * Acts as a JDBC Driver that DriverManager consults once the service starts. It maps each URL,
 * made of a prefix plus a component name, to a JDBCConnectionPool found by Nucleus name resolution
 * and cached by name. With the pool prefix, every connect checks out a new pooled connection and
 * wraps it in a ResourcePoolConnection. With the transaction prefix, the current thread's
 * Transaction (created and joined if absent) gets one shared connection with auto-commit off; its
 * commit or rollback follows the transaction, and afterCompletion returns it to the pool. Helper
 * methods list table and column names through DriverManager, and list the pool configurations
 * beside this component.
 */
package atg.service.resourcepool;

import atg.core.net.URLUtils;
import atg.core.util.StringUtils;
import atg.nucleus.Configuration;
import atg.nucleus.GenericService;
import atg.transaction.Synchronization;
import atg.transaction.Transaction;
import atg.transaction.TransactionResource;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.transaction.RollbackException;

//-----------------------------------------------------------------------------------
public class ConnectionPoolRegistry
     extends GenericService
  implements Driver { 
  
  //--------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/resourcepool/ConnectionPoolRegistry.java#2 $$Change: 768621 $";

  //--------------------------------
  static final String URL_POOL_PREFIX = "jdbc:atgpool:";
  /**
   * A URL is one of these prefixes followed directly by the pool's component name, with nothing
   * between them.
   */
  static final String URL_TRANS_PREFIX = "jdbc:atgtrans:";

  //--------------------------------
  // Member variables
  //--------------------------------

  /**
   * Cache of connection pools by name.
   */
  Dictionary mConnectionPools = new Hashtable();
  /**
   * Connections checked out per transaction.
   */
  Dictionary mConnections = new Hashtable();
  
  //--------------------------------
  // methods
  //--------------------------------
  
  @Override
  public void doStartService() { 
    try {
      // Once registered, DriverManager.getConnection offers every URL to this driver; a failure is
      // only logged and the service still counts as started.
      DriverManager.registerDriver(this);
    } catch (SQLException exc) {
      if (isLoggingError()) {
        logError("SQLException trying to register the atgpool driver: " + exc);
      }
    }         
  }

  //--------------------------------
  @Override
  public void doStopService() {
    // A stopped registry leaves DriverManager, so a later one answers the URLs.
    try {
      DriverManager.deregisterDriver(this);
    } catch (SQLException exc) {
      if (isLoggingError()) {
        logError("SQLException trying to deregister the atgpool driver: " + exc);
      }
    }
  }

  //--------------------------------
  /**
   * Return the Connection pool to use.
   */
  JDBCConnectionPool getConnectionPool(String pURL) { 
    String poolName;
    // For example "jdbc:atgtrans:ProductPool" fails this test, then loses its 14-character prefix
    // below and leaves the name "ProductPool".
    if (pURL.startsWith(URL_POOL_PREFIX)) {
      poolName = pURL.substring(URL_POOL_PREFIX.length());
    } else if (pURL.startsWith(URL_TRANS_PREFIX)) {
      poolName = pURL.substring(URL_TRANS_PREFIX.length());
    } else {
      // Null here means the URL is not for this driver, and connect and acceptsURL pass that on to
      // DriverManager so it can try other drivers.
      return null;
    }
    
    
    if (poolName == null) return null;
    // Cached pools skip name resolution; entries are added below and removed nowhere in this
    // class.
    JDBCConnectionPool pool = (JDBCConnectionPool)mConnectionPools.get(poolName);
    if (pool != null) return pool;
    
    // resolve to a pool
    pool = (JDBCConnectionPool)resolveName(poolName);
    if (isLoggingDebug()) {
      logDebug("Looking up ConnectionPool named: " + poolName + ", found: " + pool);            
    }
    // A name that does not resolve is not cached, so each later lookup tries resolution again.
    if (pool == null) return null;
    
    // Add to cache for later lookup
    mConnectionPools.put(poolName, pool);
    
    return pool;
  }

  //--------------------------------
  public Connection connect(String pURL, Properties pInfo) throws SQLException { 
    // Dispatches on the prefix alone; a URL with neither prefix yields null without resolving
    // anything.
    if (pURL.startsWith(URL_POOL_PREFIX)) {
      return connectToPool(pURL, pInfo);
    } else if (pURL.startsWith(URL_TRANS_PREFIX)) {
      return connectToTrans(pURL, pInfo);
    }
    return null;
  }

  //--------------------------------
  Connection connectToPool(String pURL, Properties pInfo) throws SQLException {
    // Resolve the pool
    JDBCConnectionPool pool = getConnectionPool(pURL);
    if (pool == null) return null;
    
    try {
      // The current thread's name tags the checkout in the pool and is also given to the wrapper.
      String tag = Thread.currentThread().getName(); 
      ResourceObject resource = pool.checkOut(tag);
      // A null checkout is reported as null, which DriverManager treats as if this driver had not
      // accepted the URL.
      if (resource == null) return null;
      
      Connection conn = (Connection)resource.getResource();
      // Each call returns a fresh wrapper around its own pooled connection, handing the pool and
      // resource object over with it.
      ResourcePoolConnection ret = new ResourcePoolConnection(conn,null,null,Thread.currentThread().getName(), pool, resource);
      return ret;      
    } catch (ResourcePoolException exc) {
      // Only the exception's text is carried into the SQLException.
      throw new SQLException("Unable to check out connection from connection pool: " + exc);
    }
  }

  //--------------------------------
  Connection connectToTrans(String pURL, Properties pInfo) throws SQLException {
    // Resolve the pool
    JDBCConnectionPool pool = getConnectionPool(pURL);
    if (pool == null) return null;
    
    // Use the current transaction, or create and join a new one.
    Transaction trans = Transaction.current();
    // Transaction.current gives this thread's transaction; when none exists one is made and
    // joined, so later connects on this thread find the same one.
    if (trans == null) {
      // Create a transaction that is associated with this thread.
      trans = new Transaction();
      trans.join();
    }


    // Grab the connection already used by this transaction
    Connection ret = (Connection)mConnections.get(trans);
    // One connection per transaction: later connects in the same transaction get back the very
    // same Connection object, so their statements share its uncommitted work.
    if (ret == null) {
      // Grab connection from pool
      try {
        String tag = Thread.currentThread().getName(); 
        ResourceObject resource = pool.checkOut(tag);
        // Unlike connectToPool, the raw pooled connection is returned here, not a
        // ResourcePoolConnection.
        ret = (Connection)resource.getResource();
        // The work is held until the transaction commits or aborts it.
        ret.setAutoCommit(false);

        // Add to cache of connections (for this transaction)
        mConnections.put(trans, ret);
        
        // The anonymous callbacks below can capture only final locals, so the values are copied
        // here.
        final ResourceObject finalResource = resource;
        final Connection finalConnection = ret;
        final Transaction finalTransaction = trans;
        final JDBCConnectionPool finalConnectionPool = pool;
        
        // Create a TransactionResource so that the connection can be committed
        // with the transaction.
        trans.registerResource(new TransactionResource() {
          public int prepare() { 
            // Always votes to commit without checking the connection; a problem surfaces only when
            // commit throws.
            return VOTE_COMMIT;
        }
        public void commit() throws RollbackException {
          handleResourceCommit(finalConnection);          
        }
        public void abort() { 
          handleResourceAbort(finalConnection);
        }
        });
        // Runs after the commit or abort callback, whatever the outcome, and is what drops the
        // cache entry and checks the connection back in.
        trans.registerSynchronization(new Synchronization() {
          public void beforeCompletion() { 
            // No-op
          }
          public void afterCompletion(boolean pCommitted) { 
            handleSynchronizationAfterCompletion(finalTransaction, finalConnection, finalConnectionPool, finalResource);           
          }
          });
      } catch (ResourcePoolException exc) {
        throw new SQLException("Unable to check out connection from connection pool: " + exc);
      }
    } 

    return ret;
  }

  //--------------------------------
  public boolean acceptsURL(String pURL) throws SQLException { 
    // Resolves and caches the pool as a side effect; a URL with a known prefix but an unresolvable
    // name is refused.
    return (getConnectionPool(pURL) != null);
  }

  //--------------------------------
  public DriverPropertyInfo[] getPropertyInfo(String pURL, Properties pInfo) { 
    // No connection properties are described, so callers get an empty array.
    return new DriverPropertyInfo [0];
  }

  //--------------------------------
  public int getMajorVersion() {
    // Together with getMinorVersion this reports driver version 1.0.
    return 1;
  }

  //--------------------------------
  public int getMinorVersion() {
    return 0;
  }

  //--------------------------------
  public boolean jdbcCompliant() {
    // The driver does not claim JDBC compliance.
    return false;
  }

  //--------------------------------
  public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
    // The Driver interface lets a driver decline java.util.logging by throwing this exception.
    throw new java.sql.SQLFeatureNotSupportedException("No java.util.logging of the atgpool driver");
  }

  //--------------------------------
  /**
   * Shim method to call commit. A failed commit is rethrown as a RollbackException.
   */
  public void handleResourceCommit(Connection pConnection) 
    throws RollbackException {

    try {
      pConnection.commit();
    } catch (SQLException exc) {
      // The SQLException is reduced to its toString text in the javax.transaction
      // RollbackException that commit declares.
      throw new RollbackException(exc.toString());
    } 
  }

  //--------------------------------
  /**
   * Shim method to call rollback.
   */
  public void handleResourceAbort(Connection pConnection) {
    try {
      // Rollback errors are discarded, so abort itself never throws.
      pConnection.rollback();
    } catch (SQLException exc) {
      // ignored
    } 
  }

  //--------------------------------
  /**
   * Shim method to call after completion. Will check in connection to pool.
   */
  public void handleSynchronizationAfterCompletion(Transaction pTransaction, Connection pConnection, JDBCConnectionPool pConnectionPool, ResourceObject pResource) {
    try {
      // The map entry is removed first, so it is gone even if the steps after it throw; any
      // SQLException or ResourcePoolException is discarded.
      mConnections.remove(pTransaction);
      // The connection goes back in auto-commit mode, as the pool hands connections out.
      pConnection.setAutoCommit(true);
      pConnectionPool.checkIn(pResource);
    } catch (ResourcePoolException | SQLException exc) {
      // No-op
    } 
  }

  //--------------------------------
  public String[] getTableNames(String pConnectionURL) {
    Connection conn = null;
    ResultSet rs = null;
    try {
      // Opens the connection through DriverManager, so any registered driver, this one included,
      // can serve the URL; the result set and connection are closed in the finally block.
      conn = DriverManager.getConnection(pConnectionURL);
      DatabaseMetaData dmd = conn.getMetaData();
      Vector v = new Vector();
      // Null catalog, schema pattern, table pattern and types ask for every table; column 3 of
      // each row is TABLE_NAME.
      rs = dmd.getTables(null, null, null, null);
      while (rs.next()) {
        v.addElement(rs.getString(3));
      }
      String [] result = new String [v.size()];
      v.copyInto(result);
      return result;
    } catch (SQLException exc) {
      if (isLoggingError()) {
        logError("Can't get tableNames for URL: " + pConnectionURL + " :" + exc);
      }
      // On error an empty array comes back, whereas getColumnNames returns null.
      return new String [0];
    } finally {
      try {
        if (rs != null) rs.close();
      } catch (SQLException exc) {
      }

      try {
        if (conn != null) conn.close();
      } catch (SQLException exc) {
      }
    }
  }

  //--------------------------------
  public String[] getColumnNames(String pConnectionURL, String pTableName) {
    Connection conn = null;
    ResultSet rs = null;
    boolean autoCommitSwitched = false;
    try {
      conn = DriverManager.getConnection(pConnectionURL);
      DatabaseMetaData dmd = conn.getMetaData();
      Vector v = new Vector();

      String database = dmd.getDatabaseProductName();
      // The product name is lowercased so that the substring checks match it in any case.
      database = database.toLowerCase();
      String useTableName;
      if (database.indexOf("oracle") != -1) {
        // Oracle keeps unquoted identifiers in upper case, so a name like "orders" is looked up as
        // "ORDERS".
        useTableName = StringUtils.toUpperCase(pTableName);
      } else {
        useTableName = pTableName;
      }
      
      // sybase: switch to auto-commit before reading the metadata
      if (database.indexOf("sybase") != -1) {
        try {
          // Only a connection outside auto-commit mode is switched; the flag tells the finally
          // block to switch it back, and the rollbacks before and after the switch discard any
          // open work.
          if (!conn.getAutoCommit()) {
            autoCommitSwitched = true;
            conn.rollback();
            conn.setAutoCommit(true);
            conn.rollback();
          }
        } catch (SQLException exc) {
        }
      }
      rs = dmd.getColumns(null, null, useTableName, null);
      while (rs.next()) {
        // Column 4 of each getColumns row is COLUMN_NAME; null catalog, schema and column patterns
        // take every column of the table.
        v.addElement(rs.getString(4));
      }
      String [] result = new String [v.size()];
      v.copyInto(result);
      return result;
    } catch (SQLException exc) {
      if (isLoggingError()) {
        logError("Can't get tableNames for URL: " + pConnectionURL + " :" + exc);
      }
      // An error yields null rather than an empty array.
      return null;
    } finally {
        try {
          if (autoCommitSwitched) {
            // Restores the mode found on entry before the connection is closed.
            conn.setAutoCommit(false);
          }
        } catch (SQLException exc) {
        }

        try {
          if (rs != null) rs.close();
        } catch (SQLException exc) {
        }

      try {
        if (conn != null) conn.close();
      } catch (SQLException exc) {
      }
    }
  }

  /**
   * Returns the names of all JDBCConnectionPool configurations in the
   * same directory as this component. If none exist, it returns
   * an array of length zero.
   *
   * @return The names of the connection pools.
   */
  public String[] getConnectionPoolNames () {
    // The configurations come from the directory holding this component's absolute name and are
    // keyed by component name.
    Dictionary configs = getNucleus().getConfigurations(URLUtils.URIDirectory(getAbsoluteName()));
    Vector v = new Vector();
    Enumeration e = configs.keys();
    while (e.hasMoreElements()) {
      String name = (String)e.nextElement();
      Configuration config = (Configuration)configs.get(name);

      // Entries without a service class are skipped, and subclasses of JDBCConnectionPool count as
      // pools.
      if ((config.getServiceClass() != null) &&
	  (JDBCConnectionPool.class.isAssignableFrom(config.getServiceClass()))) {
	v.addElement(name);
      }
    }
    String contents[] = new String[v.size()];
    v.copyInto(contents);
    return contents;
  }
}
