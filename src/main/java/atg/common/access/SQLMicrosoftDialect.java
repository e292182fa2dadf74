package atg.common.access;

//------------------------------------------------------------------------------
/**
 * This class contains those methods and fields which require a method call
 * or field value different to that provided by the (generic) SQLDialect.
 * This class provides the MicroSoft SQL change dialect.
 */
public class SQLMicrosoftDialect extends SQLDialect{
  //---------------------------------------------------------------------------
  // MEMBER VARIABLES
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLMicrosoftDialect.java#2 $$Change: 768621 $";

  public SQLMicrosoftDialect() {

    mLongVarchar= "TEXT";
    mLongBinary = "IMAGE";

    mDate       = "DATETIME";
    // These stay null in SQLDialect, so each dialect must supply its own.
    mConstraintViolationError = "Error 3621";
    mArithmaticOverflowError = "Error 247";
    mDeadlockError = "Error 1205";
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
	System.out.println("$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLMicrosoftDialect.java#2 $$Change: 768621 $");
	System.exit(1);
      }
    }
  }
  //---------------------------------------------------------------------------
}
