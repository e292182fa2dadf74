package atg.nucleus;

import javax.servlet.http.HttpServletRequest;

/**
 * Turns a property value into HTML for a component's admin page.
 */
public interface PropertyValueFormatter
{
  /**
   * The short form of pValue, for a table cell.
   * @param pFormatter the formatter to use on sub-values (array entries, map values)
   */
  public String formatPropertyValue(Object pValue, HttpServletRequest pRequest,
                                    PropertyValueFormatter pFormatter);

  /**
   * The long form of pValue, for a page of its own.
   */
  public String formatLongPropertyValue(Object pValue, HttpServletRequest pRequest,
                                        PropertyValueFormatter pFormatter);
}
