package atg.common.access;

import java.util.Vector;

  //------------------------------------------------------------------------------
  /**
   * This class contains those methods and fields which require a method call
   * or field value different to that provided by the (generic) SQLDialect.
   * This class provides the Sybase change dialect.
   */
  public class SQLSybaseDialect extends SQLDialect{
    //---------------------------------------------------------------------------
    // MEMBER VARIABLES
    //---------------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLSybaseDialect.java#2 $$Change: 768621 $";

    public SQLSybaseDialect() {

      mLongVarchar= "TEXT";
      mLongBinary = "IMAGE";

      mDate       = "DATETIME";

      mConstraintViolationError = "2601";
      mArithmaticOverflowError = "247";
      mDeadlockError = "1205";
    }
    //---------------------------------------------------------------------------	  

  /**
   * Return a vendor specific command string for invoking a stored procedure
   * @param pProcName is the name of the stored procedure to execute
   * @param pParams is a vector of strings or SQLQueryPlaceHolders (parameter)
   */
  @Override
  public String getExecuteProcedureString(String pProcName, 
                                          Vector pParams) {
    
    // switch chained mode off before the generic EXEC call
    StringBuffer retString = new StringBuffer("set chained off\n");
    // Result is two statements separated by a newline, e.g. "set chained off\nEXEC p 1,2"; an
    // empty pParams throws inside the super call.
    retString.append(super.getExecuteProcedureString(pProcName,pParams));
    return retString.toString();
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
		System.out.println("$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLSybaseDialect.java#2 $$Change: 768621 $");
		System.exit(1);
	    }
	}
    }

  //---------------------------------------------------------------------------
}
