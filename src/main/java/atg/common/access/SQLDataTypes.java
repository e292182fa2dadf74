package atg.common.access;

//------------------------------------------------------------------------------
/**
 * This class contains a list of standard ANSI SQL92 data types. The values
 * have been selected to match the standard JDBC data types. The same class
 * also provides a method to convert these values to their string representations
 * for debug purposes.
 */
public class SQLDataTypes {

  static public final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLDataTypes.java#2 $$Change: 768621 $";

  /**
   * 0 is reserved for ERROR; toString reports it as "ERROR" rather than as an unknown code.
   */
  public final static int ERROR = 0;

  /**
   * Codes are not contiguous: VARCHAR is 12 while 9 to 11 are the date and time types below. Every
   * code must stay distinct, or the switch in toString no longer compiles.
   */
  public final static int SQL_CHAR = 1;
  public final static int SQL_NUMERIC = 2;
  public final static int SQL_DECIMAL = 3;
  public final static int SQL_INTEGER = 4;
  public final static int SQL_SMALLINT = 5;
  public final static int SQL_FLOAT = 6;
  public final static int SQL_REAL = 7;
  public final static int SQL_DOUBLE = 8;
  public final static int SQL_VARCHAR = 12;

  /**
   * These are 9, 10 and 11, not the java.sql.Types DATE, TIME and TIMESTAMP values (91 to 93);
   * passing those to toString gives the not-valid message.
   */
  public final static int SQL_DATE = 9;
  public final static int SQL_TIME = 10;
  public final static int SQL_TIMESTAMP = 11;

  public final static int SQL_LONGVARCHAR = -1;
  public final static int SQL_BINARY = -2;
  public final static int SQL_VARBINARY = -3;    
  public final static int SQL_LONGVARBINARY = -4;

  public final static int SQL_BIGINT = -5;
  public final static int SQL_TINYINT = -6;
  public final static int SQL_BIT = -7;
  
  //--------------------------------------------------------------------------
  /**
   * Convert the data type into its string representation
   *
   * @param pSQLDataType the data type to be converted to a string.
   * @return the string corresponding to the given type
   */
  public static String toString(int pSQLDataType){
    String tmpString;

    switch (pSQLDataType)  {
    case ERROR  : 
      tmpString="ERROR"; 
      break;

    case SQL_CHAR  : 
      tmpString="SQL_CHAR";
      break;

    case SQL_NUMERIC  : 
      tmpString="SQL_NUMERIC";
      break;

    case SQL_DECIMAL  : 
      tmpString="SQL_DECIMAL";
      break;

    case SQL_INTEGER  : 
      tmpString="SQL_INTEGER";
      break;

    case SQL_SMALLINT  : 
      tmpString="SQL_SMALLINT";
      break;

    case SQL_FLOAT  : 
      tmpString="SQL_FLOAT";
      break;

    case SQL_REAL  : 
      tmpString="SQL_REAL";
      break;

    case SQL_VARBINARY :
      tmpString="SQL_VARBINARY";
      break;

    case SQL_BINARY :
	  tmpString="SQL_BINARY";
	  break;
	  
    case SQL_DOUBLE  : 
      tmpString="SQL_DOUBLE";
      break;

    case SQL_VARCHAR  : 
      tmpString="SQL_VARCHAR";
      break;

    case SQL_LONGVARCHAR  : 
      tmpString="SQL_LONGVARCHAR"; 
      break;

    case SQL_LONGVARBINARY  : 
      tmpString="SQL_LONGVARBINARY";
      break;

    case SQL_DATE  : 
      tmpString="SQL_DATE";
      break;

    case SQL_TIME  : 
      tmpString="SQL_TIME";
      break;

    case SQL_TIMESTAMP  : 
      tmpString="SQL_TIMESTAMP";
      break;

    case SQL_BIGINT  : 
      tmpString="SQL_BIGINT";
      break;

    case SQL_TINYINT  : 
      tmpString="SQL_TINYINT";
      break;

    case SQL_BIT  : 
      tmpString="SQL_BIT";
      break;

    // Any other code returns text carrying the number, e.g. 91 gives "Not a valid SQL data type :
    // 91".
    default :
      tmpString="Not a valid SQL data type : " + pSQLDataType;
    }
    return tmpString;
  }
}
