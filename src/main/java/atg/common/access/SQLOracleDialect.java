package atg.common.access;

import java.util.Date;
import java.util.Vector;

//------------------------------------------------------------------------------
/**
 * This class contains those methods and fields which require a method call 
 * or field value different to that provided by the (generic) SQLDialect.
 * This class provides the Oracle change dialect.
 */
public class SQLOracleDialect extends SQLDialect{
  //--------------------------------------------------------------------------
  // MEMBER VARIABLES
  //--------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLOracleDialect.java#2 $$Change: 768621 $";
  /**
   * Prefix and suffix wrap the inherited MM/DD/YYYY HH:MI:SS text. The mask must keep matching
   * SQLDialect.toDateString; getHours() yields 0 to 23, hence HH24.
   */
  public final static String kOracleDatePrefix = "TO_DATE('";	
  public final static String kOracleDateSuffix = "', 'MM/DD/YYYY HH24:MI:SS')";
  /**
   * Returned by getLiteralMaxLength in place of the no-limit sentinel.
   */
  public static final int kOracleLiteralLengthLimit = 2000;

  public SQLOracleDialect() {

    // NUMBER(p) serves all integer sizes here; mTinyInt, mReal and the others keep the SQLDialect
    // names.
    mBit        = "NUMBER(1)";
    mSmallInt   = "NUMBER(5)";
    mInteger    = "NUMBER(10)";

    mLongVarchar= "LONG";
    mLongBinary = "LONG RAW";

    mDate       = "DATE";
    
    // there is no such thing in oracle
    // you have to remember to commit your 
    // changes or abort.
    mBeginTrans = null;
    mCommitTrans= "COMMIT WORK";
    mAbortTrans = "ROLLBACK WORK";	  

    mClustered  = "";
    mNonClustered = "";

    mGetDate    = "SYSDATE";
    // Null: this dialect defines no session-id query.
    mGetPID     = null;
    mConstraintViolationError = "ORA-00001";
    mArithmaticOverflowError = "ORA-01426";
    mDeadlockError = "ORA-00060";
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
    return new StringBuffer(kOracleDatePrefix)
      .append(toDateString(iDate))
      .append(kOracleDateSuffix)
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
    return new StringBuffer(kOracleDatePrefix)
      .append(toDateString(iDate))
      .append(kOracleDateSuffix)
      .toString();
  }
  //--------------------------------------------------------------------------
  /**
   * Return the maximum length of a string literal for a particular dialect. 
   * if there is no limit, return kNoLiteralLengthLimit 
   */
  @Override
  public int getLiteralMaxLength() {
    return kOracleLiteralLengthLimit;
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
    StringBuffer retString = new StringBuffer("begin ");
    
    // start with the name of the procedure
    retString.append(pProcName).append(" (");
    
    // and its parameters
    int paramCount = pParams.size();
    // Oracle form is an anonymous block: p with "1" and "2" gives "begin p (1,2) ; end;".
    for (int i = 0; i < paramCount - 1 ; i++) {
      retString.append(pParams.elementAt(i).toString()).append(",");
    }
      
    // An empty pParams throws ArrayIndexOutOfBoundsException, as in SQLDialect.
    retString.append(pParams.elementAt(paramCount - 1).toString()).append(") ");
    retString.append("; end;");
    
    // construct the string and return it to the caller
    return retString.toString();
  }
  //--------------------------------------------------------------------------
  /** 
   * This algorithm is run when the Class is instantiated at the command line. 
   * It prints the version number.
   */
  public static void main(String[] pArgs) {
    // Same -v handling as SQLDialect.main.
    if(pArgs.length > 0){
      if(pArgs[0].equals("-v")){
	System.out.println("");
	System.out.println("$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLOracleDialect.java#2 $$Change: 768621 $");
	System.exit(1);
      }
    }
  }
  //---------------------------------------------------------------------------
}
