package atg.common.access;

import java.util.Date;
import java.util.Dictionary;
import java.util.Vector;

// ----------------------------------------------------------------------
/**
 * This utility class represents a (key,value) pair implemented via 2 vectors.
 * It implements no formalized database standard but provides data 
 * massage services to 'easily' insert a set of values 
 * into a database table (create) and read a set of values (read).
 * Each value added will be converted to its proper string 
 * representation. 
 */
public class SQLSyntax {
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLSyntax.java#2 $$Change: 768621 $";

  /**
   * Emitted unquoted, so the database receives SQL NULL rather than a four-character string.
   */
  public static final String kSQLNull = "null";
  protected static final String kPlaceHolderMarker = "?";
  /**
   * mColumns and mValues are parallel: entry i of each belongs together. add(String) extends only
   * mColumns, after which the two no longer pair up.
   */
  protected Vector mColumns = new Vector();
  protected Vector mValues = new Vector();

  protected SQLDialect mDialect = null;
  //------------------------------------------------------------------------
  /**
   * Construct using default SQLDialect 
   */
  public SQLSyntax() {
    // Uses the shared static default: the dialect last passed to SQLSyntax(SQLDialect), or a plain
    // SQLDialect if none was.
    mDialect = sDialect;

  }  
  //------------------------------------------------------------------------
  /**
   * Construct using given dialect 
   * @param iDialect is the desired SQLDialect to use.
   */
  public SQLSyntax(SQLDialect iDialect) {
    // Also replaces the static default, so later no-argument instances and sqlValue(Object) use
    // this dialect too.
    mDialect = iDialect;
    // they are probably only construcing once
    // but go ahead and make the static default also
    sDialect = mDialect;
  }  
  //------------------------------------------------------------------------
  /**
   * Add an element to be inserted into some table. If value is null, it will
   * be inserted without quotes (so it inserts a null value).
   * @param iKey is the desired column
   * @param iValue is the desired corresponding value
   */
  public void add(String iKey,Object iValue){
    // add the column and its relevant value
    mColumns.addElement(iKey);
    // A null value is kept and later rendered as unquoted null by sqlValue.
    mValues.addElement(iValue);
  }
  //------------------------------------------------------------------------
  /**
   * Add an element to be inserted into some table. If value is null, the
   * default value is added instead.
   * @param iKey is the desired column
   * @param iValue is the desired corresponding value
   * @param iDefault is the 'fall back' value
   */
  public void add(String iKey,Object iValue,Object iDefault){
    // if iValue is not null...add it else add the default value
    add(iKey,(iValue==null)?iDefault:iValue);
  }
  //------------------------------------------------------------------------
  /**
   * Add a column to be selected from some table.
   * @param iKey is the desired column
   */
  public void add(String iKey){
    // add the column 
    mColumns.addElement(iKey);
  }
  //------------------------------------------------------------------------
  /**
   * Retrieve the list of columns, as in something that looks like:
   * column1, column2, column3, ... columnN
   * @return the entire contents of the columns vector
   */
  public String columns(){
    int nitems = mColumns.size();
    StringBuffer columns = new StringBuffer();
    boolean firstOne = true;
    for (int i = 0; i < nitems; i++) {
      Object column = mColumns.elementAt(i);
      // Separator goes before every item but the first; an empty list yields "".
      if (!firstOne) {
        columns.append(", ");
      } else {
        firstOne = false;
      }
      columns.append(column.toString());
    }

    return columns.toString();
  }
  //------------------------------------------------------------------------
  /**
   * Retrieve the list of values, as in something that looks like:
   * 1, 2, 3, ... N
   * @return the entire contents of the values vector
   */
  public String values(){
    int nitems = mValues.size();
    StringBuffer values = new StringBuffer();
    boolean firstOne = true;
    for (int i = 0; i < nitems; i++) {
      Object value = mValues.elementAt(i);
      if (!firstOne) {
        values.append(", ");
      } else {
        firstOne = false;
      }
      // values need to be appended as their proper string
      // representations. null values become SQL null
      values.append(sqlValue(mDialect,value));
    }
    // Nothing checks that mValues and mColumns have the same count, so insertStatement can emit
    // lists of unequal length.
    return values.toString();
  }
  //------------------------------------------------------------------------
  /**
   * Return an SQL string in the form of
   * insert into table-name () values() ....
   * @param iTable is the desired table
   */
  public String insertStatement(String iTable){
    // retrieve columns and values and put them together
    // comes out looking like:
    // insert into table () values () ....
    return  new StringBuffer("insert into ")
      .append(iTable)
      .append(" (")
      .append(columns())
      .append(") values (")
      .append(values())
      .append(") ").toString();
  }
  //--------------------------------------------------------------------------
  /**
   * Return an SQL string in the form of
   * select columns() from table-name
   * @param iTable is the desired table
   */
  public String selectStatement(String iTable){
    return new StringBuffer("select ")
      .append(columns())
      .append(" from ")
      .append(iTable)
      .append(" ").toString();
  }
  //--------------------------------------------------------------------------
  /**
   * Return formatted value such that it may be used in a fully formed SQL
   * statement: null as SQL null, byte arrays as hex literals, place holders
   * as '?', dates in the dialect's format, numbers and literals unquoted and
   * everything else as a quoted string.
   * @param iDialect is the desired SQLDialect to use.
   * @param iValue is the desired Object value 
   */
  public static String sqlValue(SQLDialect iDialect,Object iValue) {
    // a null value (sql null) has to be treated specially
    if (iValue == null) {
      return kSQLNull;
    } else if (iValue instanceof byte[]) {
	  // Each byte becomes two hex digits, so {10, -1} gives 0x0aff and an empty array just 0x.
	  StringBuffer hexString = new StringBuffer("0x");
	  for(int i = 0; i < ((byte[])iValue).length; i++) {
			// The & 0xFF undoes sign extension; without it byte -1 would print as -1 instead of
			// ff.
			String tmp = Long.toString((short)(((short)((byte[])iValue)[i]) & 0x000000FF), 16);
			// Values below 16 give a single digit and need the leading zero to keep two per byte.
			if(tmp.length() == 1)
				hexString.append("0");
				
	      	hexString.append(tmp);
	  }	  				
		return hexString.toString();
    } else if (iValue instanceof SQLQueryPlaceHolder) {
      // place holders wiil be represented by '?' 
      return kPlaceHolderMarker;
    } else if (iValue instanceof Date) {
		return iDialect.toDateValue((Date)iValue);		
    } else if(iValue instanceof AccessDate){
	    // AccessDate goes through toDate(), so the Date overload of toDateValue is used, not the
	    // AccessDate one.
	    return iDialect.toDateValue(((AccessDate)iValue).toDate());
    } else if (iValue instanceof Number || iValue instanceof SQLSyntaxLiteral) {
        // Numbers and SQLSyntaxLiteral text go in unquoted and unescaped.
        return iValue.toString();
    } else {
      // Single quotes inside are doubled, e.g. it's becomes 'it''s'.
      return "'" + escapeString(iValue.toString(), "'", '\'') + "'";
    } 
  }
  //--------------------------------------------------------------------------
  /**
   * Return formatted value such that it may be used in a fully formed SQL
   * statement. All types are implicitly converted to a string implicitly
   * by the recipient of the String
   * @param iValue is the desired Object value 
   */
  public static String sqlValue(Object iValue) {
	  // Uses the static default dialect, which the last SQLSyntax(SQLDialect) call may have
	  // changed.
	  return sqlValue(sDialect,iValue);
  }
  //--------------------------------------------------------------------------
  /**
   * Return the given string with every character found in iChars
   * preceded by the escape character.
   * @param iString is the string to escape
   * @param iChars are the characters to escape
   * @param iEscape is the escape character
   */
  public static String escapeString(String iString, String iChars, char iEscape) {
    StringBuffer result = new StringBuffer();
    int len = iString.length();
    for (int i = 0; i < len; i++) {
      char c = iString.charAt(i);
      // Each matching character gets iEscape in front; an empty iString or iChars returns text
      // equal to the input.
      if (iChars.indexOf(c) != -1) {
        result.append(iEscape);
      }
      result.append(c);
    }
    return result.toString();
  }
  
