package atg.reporting.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Implementation of JDBCConnectionSource using a database URL and
 * driver class name. Returns connections configured with no auto commit.
 * <p>
 *
 * @see Table
 * @see java.sql.Connection
 */

public class SimpleJDBCConnectionSource 
implements JDBCConnectionSource {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/tools/SimpleJDBCConnectionSource.java#2 $$Change: 768621 $";

  protected String mDatabaseUrl;
  protected String mDriverClassName;
  protected String mUserName;
  protected String mPassword;

  /**
   * This constructor leaves the user name and password null, and they are passed to DriverManager
   * as they are.
   */
  public SimpleJDBCConnectionSource(String pDatabaseUrl,
                                    String pDriverClassName) {
    mDatabaseUrl = pDatabaseUrl;
    mDriverClassName = pDriverClassName;
  }

  public SimpleJDBCConnectionSource(String pDatabaseUrl,
				    String pDriverClassName,
				    String pUserName,
				    String pPassword) {
    mDatabaseUrl = pDatabaseUrl;
    mDriverClassName = pDriverClassName;
    mUserName = pUserName;
    mPassword = pPassword;
  }

  //-------------------------------------------------------
  /** This will point at a URL that can be passed to the driver manager.
   *
   * @beaninfo
   *        description: The URL of the database to connect to
   */

  public void setDatabaseUrl(String pDatabaseUrl) {
    mDatabaseUrl = pDatabaseUrl;
  }

  public String getDatabaseUrl() {
    return mDatabaseUrl;
  }

  /** This will point at a JDBC compliant driver which can connect to
   * the mDatabaseUrl.
   *
   * @beaninfo
   *        description: The JDBC class name of the driver to use
   */
  
  public void setDriverClassName(String pName) {
    mDriverClassName = pName;
  }

  public String getDriverClassName() {
    return mDriverClassName;
  }

  /**
   * This will hold the user name to use when connecting to the database.
   *
   * @beaninfo
   *        description: User name to use when authenticating with db
   */
  
  public void setUserName(String pUserName) {
    mUserName = pUserName;
  }

  public String getUserName() {
    return mUserName;
  }

  /**
   * This will hold the password to use when connecting to the database.
   *    
   * @beaninfo
   *        description: The password to use when authenticating with the db
   */
  
  public void setPassword(String pPassword) {
    mPassword = pPassword;
  }

  public String getPassword() {
    return mPassword;
  }

  /**
   * This will return a new connection with auto commit turned off.
   *
   * @exception SQLException if something bad happens
   */
  
  public Connection getConnection()
    throws SQLException {
    try {
      // Loading the driver class by name lets it register itself with DriverManager. A missing
      // class becomes an SQLException that carries no cause.
      Class.forName(getDriverClassName());
    }catch (ClassNotFoundException e) {
      throw new SQLException("couldn't find driver class");
    }
    // Every call opens a new physical connection; nothing is pooled or reused.
    Connection conn = DriverManager.getConnection(getDatabaseUrl(), getUserName(), getPassword());
    // With auto-commit off, callers must commit or roll back themselves. SqlIdSource, Table and
    // TableTools all do so explicitly.
    conn.setAutoCommit(false);
    return conn;
  }
  
  /**
   * This will close the given connection.
   *
   * @exception SQLException if something bad happens
   */
  
  public void returnConnection(Connection conn)
    throws SQLException {
    // Returning a connection closes it, so it cannot be used again afterwards.
    conn.close();
  }
}
