package atg.rview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Represents a table.
 */
public class TableDeclaration {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rview/TableDeclaration.java#2 $$Change: 768621 $";

  String mName;
  public String getName() { return mName; }

  /**
   * Starts with room for 4 columns and doubles when full (4, 8, 16). Slots at or beyond
   * mColumnCount are null.
   */
  ColumnDeclaration[] mColumns = new ColumnDeclaration[4];
  int mColumnCount;

  Dictionary mColumnMap;
  
  public TableDeclaration(String pName) {
    mName = pName;
  }
  
  /**
   * Adds a column to the table.
   */
  public void addColumn (ColumnDeclaration pColumn) {
    if (mColumnCount >= mColumns.length) {
      ColumnDeclaration[] newa = new ColumnDeclaration[mColumns.length * 2];
      System.arraycopy (mColumns, 0, newa, 0, mColumns.length);
      mColumns = newa;
    }
    mColumns[mColumnCount ++] = pColumn;
  }
  
  
  /**
   * Gets the number of columns.
   */
  public int getColumnCount () {
    return mColumnCount;
  }
  
  /**
   * Gets a column.
   */
  public ColumnDeclaration getColumn (int pIndex) {
    // Only indexes below getColumnCount hold columns. Higher indexes within the array return null,
    // and indexes past it throw.
    return mColumns[pIndex];
  }
  
  /**
   * Gets a named column.
   */
  public ColumnDeclaration getColumn (String pColumnName) {
    // The name map is built once, on first lookup, from the columns present then. Columns added
    // afterwards are not in it, and with duplicate names the later column wins.
    synchronized (this) {
      if (mColumnMap == null) {
	mColumnMap = new Hashtable ();
		
	for (int i = 0; i < getColumnCount (); ++i) {
	  ColumnDeclaration cd = getColumn (i);
	  mColumnMap.put (cd.getName(), cd);
	}
      }
    }
    return (ColumnDeclaration)mColumnMap.get (pColumnName);
  }
  
  /**
   * Create the table in the database
   */
  public void createTable (Connection pConnection, TypeInfoMap pTypeInfoMap) throws SQLException {
    // The statement is closed in finally even if the update throws.
    String sql = getCreateTableStatement (pConnection, pTypeInfoMap);
    Statement stmt = null;
    try {
      stmt = pConnection.createStatement ();
      stmt.executeUpdate (sql);
    } finally {
      if (stmt != null)
	stmt.close ();
    }
  }
  
  /**
   * Gets a "create table" statement for a table with the given name.
   */
  public String getCreateTableStatement (Connection pConnection, TypeInfoMap pTypeInfoMap) throws SQLException {
    StringBuffer buf = new StringBuffer ();
    buf.append ("CREATE TABLE ");
    buf.append (getName ());
    buf.append (" (\n");

    int len = getColumnCount ();
    // A comma goes after every column but the last. Two columns give "CREATE TABLE t (\n  a ...,\n
    // b ...\n)". No columns gives "CREATE TABLE t (\n)".
    for (int i = 0; i < len; ++i) {
      buf.append ("  ");
      buf.append (getColumn (i).getDeclaration (pTypeInfoMap));
      if (i < len - 1) buf.append (',');
      buf.append ("\n");
    }
	
    buf.append (')');
    return buf.toString ();
  }
  
  
  /**
   * Drops the table from the database
   */
  public void dropTable (Connection pConnection) throws SQLException {
    StringBuffer buf = new StringBuffer ();
    buf.append ("DROP TABLE ");
    buf.append (getName ());
    
      
    Statement stmt = null;
    try { 
      stmt = pConnection.createStatement ();
      stmt.executeUpdate (buf.toString ());
    } finally {
      if (stmt != null)
	stmt.close ();
    }
  }

  /**
   * Gets a value indicating probably true if the table exists in the given connection.
   * @return true if the table is known to exist; false if the table may or may not exist.
   */
  public boolean isCreated (Connection pConnection) throws SQLException {
    DatabaseMetaData dmd = pConnection.getMetaData ();
    ResultSet rs = null;
    try {
      // No catalog or schema is given, so a same-named table in any schema counts. The name is a
      // JDBC pattern, so '_' and '%' match as wildcards.
      rs =  dmd.getTables (null, null, getName (), null);
      // True if at least one matching table row comes back.
      return rs.next ();
    } finally {
      if (rs != null)
	rs.close ();
    }
  }

}
