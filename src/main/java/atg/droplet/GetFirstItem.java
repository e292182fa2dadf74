package atg.droplet;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;

/**
 * This is a utility servlet that gets the first member of a collection 
 * and returns it to the page.
 * 
 * <p>
 * 
 * <dl>
 * <dt>Input Parameters:
 * <dd><i>error</i><dl><dd>oparam, required
 *     - Rendered if <em>array</em> is null or empty.</dl> 
 * <dd><i>array</i><dl><dd>iparam, required
 *     - Collection of objects. The first item is rendered.</dl>
 * </dl>
 *
 * <p><dl>
 * <dt>Open Parameters:
 * <dd><i>output</i><dl><dd>oparam, required
 *     - Renders the item.</dl> 
 * </dl>
 *
 */

public class GetFirstItem extends DynamoServlet {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/GetFirstItem.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // CONSTANTS
  //---------------------------------------------------------------------------
  public static final ParameterName OUTPUT = ParameterName
  .getParameterName("output");

  public static final ParameterName ERROR = ParameterName
  .getParameterName("error");

  public static final ParameterName ARRAY = ParameterName
  .getParameterName("array");

  /**
   * Name of the request parameter that holds the first element while the output oparam renders.
   */
  static final String ITEM = "item";
  
  public static final String ERR_MSG_PARAM = "message";

  /**
   * Sets the first item of the "array" parameter as the "item" parameter
   * and renders the "output" oparam, or renders the "error" oparam if the
   * array is null or empty.
   * 
   * @param pRequest the servlet's request
   * @param pResponse the servlet's response
   * @exception ServletException if there was an error while executing the code
   * @exception IOException if there was an error with servlet io
   */
  public void service(DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse) 
      throws ServletException, IOException {
    // Get the array
    Collection array = (Collection) pRequest.getObjectParameter(ARRAY);
    // Check the array
    if (array == null) {
      // Reached when the parameter is absent or null. A value that is not a Collection, such as a
      // Java array, fails the cast above with a ClassCastException instead.
      String msg =
          "Required parameter " + ARRAY + " is NULL.";
      if (isLoggingDebug()) {
        logDebug(msg);
      }
      // Both the null and the empty case render error and return before item is set, so output
      // never renders without an item.
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      return;
    } else if (array != null && array.size() <= 0) {
      String msg =
          "Required parameter " + ARRAY + " size is 0.";
      if (isLoggingDebug()) {
        logDebug(msg);
      }
      // Only a non-empty collection gets past this point. The item taken is whatever its iterator
      // yields first: index 0 for a List, but no predictable element for an unordered Set.
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      return;
    }
    // Set the local parameter.
    pRequest.setParameter(ITEM, array.iterator().next());
    // Render it
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }
}
