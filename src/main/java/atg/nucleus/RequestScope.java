package atg.nucleus;

//-------------------------------------------------------------------------
/**
 * <p>Simply a marker interface for RequestScope modules.  No methods are
 * required to be implemented.</p>
 */
public interface RequestScope
{
  //---------------------------------------------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/RequestScope.java#2 $$Change: 768621 $";
}
