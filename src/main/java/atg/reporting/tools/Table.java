package atg.reporting.tools;

import atg.rview.TableDeclaration;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The class which models, as an object, a physical table in the database.
 * <p>
 *
 * @see DatabaseType
 */

public abstract class Table {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/tools/Table.java#2 $$Change: 768621 $";

  protected String mTableName;
  protected DatabaseType mDatabaseType;
  protected TableDeclaration mTableDeclaration;

  protected String mInsertString;
  //-------------------------------------------------------
  public void setTableName(String pName) {
    mTableName = pName;
  }

  public String getTableName() {
    return mTableName;
  }
  //-------------------------------------------------------
  public void setDatabaseType(DatabaseType pDatabaseType) {
    mDatabaseType = pDatabaseType;
  }

  public DatabaseType getDatabaseType() {
    return mDatabaseType;
  }
  //------------------------------------------------------
  /**
   *
   * @beaninfo attribute: visualUpdate
   * description: The SQL string to use for the inserts.
  */
  public void setInsertString(String pString) {
    mInsertString = pString;
  }

  public String getInsertString() {
    return mInsertString;
  }
  //------------------------------------------------------
  
  /**
   * Attempts to drop the table represented by this.
   *
   * @exception SQLException if something bad happens
   */
  public void dropTable(Connection conn)
     throws SQLException {
    boolean success = false;
    if (mTableName != null) {
      // Does nothing when the table name is null. Otherwise a new TableDeclaration replaces the
      // previous one on every call.
      mTableDeclaration = new TableDeclaration(mTableName);
      // Nothing is committed or rolled back when the table does not exist.
      if (mTableDeclaration.isCreated(conn)) {
	try {
	  mTableDeclaration.dropTable(conn);
	  success = true;
	} catch (SQLException e) {
	  throw e;
	} finally {
	  // Commits after a successful drop and rolls back otherwise. If the commit or rollback
	  // throws, that exception replaces the one from the drop.
	  try {
	    if (conn != null) {
	      if (success) {
		conn.commit ();
	      } else {
		conn.rollback ();
	      }
	    }
	  } catch (SQLException e) {
	    throw e;
	  }
	}
      }
    }
  }

  /**
   * This method is where the table is actually built out on the database
   * server that is pointed to by the connection.
   *
   * @exception SQLException if something bad happens
   */

  public abstract void buildTable(Connection conn)
    throws SQLException;

  /**
   * Subclasses supply the database-specific SQL for creating and dropping the table.
   */
  protected abstract String getDropTableString();

  protected abstract String buildCreateTableString();
}
