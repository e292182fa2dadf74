package atg.common.access;

//------------------------------------------------------------------------------
/**
 * This utility class represents a string that should not
 * be quoted when put into a SQL statement 
 */
public class SQLSyntaxLiteral {

  //----------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLSyntaxLiteral.java#2 $$Change: 768621 $";

  /**
   * Returned verbatim by toString, and sqlValue inserts it without quotes or escaping, so the text
   * must already be valid SQL.
   */
  String mString;

  //----------------------------------------------------------------------------
  public SQLSyntaxLiteral(String iString) { 
    mString = iString;
  }

  //----------------------------------------------------------------------------
  @Override
  public String toString() {
    return mString;
  }

} // SQLSyntaxLiteral
