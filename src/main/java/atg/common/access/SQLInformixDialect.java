package atg.common.access;

import java.util.Date;
import java.util.Vector;

//------------------------------------------------------------------------------
/**
 * This class contains those methods and fields which require a method call
 * or field value different to that provided by the (generic) SQLDialect.
 * This class provides the Informix change dialect.
 */
public class SQLInformixDialect extends SQLDialect{
  //---------------------------------------------------------------------------
  // MEMBER VARIABLES
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLInformixDialect.java#2 $$Change: 768621 $";
  /**
   * Prefix and suffix bracket the YYYY-MM-DD HH:MI:SS text from toDateString, giving DATETIME
   * (YYYY-MM-DD HH:MI:SS) YEAR TO SECOND with no quotes around the value.
   */
  final static public String kInformixDatePrefix = "DATETIME (";
  final static public String kInformixDateSuffix = ") YEAR TO SECOND";
  public static final int kInformixLiteralLengthLimit = 2000;

  public SQLInformixDialect() {
    // Only fields assigned here differ; mTinyInt, mReal, mFloat, mDecimal, mDouble, mChar,
    // mVarchar and mUnique keep the SQLDialect values.
    mBit        = "NUMERIC(1)";
    mSmallInt   = "SMALLINT";
    mInteger    = "INTEGER";

    mLongVarchar= "TEXT";
    mLongBinary = "BYTE";

    mDate       = "DATETIME YEAR TO SECOND";

    // Null means no begin statement is issued for this dialect.
    mBeginTrans = null;
    mCommitTrans="COMMIT WORK";
    mAbortTrans = "ROLLBACK WORK";	  

    mClustered  = "";
    mNonClustered = "";

    mGetDate    = "CURRENT";
    mGetPID     = "DBINFO('sessionid')";

    mConstraintViolationError = "Unique constraint";
    mArithmaticOverflowError = "Value exceeds limit of INTEGER precision";
    mDeadlockError = "deadlock";
  }
    //---------------------------------------------------------------------------
    /**
     * Convert a Date into a string for the JDBC driver to use
     * this method applies for Informix who only like their dates in one format
     * (YYYY-MM-DD HH:MI:SS), used inside
     * datetime (datetime-literal) year to second
     *
     * @param iDate value will be 'translated' into an Informix DB compliant timeformat string
     * @return the string in the Informix DB compliant timeformat
     */
    @Override
    public String toDateString(Date iDate){
      // Year comes first, giving YYYY-MM-DD HH:MI:SS as the DATETIME YEAR TO SECOND literal
      // expects; getYear() and getMonth() are shifted as in SQLDialect.
      return new StringBuffer(
		      atg.core.util.NumberFormat.fixedWidth(iDate.getYear() + kDateYearOffset, 4))				      
				      .append('-')
		      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getMonth() + 1, 2))
				     .append('-')
		      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getDate(), 2))
				     .append(' ')
		      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getHours(), 2))				      
				     .append(":")
		      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getMinutes(), 2))
				     .append(":")
		      .append(atg.core.util.NumberFormat.fixedWidth(iDate.getSeconds(), 2))
				     .toString();

    }
    //---------------------------------------------------------------------------
    /**
     * Convert an AccessDate into a string for the JDBC driver to use
     * this method applies for Informix who only like their dates in one format
     * (YYYY-MM-DD HH:MI:SS), used inside
     * datetime (datetime-literal) year to second
     *
     * @param iDate value will be 'translated' into an Informix DB compliant timeformat string
     * @return the string in the Informix DB compliant timeformat
     */
    @Override
    public String toDateString(AccessDate iDate){
      // AccessDate fields are taken as calendar values, with no +1 or +1900, same as the
      // SQLDialect overload.
      return new StringBuffer(
				       atg.core.util.NumberFormat.fixedWidth(iDate.mYear, 4))				      
				      .append('-')
				      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mMonth, 2))
				      .append('-')
				      .append(atg.core.util.NumberFormat.fixedWidth(iDate.mDay, 2))
				      .append(' ')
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
    @Override
    public String toDateValue(Date iDate) {
      // prefix + date representation + suffix
      return new StringBuffer(kInformixDatePrefix)
	.append(toDateString(iDate))
	.append(kInformixDateSuffix)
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
    @Override
    public String toDateValue(AccessDate iDate) {
      // prefix + date representation + suffix
      return new StringBuffer(kInformixDatePrefix)
	.append(toDateString(iDate))
	.append(kInformixDateSuffix)
	.toString();
    }  
    //--------------------------------------------------------------------------
  /**
   * Return a vendor specific command string for invoking a stored procedure
   * @param pProcName is the name of the stored procedure to execute
   * @param pParams is a vector of strings or SQLQueryPlaceHolders (parameter)
   */
  @Override
  public String getExecuteProcedureString(String pProcName,
                                          Vector pParams) {
    
    // lets construct a string buffer 
    StringBuffer retString = new StringBuffer("EXECUTE PROCEDURE ");
      
    // start with the name of the procedure
    retString.append(pProcName).append(" (");
    
    // and its parameters
    int paramCount = pParams.size();
    // Same joining as SQLDialect, but the list is wrapped in parentheses: p with "1" and "2" gives
    // "EXECUTE PROCEDURE p (1,2) ".
    for (int i = 0; i < paramCount - 1 ; i++) {
      retString.append(pParams.elementAt(i).toString()).append(",");
    }
      
    // As in SQLDialect, an empty pParams throws ArrayIndexOutOfBoundsException here.
    retString.append(pParams.elementAt(paramCount - 1).toString()).append(") ");
    
    // construct the string and return it to the caller
    return retString.toString();
  }
  //--------------------------------------------------------------------------
  /**
   * Return a vendor specific string to compute a power function
   * @param pValue is the base value
   * @param pExponent a String that will be used as an 'exponent'. 
   */
  @Override
  public String powerFunction(String pValue,
                              String pExponent) {
    
    // lets construct a string buffer 
    StringBuffer b = new StringBuffer(100);
    // This dialect writes POW rather than the POWER used by SQLDialect.
    b.append("POW(");
    b.append(pValue);
    b.append(',');
    b.append(pExponent);
    b.append(')');
    return b.toString();
  }

    //--------------------------------------------------------------------------
    public static void main(String[] pArgs){
	// Same -v handling as SQLDialect.main: print the version, exit with status 1.
	if(pArgs.length > 0){
	    if(pArgs[0].equals("-v")){
		System.out.println("");
		System.out.println("$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLInformixDialect.java#2 $$Change: 768621 $");
		System.exit(1);
	    }
	}
    }
  //---------------------------------------------------------------------------
}
