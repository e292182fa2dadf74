/*
 * Gives every pipeline servlet the Servlet plumbing and the hand-off to nextServlet. Calls with
 * any request type are funnelled to the Dynamo overload of service, which subclasses override. A
 * plain HTTP request is replaced by the Dynamo request found for it. Passing on also funnels
 * Dynamo requests to the Dynamo overload of passRequest, and a null nextServlet ends the chain
 * without error.
 */
package atg.servlet.pipeline;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The base of the pipeline servlets: a Nucleus component that is a Servlet
 * and hands each request on to its nextServlet. Subclasses override
 * service(DynamoHttpServletRequest, DynamoHttpServletResponse), do their part
 * of the work and call passRequest.
 */
public class PipelineableServletImpl
  extends GenericService
  implements PipelineableServlet
{
  //-------------------------------------
  // property: nextServlet
  Servlet mNextServlet;

  public void setNextServlet(Servlet pNextServlet) { mNextServlet = pNextServlet; }
  public Servlet getNextServlet() { return mNextServlet; }

  //-------------------------------------
  // Servlet methods
  ServletConfig mServletConfig;

  public void init(ServletConfig pServletConfig) throws ServletException {
    mServletConfig = pServletConfig;
  }

  public ServletConfig getServletConfig() { return mServletConfig; }

  public String getServletInfo() {
    // Falls back to the class name when no service info is set.
    return getServiceInfo() != null ? getServiceInfo() : getClass().getName();
  }

  public void destroy() {}

  //-------------------------------------
  /**
   * Sends the request to the service method of its kind: the Dynamo
   * overload for a Dynamo request, else the HTTP overload.
   */
  public void service(ServletRequest pRequest, ServletResponse pResponse)
    throws IOException, ServletException
  {
    // Anything other than an HTTP request and response pair is refused with a ServletException
    // naming this component.
    if (pRequest instanceof DynamoHttpServletRequest &&
        pResponse instanceof DynamoHttpServletResponse)
      service((DynamoHttpServletRequest)pRequest, (DynamoHttpServletResponse)pResponse);
    else if (pRequest instanceof HttpServletRequest &&
             pResponse instanceof HttpServletResponse)
      service((HttpServletRequest)pRequest, (HttpServletResponse)pResponse);
    else
      throw new ServletException(getAbsoluteName() + ": not an HTTP request: " + pRequest);
  }

  /**
   * Handles a request that is not (or is not typed as) a Dynamo request: it
   * is served as the Dynamo request of the current request.
   */
  public void service(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // A Dynamo request typed as a plain HTTP request is served directly instead of being looked
    // up.
    if (pRequest instanceof DynamoHttpServletRequest &&
        pResponse instanceof DynamoHttpServletResponse) {
      service((DynamoHttpServletRequest)pRequest, (DynamoHttpServletResponse)pResponse);
      return;
    }
    // The response served is the found request's own Dynamo response, not pResponse.
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pRequest);
    if (request == null)
      throw new ServletException(getAbsoluteName() + ": no Dynamo request for " +
                                 pRequest.getRequestURI());
    service(request, request.getResponse());
  }

  /**
   * Does this servlet's work on the request; by default it only passes the
   * request on.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    passRequest(pRequest, pResponse);
  }

  //-------------------------------------
  /**
   * Passes the request on to the next servlet. A Dynamo request goes
   * through passRequest(DynamoHttpServletRequest, DynamoHttpServletResponse),
   * so that subclasses that override it see every request.
   */
  public void passRequest(ServletRequest pRequest, ServletResponse pResponse)
    throws IOException, ServletException
  {
    if (pRequest instanceof DynamoHttpServletRequest &&
        pResponse instanceof DynamoHttpServletResponse) {
      passRequest((DynamoHttpServletRequest)pRequest, (DynamoHttpServletResponse)pResponse);
      return;
    }
    // A plain request at the end of the chain is dropped silently; only the Dynamo overload logs
    // the end.
    Servlet next = getNextServlet();
    if (next != null)
      next.service(pRequest, pResponse);
  }

  /**
   * Passes the request on to the next servlet; at the end of the chain the
   * request is done.
   */
  public void passRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // The next servlet gets the request through its generic service method; in a
    // PipelineableServletImpl, that method routes back to the Dynamo overload.
    Servlet next = getNextServlet();
    if (next != null)
      next.service(pRequest, pResponse);
    else if (isLoggingDebug())
      logDebug("end of the pipeline for " + pRequest.getRequestURI());
  }

  //-------------------------------------
  /**
   * The admin screen shows the chain from this servlet on.
   */
  @Override
  protected Servlet createAdminServlet() {
    // The admin servlet is built on the component as the Nucleus resolves it again, or on this
    // object if that result is not a PipelineableServlet.
    Object self = reResolveThis();
    return new PipelineableServletAdminServlet
      (self instanceof PipelineableServlet ? (PipelineableServlet)self : this, getNucleus());
  }
}
