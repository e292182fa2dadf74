/*
 * Chooses a servlet from a configured ServiceMap for each request, using a key that each subclass
 * takes from the request. That servlet runs in place of the rest of the chain. When the key is
 * null, no map is set or the map has no entry, the request goes on through passRequest like in any
 * pipeline servlet.
 */
package atg.servlet.pipeline;

import atg.nucleus.ServiceMap;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

/**
 * A pipeline servlet that picks, by a value taken from the request (the
 * dispatching attribute), the servlet of its dispatcher service map that
 * serves the request. A request whose value has no entry goes on to the
 * next servlet.
 */
public abstract class DispatcherPipelineServletImpl
  extends PipelineableServletImpl
  implements DispatcherPipelineableServlet
{
  //-------------------------------------
  // property: dispatcherServiceMap
  protected ServiceMap mDispatcherServiceMap;

  public void setDispatcherServiceMap(ServiceMap pDispatcherServiceMap) {
    mDispatcherServiceMap = pDispatcherServiceMap;
  }
  public ServiceMap getDispatcherServiceMap() { return mDispatcherServiceMap; }

  //-------------------------------------
  /**
   * Returns the value of the request that is looked up in the dispatcher
   * service map.
   */
  public abstract Object getDispatchingAttribute(DynamoHttpServletRequest pRequest);

  //-------------------------------------
  /**
   * Hands the request to the servlet mapped to its dispatching attribute,
   * or else passes it on.
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    Object key = getDispatchingAttribute(pRequest);
    ServiceMap map = getDispatcherServiceMap();
    // The map's entry must be a Servlet or the cast fails. Example: with key "admin" mapped to
    // servlet X, the request goes to X alone, and the next servlet runs only if X passes it on.
    Servlet servlet = (key == null || map == null) ? null : (Servlet)map.get(key);
    if (servlet != null) {
      if (isLoggingDebug())
        logDebug("dispatching " + pRequest.getRequestURI() + " by " + key + " to " + servlet);
      servlet.service(pRequest, pResponse);
    }
    else
      passRequest(pRequest, pResponse);
  }
}
