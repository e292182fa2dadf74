package atg.common.access;

import java.util.Date;

//------------------------------------------------------------------------------
/**
 * This class contains those methods and fields which require a method call
 * or field value different to that provided by the (generic) SQLDialect.
 * This class provides the SOLID Database change dialect.
 */
public class SQLSolidDialect extends SQLDialect{
  //---------------------------------------------------------------------------
  // MEMBER VARIABLES
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLSolidDialect.java#2 $$Change: 768621 $";

  public SQLSolidDialect() {
    mBit        = "NUMERIC(1)";
    mSmallInt   = "NUMERIC(5)";
    mInteger    = "NUMERIC(10)";

    mLongVarchar= "LONG VARCHAR";
    mLongBinary = "LONG VARBINARY";

    mDate       = "DATE";

    // Null means no begin statement is issued.
    mBeginTrans = null;
    mCommitTrans="COMMIT WORK";
    mAbortTrans = "ROLLBACK WORK";	  

    mClustered  = "";
    mNonClustered = "";

    mGetDate    = "CURDATE()";
    mConstraintViolationError = "Database Error 10005";
    mArithmaticOverflowError = "Table Error 13070";
    mDeadlockError = "Database Error 10031";
  }
    //---------------------------------------------------------------------------
    /**
     * Convert a Date into a string for the JDBC driver to use
     * this method applies for Solid who only like their dates in one format
     * (YYYY-MM-DD HH:MI:SS)
     *
     * @param iDate value will be 'translated' into an Solid DB compliant timeformat string
     * @return the string in the Solid DB compliant timeformat
     */
    @Override
    public String toDateString(Date iDate){
      // Writes 1900 directly; it equals kDateYearOffset, so the two must change together. Output
      // is YYYY-MM-DD HH:MI:SS, which the inherited toDateValue wraps in single quotes.
      return new StringBuffer( atg.core.util.NumberFormat.fixedWidth(iDate.getYear() + 1900, 4))				      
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
     * Convert a AccessDate into a string for the JDBC driver to use
     * this method applies for Solid who only like their dates in one format
     * (YYYY-MM-DD HH:MI:SS)
     *
     * @param iDate value will be 'translated' into an Solid DB compliant timeformat string
     * @return the string in the Solid DB compliant timeformat
     */
    @Override
    public String toDateString(AccessDate iDate){
	// AccessDate fields are taken as calendar values, without the offsets applied to Date above.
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


  //---------------------------------------------------------------------------
  /**
   * This algorithm is run when the Class is instantiated at the command line.
   * It prints the version number.
   *
   * @param pArgs are the command line arguments entered
   */
  public static void main(String[] pArgs){
    // Same -v handling as SQLDialect.main.
    if(pArgs.length > 0){
      if(pArgs[0].equals("-v")){
	System.out.println("");
	System.out.println("$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLSolidDialect.java#2 $$Change: 768621 $");
	System.exit(1);
      }
    }
  }

  //---------------------------------------------------------------------------
}
