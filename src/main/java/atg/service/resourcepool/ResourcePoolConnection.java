/*
 * Wraps a connection checked out of a JDBCConnectionPool and is handed to callers in place of the
 * pooled one. Every call goes through conn(), which fails with SQLException once the wrapper is
 * closed; commit and rollback also count themselves in the optional ConnectionStats. close clears
 * the reference first and then checks the ResourceObject back into the pool, so the pooled
 * connection stays open and this wrapper can no longer reach it.
 */
package atg.service.resourcepool;

import atg.nucleus.logging.ApplicationLogging;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection checked out of a JDBCConnectionPool. It passes every call to
 * the pooled connection, except close, which checks the connection back into
 * the pool; after close the wrapper can't be used.
 */
public class ResourcePoolConnection implements Connection {

  /**
   * Null once close has run; every delegating call checks this through conn().
   */
  Connection mConnection;
  ConnectionStats mStats;
  ApplicationLogging mLogger;
  String mTag;
  JDBCConnectionPool mPool;
  /**
   * This is what close hands back to mPool.checkIn; the wrapper never closes mConnection itself.
   */
  ResourceObject mResource;

  /**
   * @param pConnection the pooled connection
   * @param pStats counts commits and rollbacks, or null
   * @param pLogger logs the check-in, or null
   * @param pTag tag of the checkout
   * @param pPool the pool the connection came from
   * @param pResource the pool's resource for the connection
   */
  public ResourcePoolConnection(Connection pConnection, ConnectionStats pStats, ApplicationLogging pLogger,
                                String pTag, JDBCConnectionPool pPool, ResourceObject pResource) {
    // No argument is checked; pStats and pLogger may be null, and a null pPool would only fail at
    // close.
    mConnection = pConnection;
    mStats = pStats;
    mLogger = pLogger;
    mTag = pTag;
    mPool = pPool;
    mResource = pResource;
  }

  /** The pooled connection, while checked out */
  Connection conn() throws SQLException {
    // The tag in the message names which checkout used the connection after giving it back.
    if (mConnection == null)
      throw new SQLException("Connection " + mTag + " is closed");
    return mConnection;
  }

  /** Checks the connection back into its pool. */
  public synchronized void close() throws SQLException {
    // A second close returns here without touching the pool, so one wrapper checks its resource in
    // at most once.
    if (mConnection == null)
      return;
    // The field is cleared before check-in and under the lock, so even if checkIn throws, the
    // wrapper stays closed and later calls fail in conn().
    mConnection = null;
    if (mLogger != null && mLogger.isLoggingDebug())
      mLogger.logDebug("checking in connection " + mTag);
    try {
      mPool.checkIn(mResource);
    }
    catch (ResourcePoolException exc) {
      // ResourcePoolException is not an SQLException, so it is wrapped to fit Connection.close;
      // the wrapper is already closed at this point.
      throw new SQLException("Unable to check in connection to connection pool: " + exc, exc);
    }
  }

  public boolean isClosed() throws SQLException {
    // Reports closed once this wrapper has been closed, even though the pooled connection itself
    // is still open.
    return mConnection == null || mConnection.isClosed();
  }

  public void commit() throws SQLException {
    conn().commit();
    // The commit is counted only when it returned; a commit that throws is not counted.
    if (mStats != null) mStats.incrementCommitCount();
  }

  public void rollback() throws SQLException {
    conn().rollback();
    if (mStats != null) mStats.incrementRollbackCount();
  }

