package atg.nucleus;

import javax.servlet.http.HttpServletRequest;

/**
 * A PropertyValueFormatter that always formats a value as the string "null".
 */

public class NullPropertyValueFormatter
  implements PropertyValueFormatter
{
  //-------------------------------------
  // static variables
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NullPropertyValueFormatter.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Returns the string "null"
   * @param pValue the value (unused)
   * @param pRequest the request (unused)
   * @param pFormatter this Formatter (unused)
   */
  public String formatPropertyValue (Object pValue, 
                                     HttpServletRequest pRequest,
                                     PropertyValueFormatter pFormatter) {
    // Always the four-character text "null", not a null reference, whatever pValue is.
    return "null";
  }

  /**
   * Delegates to formatPropertyValue, so the long form is also "null", and a subclass overriding
   * only formatPropertyValue changes both.
   */
  public String formatLongPropertyValue (Object pValue, 
                                         HttpServletRequest pRequest,
                                         PropertyValueFormatter pFormatter) {
    return formatPropertyValue (pValue, pRequest, pFormatter);
  }

  
  //-------------------------------------
}   // End of NullPropertyValueFormatter
