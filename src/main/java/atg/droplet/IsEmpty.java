/*
 * Chooses between the "true" and "false" open parameters by testing the "value" parameter with
 * isEmpty. isEmpty checks the value's type, from text down to arrays, and treats anything else
 * that is non-null as not empty.
 */
package atg.droplet;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Renders the oparam "true" if the "value" parameter is empty, else the
 * oparam "false".  Empty means: missing or null, a string of no
 * characters, or a collection, map, dictionary or array with no elements.
 *
 * <dl>
 * <dt>Input Parameters:
 * <dd><i>value</i> - the object being evaluated
 * <dt>Open Parameters:
 * <dd><i>true</i> - rendered if value is empty
 * <dd><i>false</i> - rendered if value is not empty
 * </dl>
 */
public class IsEmpty extends DynamoServlet
{
  public static final ParameterName VALUE = ParameterName.getParameterName("value");
  public static final ParameterName TRUE = ParameterName.getParameterName("true");
  public static final ParameterName FALSE = ParameterName.getParameterName("false");

  //-------------------------------------
  @Override
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A missing parameter comes back null, which isEmpty counts as empty.
    Object value = pRequest.getObjectParameter(VALUE);
    pRequest.serviceLocalParameter(isEmpty(value) ? TRUE : FALSE, pRequest, pResponse);
  }

  //-------------------------------------
  /**
   * Returns true if pValue is null, an empty CharSequence, Collection,
   * Map or Dictionary, or an array of length 0.
   */
  static boolean isEmpty(Object pValue)
  {
    if (pValue == null)
      return true;
    // There is no trimming: "" is empty, but " " has length 1 and is not.
    if (pValue instanceof CharSequence)
      return ((CharSequence) pValue).length() == 0;
    if (pValue instanceof Collection)
      return ((Collection) pValue).isEmpty();
    // A Hashtable is both a Map and a Dictionary; the Map test catches it first, with the same
    // answer.
    if (pValue instanceof Map)
      return ((Map) pValue).isEmpty();
    if (pValue instanceof Dictionary)
      return ((Dictionary) pValue).isEmpty();
    // Array.getLength also covers primitive arrays, so new int[0] counts as empty.
    if (pValue.getClass().isArray())
      return Array.getLength(pValue) == 0;
    // Other objects count as non-empty even when they hold zero, for example the Integer 0.
    return false;
  }
}
