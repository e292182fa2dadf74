/*
 * Renders any property value as HTML for the admin display: the value's toString() text is passed
 * through StringUtils.escapeHtmlString and wrapped in a span whose white-space:pre style keeps its
 * line breaks and spacing. The long form produces exactly the same markup, and neither the request
 * nor the passed formatter is consulted.
 */
package atg.nucleus;

import atg.core.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * This class formats a string value as HTML text and escapes any special characters such as greater and less
 * than.
 */
public class StringPropertyValueFormatter
  implements PropertyValueFormatter
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/StringPropertyValueFormatter.java#2 $$Change: 768621 $";

  // ---------------------------------------
  // Formatting methods

  public String formatPropertyValue(Object pValue, HttpServletRequest pRequest, PropertyValueFormatter
                                    pFormatter) {
    // A null value renders as an empty span instead of failing on toString().
    Object value = (pValue == null) ? "" : pValue;
    return "<span style='white-space:pre'>" + StringUtils.escapeHtmlString(value.toString()) +
      "</span>";
  }

  /**
   * Formats the value the same way as formatPropertyValue.
   */
  public String formatLongPropertyValue(Object pValue, HttpServletRequest pRequest, PropertyValueFormatter
                                        pFormatter) {
    return formatPropertyValue(pValue, pRequest, pFormatter);
  }

}
