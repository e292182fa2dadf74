package atg.common.access;

import java.util.Date;
import java.util.Vector;

//------------------------------------------------------------------------------
/**
 * SQLDialect represents the vagaries of SQL syntax for different SQL
 * implementations. Provides default ANSI implementation. Other classes in
 * this package subclass it for specific SQL implementations.
 */
public class SQLDialect {
  //--------------------------------------------------------------------------
  // MEMBER VARIABLES
  //--------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLDialect.java#2 $$Change: 768621 $";
  /**
   * java.util.Date.getYear() counts from 1900, so adding this gives the calendar year, e.g. 99
   * becomes 1999.
   */
  public final static int kDateYearOffset = 1900;
  /**
   * Sentinel returned by getLiteralMaxLength when string literals have no length cap.
   */
  public static final int kNoLiteralLengthLimit = -1;

  // represents how datatypes are known in this dialect
  public String mBit        = null;
  public String mTinyInt    = null;
  public String mSmallInt   = null;
  public String mInteger    = null;
  public String mReal       = null;
  public String mFloat      = null;
  public String mDecimal    = null;
  public String mDouble     = null;
  public String mChar       = null;
  public String mVarchar    = null;
  public String mLongVarchar= null;
  public String mLongBinary = null;
  public String mDate       = null;

  /**
   * Subclasses set mBeginTrans to null when no begin statement is to be issued, so callers must
   * allow for null.
   */
  public String mBeginTrans = null;
  public String mCommitTrans= null;
  public String mAbortTrans = null;

  public String mUnique     = null;
  public String mClustered  = null;
  public String mNonClustered = null;

  public String mGetDate    = null;
  public String mGetPID     = null;

  /**
   * Left null in this class; only subclasses supply error texts, so callers must allow for null
   * here.
   */
  public String mConstraintViolationError = null;
  public String mArithmaticOverflowError = null;
  public String mDeadlockError = null;
  //--------------------------------------------------------------------------
  // CONSTRUCTORS
  //--------------------------------------------------------------------------
  public SQLDialect(){
    // as defined in ANSI spec
    mBit        = "BIT";
    // Fields a subclass constructor does not reassign keep these values, because this constructor
    // runs first.
    mTinyInt    = "TINYINT";
    mSmallInt   = "SMALLINT";
    mInteger    = "INTEGER";
    mReal       = "REAL";
    mFloat      = "FLOAT";
    mDecimal    = "DECIMAL";
    mDouble     = "DOUBLE PRECISION";
    mChar       = "CHAR";
    mVarchar    = "VARCHAR";
    mLongVarchar= "LONG VARCHAR";
    mLongBinary = "LONG VARBINARY";
    mDate       = "DATE";

    // transaction commands
    mBeginTrans = "BEGIN TRANSACTION";
    mCommitTrans= "COMMIT TRANSACTION";
    mAbortTrans = "ROLLBACK TRANSACTION";

    mUnique     = "UNIQUE";
    mClustered  = "CLUSTERED";
    mNonClustered = "NONCLUSTERED";

    // functions available through the JDBC connection
    mGetDate    = "GETDATE()";
    mGetPID     = "SELECT @@SPID";
  }

