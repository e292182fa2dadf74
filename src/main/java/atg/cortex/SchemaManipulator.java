package atg.cortex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * This class is used to create, drop, and test the presence of tables.
 */
public class SchemaManipulator
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/SchemaManipulator.java#2 $$Change: 768621 $";

  public static final int LIST = 1;
  public static final int TEST = 2;
  public static final int DROP = 3;
  public static final int CREATE = 4;
  public static final int PRINTSQL = 5;
  /**
   * Maps the first command-line flag to an operation code. Any other string gives -1, which fails
   * the usage check.
   */
  static int getOperation (String pOperation) {
    if ("-l".equals (pOperation)) return LIST;
    if ("-t".equals (pOperation)) return TEST;
    if ("-d".equals (pOperation)) return DROP;
    if ("-c".equals (pOperation)) return CREATE;
    if ("-p".equals (pOperation)) return PRINTSQL;
    return -1;
  }
  /**
   * This method is called from main and is invoked in the following manner: <br>
   *  java &lt;pProgramName&gt; -l [-t] [-d] [-c] [-p] &lt;driverClass&gt; &lt;databaseURL&gt; 
   *    &lt;userName&gt; [&lt;password&gt;] <br>
   * This method can list, create, drop, or execute a test on pTables.
   * @exception SQLException Thrown if creation, 
   *              testing, or dropping the tables has a problem
   * @param pProgramName Used for help message
   * @param pTables An array of table descriptions, order is important
   */
  public static void manipulate (String[] pArgs,
				 TableDeclaration[] pTables,
				 String pProgramName)
    throws SQLException, ClassNotFoundException
  {
    int op = -1;
    // Every operation except -l needs the driver class, URL and user name, with the password
    // optional, so 4 or 5 arguments in all. -l ignores anything after the flag.
    if (pArgs.length < 1 || 
	(op = getOperation (pArgs[0])) < 0 ||
	(op != LIST && pArgs.length != 4 && pArgs.length != 5)) {
      System.err.println ("Usage: java " + pProgramName + " -[l|t|d|c|p] <driverClass> <databaseURL> <userName> <password>");
      System.err.println ("  -l = list tables handled by this");
      System.err.println ("  -t = test existence of tables");
      System.err.println ("  -d = drop tables");
      System.err.println ("  -c = create tables");
      System.err.println ("  -p = print SQL statements that will create tables");
      // Exits the JVM with status -1 rather than throwing, so callers never regain control after
      // bad arguments.
      System.exit (-1);
    }

    // Unpack arguments
    Connection c = null;
    if (op != LIST) {
      String driverClass = pArgs[1];
      String databaseURL = pArgs[2];
      String userName = pArgs[3];
      // A missing password is sent as an empty string.
      String password = "";
      if (pArgs.length >= 5) password = pArgs[4];

      // Connect to the database
      Class.forName (driverClass);
      // Class.forName above loads the driver class so DriverManager can find a driver for this
      // URL.
      c = DriverManager.getConnection (databaseURL, userName, password);
      // All statements run in one transaction that is committed at the end. An exception from an
      // operation skips the commit.
      c.setAutoCommit (false);
    }

    switch (op) {
    case LIST: list (pTables); break;
    case TEST: test (pTables, c); break;
    case DROP: drop (pTables, c); break;
    case CREATE: create (pTables, c); break;
    case PRINTSQL: printSql (pTables, c); break;
    default: break;
    }

    // c is null only for -l, which never touches the database.
    if (c != null) c.commit ();
  }

  /**
   * This method just lists the tables present in pTables
   * @param pTables An array of table descriptions, order is important
   */
  static void list (TableDeclaration[] pTables) {
    System.out.println ("Listing " + pTables.length + " table" +
			(pTables.length==1 ?"" : "s"));
    for (int i = 0; i < pTables.length; i++) {
      TableDeclaration td = pTables[i];
      System.out.println ("tableName: " + td.getName() + "  columnCount: " + td.getColumnCount());
    }
  }
  /**
   * This method just tests the existence of the tables described in pTables
   * @exception SQLException Thrown if testing the tables has a problem
   * @param pTables An array of table descriptions, order is important
   */
  static void test (TableDeclaration[] pTables, Connection pConnection)
    throws SQLException
  {
    System.out.println ("Testing the existence of " + pTables.length + " table" +
			(pTables.length==1 ?"" : "s"));
    for (int i = 0; i < pTables.length; i++) {
      TableDeclaration td = pTables[i];
      System.out.print ("Table " + td.getName());
      if (td.isCreated (pConnection))
	System.out.println (" exists");
      else
	System.out.println (" does not exist");
    }
  }
  /**
   * This method drops the tables specified by pTables from the database
   *   in reverse order
   * @exception SQLException Thrown if an error occurs dropping a table
   * @param pTables An array of table descriptions, order is important
   */
  static void drop (TableDeclaration[] pTables, Connection pConnection)
    throws SQLException
  {
    System.out.println ("Dropping " + pTables.length + " table" +
			(pTables.length==1 ?"" : "s"));
    // Drops in reverse array order, so a table declared after another is dropped before it.
    for (int i = pTables.length-1; i >= 0; i--) {
      TableDeclaration td = pTables[i];
      // Missing tables are reported and skipped. create has no such check and leaves an existing
      // table for the database to reject.
      if (!td.isCreated (pConnection))
	System.out.println ("Table " + td.getName() + " does not exist");
      else {
	td.dropTable (pConnection);
	System.out.println ("Table " + td.getName() + " dropped");
      }
    }
  }
  /**
   * This method creates the tables specified by pTables in the database
   *   in order 
   * @exception SQLException Thrown if an error occurs creating a table
   * @param pTables An array of table descriptions, order is important
   */
  static void create (TableDeclaration[] pTables, Connection pConnection)
    throws SQLException
  {
    System.out.println ("Creating " + pTables.length + " table" +
			(pTables.length==1 ?"" : "s"));
    // Type information is read once and shared by every table.
    TypeInfoMap map = new TypeInfoMap (pConnection);
    for (int i = 0; i < pTables.length; i++) {
      TableDeclaration td = pTables[i];
      td.createTable (pConnection, map);
      System.out.println ("Table " + td.getName() + " created");
    }
  }
  static void printSql (TableDeclaration[] pTables, Connection pConnection)
    throws SQLException
  {
    TypeInfoMap map = new TypeInfoMap (pConnection);
    for (int i = 0; i < pTables.length; i++) {
      TableDeclaration td = pTables[i];
      System.out.print (td.getCreateTableStatement (pConnection, map));
      // Separates statements with a semicolon; the last one gets only a newline.
      if (i < pTables.length-1) System.out.println (";");
      else System.out.println ();
    }
  }

}