  /**
   * Each of these calls goes to the pooled connection through conn(), so it throws SQLException
   * after close; statements and other objects are created on the pooled connection itself.
   */
  public Statement createStatement() throws SQLException { return conn().createStatement(); }
  public Statement createStatement(int pType, int pConcurrency) throws SQLException { return conn().createStatement(pType, pConcurrency); }
  public Statement createStatement(int pType, int pConcurrency, int pHoldability) throws SQLException { return conn().createStatement(pType, pConcurrency, pHoldability); }
  public PreparedStatement prepareStatement(String pSql) throws SQLException { return conn().prepareStatement(pSql); }
  public PreparedStatement prepareStatement(String pSql, int pType, int pConcurrency) throws SQLException { return conn().prepareStatement(pSql, pType, pConcurrency); }
  public PreparedStatement prepareStatement(String pSql, int pType, int pConcurrency, int pHoldability) throws SQLException { return conn().prepareStatement(pSql, pType, pConcurrency, pHoldability); }
  public PreparedStatement prepareStatement(String pSql, int pKeys) throws SQLException { return conn().prepareStatement(pSql, pKeys); }
  public PreparedStatement prepareStatement(String pSql, int[] pColumns) throws SQLException { return conn().prepareStatement(pSql, pColumns); }
  public PreparedStatement prepareStatement(String pSql, String[] pColumns) throws SQLException { return conn().prepareStatement(pSql, pColumns); }
  public CallableStatement prepareCall(String pSql) throws SQLException { return conn().prepareCall(pSql); }
  public CallableStatement prepareCall(String pSql, int pType, int pConcurrency) throws SQLException { return conn().prepareCall(pSql, pType, pConcurrency); }
  public CallableStatement prepareCall(String pSql, int pType, int pConcurrency, int pHoldability) throws SQLException { return conn().prepareCall(pSql, pType, pConcurrency, pHoldability); }
  public String nativeSQL(String pSql) throws SQLException { return conn().nativeSQL(pSql); }
  /**
   * This changes the pooled connection itself; ResourceObject.start and commit or rollback switch
   * the same auto-commit flag while the connection is enlisted in a transaction.
   */
  public void setAutoCommit(boolean pAutoCommit) throws SQLException { conn().setAutoCommit(pAutoCommit); }
  public boolean getAutoCommit() throws SQLException { return conn().getAutoCommit(); }
  /**
   * Rolling back to a savepoint goes straight through and is not counted in mStats.
   */
  public void rollback(Savepoint pSavepoint) throws SQLException { conn().rollback(pSavepoint); }
  public Savepoint setSavepoint() throws SQLException { return conn().setSavepoint(); }
  public Savepoint setSavepoint(String pName) throws SQLException { return conn().setSavepoint(pName); }
  public void releaseSavepoint(Savepoint pSavepoint) throws SQLException { conn().releaseSavepoint(pSavepoint); }
  public DatabaseMetaData getMetaData() throws SQLException { return conn().getMetaData(); }
  public void setReadOnly(boolean pReadOnly) throws SQLException { conn().setReadOnly(pReadOnly); }
  public boolean isReadOnly() throws SQLException { return conn().isReadOnly(); }
  public void setCatalog(String pCatalog) throws SQLException { conn().setCatalog(pCatalog); }
  public String getCatalog() throws SQLException { return conn().getCatalog(); }
  public void setSchema(String pSchema) throws SQLException { conn().setSchema(pSchema); }
  public String getSchema() throws SQLException { return conn().getSchema(); }
  public void setTransactionIsolation(int pLevel) throws SQLException { conn().setTransactionIsolation(pLevel); }
  public int getTransactionIsolation() throws SQLException { return conn().getTransactionIsolation(); }
  public SQLWarning getWarnings() throws SQLException { return conn().getWarnings(); }
  public void clearWarnings() throws SQLException { conn().clearWarnings(); }
  public Map<String, Class<?>> getTypeMap() throws SQLException { return conn().getTypeMap(); }
  public void setTypeMap(Map<String, Class<?>> pMap) throws SQLException { conn().setTypeMap(pMap); }
  public void setHoldability(int pHoldability) throws SQLException { conn().setHoldability(pHoldability); }
  public int getHoldability() throws SQLException { return conn().getHoldability(); }
  public Clob createClob() throws SQLException { return conn().createClob(); }
  public Blob createBlob() throws SQLException { return conn().createBlob(); }
  public NClob createNClob() throws SQLException { return conn().createNClob(); }
  public SQLXML createSQLXML() throws SQLException { return conn().createSQLXML(); }
  public Array createArrayOf(String pType, Object[] pElements) throws SQLException { return conn().createArrayOf(pType, pElements); }
  public Struct createStruct(String pType, Object[] pAttributes) throws SQLException { return conn().createStruct(pType, pAttributes); }
  /**
   * Answers false after close instead of throwing, unlike the calls that go through conn().
   */
  public boolean isValid(int pTimeout) throws SQLException { return mConnection != null && mConnection.isValid(pTimeout); }
  public void setClientInfo(String pName, String pValue) throws SQLClientInfoException { mConnection.setClientInfo(pName, pValue); }
  public void setClientInfo(Properties pProperties) throws SQLClientInfoException { mConnection.setClientInfo(pProperties); }
  public String getClientInfo(String pName) throws SQLException { return conn().getClientInfo(pName); }
  public Properties getClientInfo() throws SQLException { return conn().getClientInfo(); }
  public void abort(Executor pExecutor) throws SQLException { conn().abort(pExecutor); }
  public void setNetworkTimeout(Executor pExecutor, int pMillis) throws SQLException { conn().setNetworkTimeout(pExecutor, pMillis); }
  public int getNetworkTimeout() throws SQLException { return conn().getNetworkTimeout(); }
  public <T> T unwrap(Class<T> pInterface) throws SQLException { return conn().unwrap(pInterface); }
  public boolean isWrapperFor(Class<?> pInterface) throws SQLException { return conn().isWrapperFor(pInterface); }
}