  //--------------------------------------------------------------------------
  /**
   * Returns a string representation of a Date in this SQL dialect
   * (MM/DD/YYYY HH:MI:SS)
   * @param iDate the Date to convert
   * @return a string representation of the date in this dialect's format
   */
  public String toDateString(Date iDate) {
    // getMonth() is 0-based and getYear() counts from 1900, so both are shifted; e.g. month index
    // 2 is written as 03. The month/day/year then 24-hour order is what the Oracle TO_DATE mask
    // relies on.
    return new StringBuffer( atg.core.util.NumberFormat.fixedWidth(iDate.getMonth() +
                                                                     1, 2))
      .append("/")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getDate(), 2))
      .append("/")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getYear() +
                                                      kDateYearOffset, 4))
      .append(" ")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getHours(), 2))
      .append(":")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getMinutes(), 2))
      .append(":")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getSeconds(), 2))
      .toString();	

  }
  //--------------------------------------------------------------------------
  /**
   * Returns a string representation of an AccessDate in this SQL dialect
   * (MM/DD/YYYY HH:MI:SS)
   * @param iDate the AccessDate to convert
   * @return a string representation of the date in this dialect's format
   */
  public String toDateString(AccessDate iDate) {
    // AccessDate fields are used as-is, without the +1 and +1900 applied to Date, so they must
    // already hold the calendar month and full year.
    return new StringBuffer( atg.core.util.NumberFormat.fixedWidth(iDate.mMonth,
                                                                   2))
      .append("/")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mDay, 2))
      .append("/")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mYear, 4))
      .append(" ")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mHour, 2))
      .append(":")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mMinute, 2))
      .append(":")
      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mSecond, 2))
      .toString();	
  }

  //--------------------------------------------------------------------------
  /**
   * Return the SQl string that corresponds to the given Date
   * value. Not the bound '?' kind of thing.
   * @param iDate is the Date to convert
   * @return the string representation of the SQL value
   */
  public String toDateValue(Date iDate) {
    // Plain single-quote wrapping; the Oracle and Informix dialects replace it with a conversion
    // function around the text.
    return new StringBuffer("'")
      .append(toDateString(iDate))
      .append("'")
      .toString();
  }

  //--------------------------------------------------------------------------
  /**
   * Return the SQl string that corresponds to the given date
   * Not the bound '?' kind of thing, but the complete
   * date string
   * @param iDate is the desired AccessDate
   * @return the string representation of the SQL value
   */
  public String toDateValue(AccessDate iDate) {
    return new StringBuffer("'")
      .append(toDateString(iDate))
      .append("'")
      .toString();
  }

  //--------------------------------------------------------------------------
  /*
   * Return the maximum length of a string literal for a particular dialect.
   * if there is no limit, return kNoLiteralLengthLimit 
   */
  public int getLiteralMaxLength() {
    // No limit in this dialect; SQLOracleDialect overrides this with 2000.
    return kNoLiteralLengthLimit;
  }

  //--------------------------------------------------------------------------
  /**
   * Return a vendor specific command string for invoking a stored procedure
   * @param pProcName is the name of the stored procedure to execute
   * @param pParams is a vector of strings or SQLQueryPlaceHolders (parameter)
   */
  public String getExecuteProcedureString(String pProcName,
                                          Vector pParams) {
    
    // lets construct a string buffer 
    StringBuffer retString = new StringBuffer("EXEC ");
    
    // start with the name of the procedure
    retString.append(pProcName).append(" ");
    
    // and its parameters
    int paramCount = pParams.size();
    // Every element but the last is followed by a comma. Elements are rendered with toString(),
    // not sqlValue, so strings go in unquoted; p with "1" and "2" gives "EXEC p 1,2".
    for (int i = 0; i < paramCount - 1 ; i++) {
      retString.append(pParams.elementAt(i).toString()).append(",");
    }
    
    // pParams must hold at least one element: with an empty vector this reads index -1 and throws
    // ArrayIndexOutOfBoundsException.
    retString.append(pParams.elementAt(paramCount - 1).toString());
    
    // construct the string and return it to the caller
    return retString.toString();
  }
  //--------------------------------------------------------------------------
  /**
   * Return a vendor specific string to compute a power function
   * @param pValue is the base value
   * @param pExponent a String that will be used as an 'exponent'. 
   */
  public String powerFunction(String pValue,
                              String pExponent) {
    
    // lets construct a string buffer 
    StringBuffer b = new StringBuffer(100);
    // Both arguments are inserted verbatim, e.g. "2" and "x" give POWER(2,x).
    b.append("POWER(");
    b.append(pValue);
    b.append(',');
    b.append(pExponent);
    b.append(')');
    return b.toString();
  }
  //--------------------------------------------------------------------------
  /**
   * This algorithm is run when the Class is instantiated at the command line.
   * It prints the version number.
   * @param pArgs are the command line arguments entered
   */
  public static void main(String[] pArgs){
    // Only a first argument of "-v" prints the version, then exits with status 1; any other input
    // returns without output.
    if(pArgs.length > 0){
      if(pArgs[0].equals("-v")){
	System.out.println("");
	System.out.println("$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLDialect.java#2 $$Change: 768621 $");
	System.exit(1);
      }
    }
  }
  //--------------------------------------------------------------------------
}