    //---------------------------------------------------------------------
  /**
   * Return an SQL string in the form of
   * update table-name set x = y , x1 = y1 .... 
   * @param iTable is the desired table
   */
  public String updateStatement(String iTable){
    // retrieve columns and values and put them together
    StringBuffer update = new StringBuffer("update " + iTable +  " set ");
    
   int nitems = mColumns.size();
   boolean firstOne = true;

    for (int i = 0; i < nitems; i++) {
      // Columns must be Strings and each needs a value; if mValues is shorter, elementAt throws
      // ArrayIndexOutOfBoundsException once i passes its last entry.
      String column = (String)mColumns.elementAt(i);
      Object value = mValues.elementAt(i);
      // values need to be appended as their proper string
      // representations. null values become SQL null
      if(!firstOne){
	update.append(", ");
      }	else {
	firstOne = false;
      }
      update.append(column + " = " + sqlValue(mDialect,value));
    }
    return update.toString() + " ";
  }
  //--------------------------------------------------------------------
  /**
   * Stores the results of an SQL select into a Dictionary. The keys to the
   * Dictionary are taken from the columns of this syntax; null results are
   * skipped.
   *
   * @param iObjects is an array of result objects, one per column
   * @param iTable is the Dictionary to put corresponding hashed values into
   */
  public void storeSelectResults(Object[] iObjects,Dictionary iTable){
    // one result per column
    int size = mColumns.size();
    for (int i = 0; i < size; i++) {
     	// iObjects must have at least as many entries as mColumns, in the same order.
     	Object obj = iObjects[i]; 
      	// Dictionary.put throws NullPointerException for a null value, so null results are skipped
      	// and that column gets no entry.
      	if (obj != null) {
			iTable.put(mColumns.elementAt(i),obj);
      	}
    }     

  }
    //--------------------------------------------------------------------------
  static private SQLDialect sDialect = new SQLDialect();
  //--------------------------------------------------------------------------
} // SQLSyntax
