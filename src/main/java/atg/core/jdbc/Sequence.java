package atg.core.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
  Provides a sequence of unique integers.
***/

public class Sequence {
   /**
    * CLASS_VERSION String
    */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/Sequence.java#2 $$Change: 768621 $";


private String  tableName;
private int     granularity;
/**
 * Starts at 0, which is a multiple of any granularity, so the first next() always goes to the
 * database.
 */
private int     nextValue;

  /**
    Constructor.
    @param tableName the name of the table in which the current value of
      the sequence will be stored.  This is the table created with the 
      create method.
  ***/

public Sequence(String tableName) {
  this.tableName = tableName;
  this.granularity = 1;
} 

  /**
    Constructor.
    @param tableName the name of the table in which the current value of
      the sequence will be stored.  This is the table created with the 
      create method.
    @param granularity the number of values to retrieve from the database
      each time the client runs out of locally cached values.
  ***/

public Sequence(String tableName, int granularity) {
  this.tableName = tableName;
  // granularity must be positive; 0 makes the % in next() throw ArithmeticException.
  this.granularity = granularity;
} 

public boolean mIsOracle = false;

/**
 * @param pValue true if we are talking to Oracle
 */
public void setIsOracle (boolean pValue) {
  mIsOracle = pValue;
}
/**
 * @exclude 
 */
public boolean getIsOracle () {
  return mIsOracle;
}

  /**
    Creates a database table to keep the sequence value in
    @param dbConn a database connection
    @exception java.sql.SQLException if an error occurs
  ***/

public void create(Connection dbConn) 
    throws SQLException
{
  PreparedStatement stmt = null;

  try {
      stmt = dbConn.prepareStatement(
        "create table " + tableName + " (" +
        "  sequence int" + 
        ")");
        
      stmt.execute();
      stmt.close();
      
      stmt = null;
      
      // The seed row starts the sequence at 0. next() updates every row and reads the first one
      // returned, so the table is meant to hold only this row.
      stmt = dbConn.prepareStatement(
        "insert into " + tableName + " (sequence) values (0)");
      
      stmt.execute();
  } finally {
    if (stmt != null) stmt.close();
  }
}

  /**
    Drops the table used to store the sequence value
    @param dbConn a database connection
  ***/

public void drop(Connection dbConn)
  throws SQLException
{
  PreparedStatement stmt = null;

  try {
      // Errors are swallowed, so dropping a missing table has no effect.
      stmt = dbConn.prepareStatement("drop table " + tableName);
      stmt.execute();
  } catch (SQLException ex) {
    // failures to drop the table are ignored
  } finally {
    if (stmt != null) {
      try { stmt.close(); } catch (SQLException ex2) { }
      stmt = null;
    }
  }
}

  /**
    Returns the name of the table which stores the current value of this
    sequence
  ***/

public String getTableName() {
  return tableName;
}

  /**
    Returns the next integer in the sequence
    @exception java.sql.SQLException if an error occurs
  ***/

public synchronized int next(Connection dbConn)
    throws SQLException
{
  // Values are served from the cached block until nextValue reaches a multiple of granularity.
  // With granularity 10, the stored value goes from 0 to 10, the select yields 0, and calls return
  // 0 through 9 before fetching again at 10.
  if (nextValue % granularity != 0) return nextValue++;
  
  Statement stmt = null;
  ResultSet rs = null;
  
  try {
    try {  
      stmt = dbConn.createStatement();
      
      if (!mIsOracle) {

        // Sent as one batch, so the results mix update counts and the select's rows, and the loop
        // below has to skip past them.
        stmt.execute(
          "  begin transaction " +
          "  update " + tableName + " set sequence=sequence+" + granularity + " " +
          "  select sequence-" + granularity + " from " + tableName + " " +
          "  commit transaction");

      } else {
        // The update runs before the select, so subtracting granularity gives the first value of
        // the block just reserved.
        stmt.execute("update " + tableName + " set sequence=sequence+" + granularity);
        stmt.execute("select sequence-" + granularity + " from " + tableName);
      }

      // skip update counts and empty results until the first row of the select
      while ((rs = stmt.getResultSet()) == null || !rs.next()) {
        // getMoreResults returning false together with an update count of -1 means no results
        // remain.
        if (stmt.getMoreResults() || stmt.getUpdateCount() != -1) continue;
        throw new SQLException("Unexpected result set from Sequence query");
      }
      nextValue = rs.getInt(1);
      if (mIsOracle) {
        stmt.execute("commit work");
      }

    } finally {
      if (rs != null) rs.close();
      if (stmt != null) stmt.close();
    }
    
    dbConn.commit();
  } catch (SQLException ex) {
    // A failed step is rolled back before rethrowing, so the increment is not committed without
    // its value being handed out.
    dbConn.rollback();
    throw ex;
  }
  
  return nextValue++;
}

}
