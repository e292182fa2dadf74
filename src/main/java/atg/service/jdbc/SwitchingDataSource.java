/*
 * Implements DataSource by forwarding each call to the first element of the dataSources array,
 * looked up again on every call; the second element is reported as the next one. The array is a
 * plain property, so its order decides which source serves.
 */
package atg.service.jdbc;

import atg.nucleus.GenericService;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A DataSource that hands out the connections of one of several data sources, the current one
 * (the first of dataSources). A deployment writes to the next data source while the current
 * one serves.
 */
public class SwitchingDataSource extends GenericService implements DataSource
{
  DataSource[] mDataSources;

  /** The data sources switched between, in switching order */
  public DataSource[] getDataSources() { return mDataSources; }
  public void setDataSources(DataSource[] pDataSources) { mDataSources = pDataSources; }

  /** @return the data source whose connections are handed out now */
  public DataSource getCurrentDataSource()
  {
    // Throws ArrayIndexOutOfBoundsException for an empty array and NullPointerException if
    // dataSources was never set.
    return mDataSources[0];
  }

  /** @return the data source that becomes current at the next switch */
  public DataSource getNextDataSource()
  {
    // The modulo wraps: with one data source the next is that same source (1 % 1 = 0), and with
    // three it is index 1.
    return mDataSources[1 % mDataSources.length];
  }

  //-------------------------------------
  // DataSource: the current data source's

  public Connection getConnection() throws SQLException { return getCurrentDataSource().getConnection(); }
  public Connection getConnection(String pUser, String pPassword) throws SQLException
  {
    return getCurrentDataSource().getConnection(pUser, pPassword);
  }
  public PrintWriter getLogWriter() throws SQLException { return getCurrentDataSource().getLogWriter(); }
  public void setLogWriter(PrintWriter pOut) throws SQLException { getCurrentDataSource().setLogWriter(pOut); }
  public void setLoginTimeout(int pSeconds) throws SQLException { getCurrentDataSource().setLoginTimeout(pSeconds); }
  public int getLoginTimeout() throws SQLException { return getCurrentDataSource().getLoginTimeout(); }
  /**
   * Always thrown, whatever the data sources support.
   */
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Unwrapping and the wrapper test look only at the current data source, not at this object.
   */
  public <T> T unwrap(Class<T> pClass) throws SQLException { return getCurrentDataSource().unwrap(pClass); }
  public boolean isWrapperFor(Class<?> pClass) throws SQLException { return getCurrentDataSource().isWrapperFor(pClass); }
}
