package atg.reporting.datacollection;

import atg.reporting.tools.JDBCConnectionSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Utility class for generating server-unique primary key sequences for DAS tables.
 * Uses a database table as well as a JDBC connection source to generate id's in
 * blocks. 
 * <p>
 * An indices table is consulted to retrieve a starting id.  This table
 * is assumed to have a column holding table names and a column holding
 * the next id for each of those tables.  It is expected that a record exists for
 * each table using this id source; reserving ids updates that
 * record to increase the starting point for id's for that table.
 * <p>
 * The table used to hold this data can be configured as can the column
 * names within that table.
 * <p>
 *
 * @beaninfo
 *   icon: image=../../images/ConnectionPool.gif
 *   description: A utility component for handling primary keys for DAS tables
 */

public class SqlIdSource {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/reporting/datacollection/SqlIdSource.java#2 $$Change: 768621 $";

  protected String mIndicesTableName;
  protected String mTableNameColumnName;
  protected String mNextIdColumnName;
  protected JDBCConnectionSource mConnectionSource;
  
  /**
   * This property is the name of the table which has indices stored for
   * table's ids (whatever they may be).
   * 
   * @beaninfo
   *        description: The table that contains the ids
   *     
   * @beaninfo
   *        visual: false
   *        description: The name of the table used to store the next id to be reserved for each physical table
   */

  public void setIndicesTableName(String pName) {
    mIndicesTableName = pName;
  }
  
  public String getIndicesTableName() {
    return mIndicesTableName;
  }


  /** The name of the column in the indices table containing a tablename for
   * which there is a next id associated.
   *
   * @beaninfo
   *        description: The name of the column that lists table names
   */

  public void setTableNameColumnName(String pName) {
    mTableNameColumnName = pName;
  }
  
  public String getTableNameColumnName() {
    return mTableNameColumnName;
  }

  /** The name of the column in the indices table containing the next id to use
   * for the table recorded in the row which contains this id.
   *
   * @beaninfo
   *        description: The name of the column in the indices table that has next available id info
   */
  
  public void setNextIdColumnName(String pName) {
    mNextIdColumnName = pName;
  }
  
  public String getNextIdColumnName() {
    return mNextIdColumnName;
  }

  /** This is used to get a connection to the database.
   *
   * @beaninfo
   *        description: The connection used to access the database
   */
  
  public void setConnectionSource(JDBCConnectionSource pSource) {
    mConnectionSource = pSource;
  }

  public JDBCConnectionSource getConnectionSource() {
    return mConnectionSource;
  }

  /**
   * Adds pBurnFactor to the stored next id for pTable, reads the new value back in the same
   * transaction and returns the first id of the reserved block. For example, a stored 1000 with a
   * burn factor of 100 becomes 1100 and the method returns 1001, so the caller owns 1001 through
   * 1100.
   */
  protected long reserveIds(int pBurnFactor,
			    String pTable) throws SQLException {
    // open a lock, find the current id and burn more than you need, unlock.
    Connection conn = null;
    PreparedStatement selectStatement = null;
    PreparedStatement updateStatement = null;
    ResultSet         results         = null;
    boolean success = false;
    long answer = 0;

    //    acquire a lock
    conn = mConnectionSource.getConnection();
    try {
      success = false;
      try {
	// Table and column names are joined into the SQL text; only the burn factor and pTable are
	// bound. All three name properties must be set before this runs.
	String updateSQL = "UPDATE " + mIndicesTableName +
	  " SET " + mNextIdColumnName + '=' + mNextIdColumnName + " + ?" +
	  " WHERE " + mTableNameColumnName + " = ?";
	updateStatement = conn.prepareStatement(updateSQL);
	updateStatement.setLong(1, pBurnFactor);
	updateStatement.setString(2, pTable);

	String selectSQL = 
	  "SELECT " + mNextIdColumnName +
	  " FROM " + mIndicesTableName + 
	  " WHERE " + mTableNameColumnName +" = ?";
	selectStatement = conn.prepareStatement(selectSQL);
	selectStatement.setString(1, pTable);


	// The update runs before the select so the value read back is the one this transaction wrote.
	// The row stays locked until commit or rollback.
	updateStatement.execute();

	//    read out the next id
	results = selectStatement.executeQuery();

	// This path returns 0 without committing, and the finally block then rolls the increment back.
	if (results == null) {
	  return answer;
	}

	// If no row names pTable, next() is false and getLong throws. The increment is then rolled
	// back.
	results.next();
	answer = results.getLong(1) - pBurnFactor + 1;

	//    commit (releases lock)
	conn.commit();
	success = true;

      }finally {
	if (updateStatement != null) {
	  try {
	    updateStatement.close();
	  } catch (SQLException e) {
	    //no need to do anything fancy 
	    //an exception or lack thereof will have already
	    //been trapped
	    ;
	  }
	}

	if (selectStatement != null) {
	  try {
	    selectStatement.close();
	  } catch (SQLException e) {
	    ;//no need to do anything fancy 
	      //an exception or lack thereof will have already
	      //been trapped
	  }
	}
	  
	if (results != null) {
	  try {
	    results.close();
	  } catch (SQLException e) {
	    ;//no need to do anything fancy 
	      //an exception or lack thereof will have already
	      //been trapped
	  }
	}

	// Any failure before the commit undoes the increment, so no ids are consumed for a call that
	// did not return them.
	if (!success) {
	  conn.rollback();
	}
      }
    }finally {
      // The connection goes back to the source even when the rollback itself throws.
      mConnectionSource.returnConnection(conn);
    } 
    return answer;
  }
}
