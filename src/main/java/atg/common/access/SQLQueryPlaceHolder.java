package atg.common.access;

//------------------------------------------------------------------------------
/**
 * This class is a placeholder to use in conjunction with a PreparedStatement.
 * SQLSyntax renders an instance of it as the '?' parameter marker.
 */
public class SQLQueryPlaceHolder {

  //--------------------------------------------------------------------------
  // MEMBER VARIABLES
  //--------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/common/access/SQLQueryPlaceHolder.java#2 $$Change: 768621 $";	  		

}
