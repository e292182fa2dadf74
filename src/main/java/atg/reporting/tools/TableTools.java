/*
 * Decides whether a named table exists by asking the connection's JDBC metadata for objects of
 * type TABLE in the connection's current catalog, with the schema pattern set to the database user
 * name. Any returned row counts as a match. The finally block closes the result set and commits
 * the connection whether or not the lookup failed.
 */
package atg.reporting.tools;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Useful methods for dealing with tables, such as testing whether a
 * table exists.
 * <p>
 *
 * @see Table
 * @see java.sql.DatabaseMetaData
 */

public class TableTools {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/tools/TableTools.java#2 $$Change: 768621 $";

  public boolean TestTableExistance(Connection pConnection,
				    String pTableName)
    throws SQLException {

    boolean tableExists = false;
    ResultSet catResultSet   = null;
    
    try{
      DatabaseMetaData tDatabaseMetaData = pConnection.getMetaData();
      String catalog      = pConnection.getCatalog();
      // Only tables in the schema named after the connected user can match, so a table that exists
      // under another schema is reported as absent.
      String schemaPattern= tDatabaseMetaData.getUserName();
      String[] types      = {"TABLE"};
      
      // The table name is passed as a JDBC pattern, so any '_' or '%' in it matches other
      // characters.
      catResultSet = tDatabaseMetaData.getTables(catalog, schemaPattern, pTableName, types);
      
      while (catResultSet.next()) {
	tableExists = true;
      }
    } catch (SQLException e) {
      throw e;
    }  finally {
      try {
	if (pConnection != null) {
	  if (catResultSet != null) {
	    catResultSet.close();
	  }
	  // Ends whatever transaction the metadata call opened on a connection with auto-commit off.
	  pConnection.commit();
	}
      } catch (SQLException e) {
	throw e;
      }
    }
    return tableExists;
  }
}
