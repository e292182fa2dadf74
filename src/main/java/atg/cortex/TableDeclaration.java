package atg.cortex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * This is used to declare a table.
 */
public class TableDeclaration
{
  public final static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/TableDeclaration.java#2 $$Change: 768621 $";

  String mName;
  /**
   * Starts with room for 4 columns and doubles on demand. mColumnCount, not the array length,
   * bounds the valid entries.
   */
  ColumnDeclaration[] mColumns = new ColumnDeclaration[4];
  int mColumnCount;
  Dictionary mColumnMap;

  /**
   * The following method is used to create a table description
   * @param pName The name of the table
   */
  public TableDeclaration (String pName)
  {
    mName = pName;
  }

  /**
   * The following method is used to add a column description
   * @param pColumn The description of a column
   */
  public void addColumn (ColumnDeclaration pColumn)
  {
    // Maybe allocate new array
    if (mColumnCount >= mColumns.length) {
      // The fifth column grows the array from 4 to 8.
      ColumnDeclaration[] newa = new ColumnDeclaration[mColumns.length * 2];
      System.arraycopy (mColumns, 0, newa, 0, mColumns.length);
      mColumns = newa;
    }
    mColumns[mColumnCount++] = pColumn;
  }
  /**
   * @returns The table's name
   */ 
  public String getName ()
  { return mName; }
  /**
   * @returns The number of columns in the table
   */ 
  public int getColumnCount ()
  { return mColumnCount; }
  /**
   * Get the column description for the
   *   pIndex'th column.
   * @returns the column declaration for table column pIndex
   */
  public ColumnDeclaration getColumn (int pIndex)
  { return mColumns[pIndex]; }
  /**
   * Get the column declaration with name pColumnName
   * @param pColumnName the name of the column declaration to get
   * @return the column declaration with name pColumnName
   */
  public ColumnDeclaration getColumn (String pColumnName) {
    // Lazy create column map
    synchronized (this) {
      // The map is built once, from the columns present at the first name lookup, so columns added
      // later are not found by name. A repeated name keeps the last column, and a null name makes
      // Hashtable.put throw.
      if (mColumnMap == null) {
	mColumnMap = new Hashtable();
	for (int i = 0; i < getColumnCount(); i++) {
	  ColumnDeclaration cd = getColumn (i);
	  mColumnMap.put (cd.getName(), cd);
	}
      }
    }
    return (ColumnDeclaration) mColumnMap.get (pColumnName);
  }

  /**
   * This method is used to create the table in the database.
   * @param pConnection the DB conneciton in which to create the table
   * @param pTypeInfoMap provides information about JDBC data types and 
   *   data type names supported by the database
   * @exception SQLException If something goes awry
   */
  public void createTable (Connection pConnection, TypeInfoMap pTypeInfoMap)
    throws SQLException
  {
    String sql = getCreateTableStatement (pConnection, pTypeInfoMap);
    Statement stmt = null;
    try {
      stmt = pConnection.createStatement ();
      stmt.executeUpdate (sql);
    } finally {
      // Closes the statement even if execution fails. The connection is left open for the caller.
      if (stmt != null) stmt.close ();
    }
  }
  public String getCreateTableStatement (Connection pConnection, 
					 TypeInfoMap pTypeInfoMap)
    throws SQLException
  {
    // Create the table
    StringBuffer buf = new StringBuffer ();
    // Puts one column per line with commas between them and no trailing semicolon. For example,
    // two columns give the header line, two indented lines with a comma after the first, then a
    // closing parenthesis.
    buf.append ("CREATE TABLE ");
    buf.append (getName());
    buf.append (" (\n");
    int len = getColumnCount();
    for (int i = 0; i < len; i++) {
      buf.append ("  ");
      buf.append (getColumn (i).getDeclaration (pTypeInfoMap));
      if (i < len-1) buf.append (',');
      buf.append ("\n");
    }
    buf.append (')');
    return buf.toString ();
  }
  /**
   * This method is the opposite of createTable, it will
   *   drop the table
   * @param pConnection the DB conneciton from which to drop the table
   * @exception SQLException If something goes awry
   */
  public void dropTable (Connection pConnection)
    throws SQLException
  {
    // Drop the table
    StringBuffer buf = new StringBuffer ();
    buf.append ("DROP TABLE ");
    buf.append (getName());

    Statement stmt = null;
    try {
      stmt = pConnection.createStatement ();
      stmt.executeUpdate (buf.toString ());
    } finally {
      if (stmt != null) stmt.close ();
    }
  }
  /**
   * This method tests to see if a table with the indicated name exist 
   * @param pConnection the DB connection which will be tested
   * @exception SQLException If something goes awry
   */
  public boolean isCreated (Connection pConnection)
   throws SQLException
  {
    DatabaseMetaData dmd = pConnection.getMetaData ();
    ResultSet rs = null;
    try {
      // The name is passed as a pattern with null catalog and schema, so any schema matches and an
      // underscore or percent sign in the name acts as a wildcard. Whether the case of the name
      // matches depends on how the database stores identifiers.
      rs = dmd.getTables (null, null, getName(), null);
      return rs.next ();
    } finally {
      if (rs != null) rs.close ();
    }
  }

}
