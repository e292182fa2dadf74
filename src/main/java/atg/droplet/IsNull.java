/*
 * Renders the "true" or "false" open parameter according to whether the "value" parameter resolves
 * to null.
 */
package atg.droplet;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Renders the oparam "true" if the "value" parameter is null or missing,
 * else the oparam "false".
 *
 * <dl>
 * <dt>Input Parameters:
 * <dd><i>value</i> - the object being evaluated
 * <dt>Open Parameters:
 * <dd><i>true</i> - rendered if value is null
 * <dd><i>false</i> - rendered if value is not null
 * </dl>
 */
public class IsNull extends DynamoServlet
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
    Object value = pRequest.getObjectParameter(VALUE);
    // Only null chooses "true": an empty string or an empty collection renders "false", unlike
    // IsEmpty.
    pRequest.serviceLocalParameter((value == null) ? TRUE : FALSE, pRequest, pResponse);
  }
}
