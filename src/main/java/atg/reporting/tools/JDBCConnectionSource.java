package atg.reporting.tools;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An interface which is used by various components to allow
 * them to get to databases over JDBC connections without having to know
 * the details of how each connection was made or where it came from.
 * <p>
 */

public interface JDBCConnectionSource {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/tools/JDBCConnectionSource.java#2 $$Change: 768621 $";

  /**
   * A connection obtained here should go back through returnConnection on the same source. One
   * implementation closes it and another checks it back into a pool.
   */
  public Connection getConnection() throws SQLException;
  public void returnConnection(Connection pConnection) throws SQLException;
}
