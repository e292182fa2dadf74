package atg.nucleus;

/**
 * A global constants component. In Dynamo's config files, constants can be referenced with $ expressions.
 * key = $null   resolves to null
 **/
public class Constants {
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/Constants.java#2 $$Change: 768621 $";


  /**
   * Lets a configuration refer to null as a property value; this always returns null.
   */
  public Object getNull() { return null; }
  
}
