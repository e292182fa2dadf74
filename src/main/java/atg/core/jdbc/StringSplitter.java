package atg.core.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
  A StringSplitter is used to split long string values across multiple
  columns in a database for storage and retrieval.
***/

public class StringSplitter {
   /**
    * CLASS_VERSION String
    */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/StringSplitter.java#2 $$Change: 768621 $";


private String  fieldName;
private int     maxLength;
private int     numColumns;
  
  /**
    @param fieldName the base name of the fields created by the class
    @param maxLength the maximum length of string you wish to store
  ***/

public StringSplitter(String fieldName, int maxLength) {
  this.fieldName = fieldName;
  this.maxLength = maxLength;
  
  // Columns are 255-character chunks rounded up: maxLength 600 needs 2 full columns plus one for
  // the remaining 90, giving 3. maxLength 0 gives 0 columns.
  numColumns = (maxLength / 255) + ((maxLength % 255) == 0 ? 0 : 1);
}

  /**
    @return the number of columns that will be required for storage
  ***/

public int columnCount() {
  return numColumns;
}

  /**
    Returns a fragment of an SQL statement which defines the fields to
    use to store a string as a set of varchar columns of at most 255
    characters. Typical usage in an create table statement would be:
      <pre>
      "create table example (a int not null, " + splitter.createList("not null") + ")"
      </pre>

    @param qualifiers keywords (such as "not null") to append after
      each column definition.
    @return the creation list
  ***/

public String createList(String qualifiers) {
  StringBuffer sb = new StringBuffer();
  
  int remaining = maxLength;
  
  for (int i = 0; i < numColumns; ++i) {
    if (i > 0) sb.append(',');
    
    sb.append(fieldName).append(Integer.toString(i));
    
    // For maxLength 600 this emits varchar(255), varchar(255), varchar(90), in that order.
    if (remaining >= 255) {
      sb.append(" varchar(255)");
      remaining -= 255;
    } else {
      sb.append(" varchar(").append(Integer.toString(remaining)).append(')');
      remaining = 0;
    }
    
    if (qualifiers != null) sb.append(' ').append(qualifiers);
  }
  
  return sb.toString();
}

  /**
    Extracts a string value from a ResultSet row using the format of 
    fields returned by the 
    createList method (a sequential set of fields starting at the 
    firstColumn index).
  ***/

public String extractString(ResultSet rs, int firstColumn) 
    throws SQLException 
{
  StringBuffer sb = new StringBuffer();
  // firstColumn is a 1-based JDBC index. The numColumns columns are read consecutively and
  // concatenated in order.
  int lastColumn = firstColumn + numColumns;
  
  for (int i = firstColumn; i < lastColumn; ++i)
    sb.append(rs.getString(i));
  
  return sb.toString();
}

  /**
    @return the maximum length of string you can store with this object
  ***/

public int getMaxLength() {
  return maxLength;
}

  /**
    Returns the list of fields to use when retrieving fields using this 
    string splitter
  ***/

public String selectList() 
{
  StringBuffer sb = new StringBuffer();
  int lastColumn = numColumns;
  
  for (int i = 0; i < lastColumn; ++i) {
    if (i > 0) sb.append(',');
    sb.append(fieldName).append(Integer.toString(i));
  }
  
  return sb.toString();
}

  /**
    Sets PreparedStatement parameters for a storing a string across multiple
    fields. Assumes that there is a set of parameters for each of the fields
    being combined.
    @param stmt the prepared statement
    @param firstParameter the index of the first parameter to set to be one
      of the fields the string is being inserted into (assumes that the
      order of parameters in the insert is the same as the order of fields
      in the string splitters create string).
    @param value the string value to insert
  ***/

public void setParameters(PreparedStatement stmt, int firstParameter, 
    String value)
    throws SQLException
{
  // A null value becomes a blank, so the columns never hold SQL NULL.
  if (value == null) {
    // a null value is stored as a single blank
    value = " ";
  }
  
  int lastColumn = numColumns;
  
  for (int i = 0; i < lastColumn; ++i) {
    // Each column gets the next 255 characters. A 300-character value in 3 columns is stored as
    // 255, 45 and " ". Text beyond numColumns*255 characters is not written.
    if (value.length() > 255) {
      stmt.setString(firstParameter + i, value.substring(0,255));
      value = value.substring(255);
    } else {
      stmt.setString(firstParameter + i, value);
      // Once the value is used up, every later column receives a single blank.
      value = " ";
    }
  }
}

  /**
    Returns a list of fields for use in an SQL Update statement. For
    three fields with the prefix "foo" you would
    get "foo0=?,foo1=?,foo2=?"
  ***/

public String updateList()
{
  StringBuffer sb = new StringBuffer();
  int lastColumn = numColumns;
  
  for (int i = 0; i < lastColumn; ++i) {
    if (i > 0) sb.append(',');
    sb.append(fieldName).append(Integer.toString(i)).append("=?");
  }
  
  return sb.toString();
}

  /**
    Returns a list of values to be used in an SQL Insert statement.  For
    three foo fields, you would get "?,?,?"
  ***/

public String valuesList()
{
  StringBuffer sb = new StringBuffer();
  int lastColumn = numColumns;
  
  for (int i = 0; i < lastColumn; ++i) {
    if (i > 0) sb.append(',');
    sb.append('?');
  }
  
  return sb.toString();
}

}
