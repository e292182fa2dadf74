/*
 * Gives Nucleus components the servlet lifecycle and dispatch by HTTP method over the Dynamo
 * request and response types. A plain servlet call becomes a Dynamo call by finding the Dynamo
 * request behind it and a matching Dynamo response, and is then dispatched by method to one of the
 * do methods. Every do method except doHead answers 405 until a subclass overrides it, and doHead
 * defers to doGet.
 */
package atg.servlet;

import atg.nucleus.GenericService;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of Nucleus components that are servlets serving Dynamo requests:
 * pipeline servlets and droplets. A request reaches service(Req, Res),
 * which by default calls doGet, doPost, ... by the request's method, as
 * HttpServlet does.
 */
public class DynamoServlet extends GenericService
  implements Servlet
{
  ServletConfig mServletConfig;
  /**
   * Defaults to the runtime class name, so each subclass reports its own name without overriding.
   */
  String mServletInfo = getClass().getName();

  //-------------------------------------
  // Servlet
  //-------------------------------------

  public void init(ServletConfig pConfig) throws ServletException
  {
    // Only stored for getServletConfig; it stays null if init is never called.
    mServletConfig = pConfig;
  }

  public ServletConfig getServletConfig() { return mServletConfig; }

  public String getServletInfo() { return mServletInfo; }
  public void setServletInfo(String pServletInfo) { mServletInfo = pServletInfo; }

  public void destroy() {}

  /**
   * Serves the request as a Dynamo request: the request itself if it is
   * one, else the Dynamo request that wraps it.
   */
  public void service(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // A request that neither is a Dynamo request nor wraps one cannot be served, so it is rejected
    // with a ServletException rather than dispatched.
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pRequest);
    if (request == null)
      throw new ServletException(getClass().getName() + ": not a Dynamo request: " + pRequest);
    // If the container's response is not a Dynamo one, the response the Dynamo request holds is
    // used, so output still goes through the Dynamo wrapper.
    DynamoHttpServletResponse response = (pResponse instanceof DynamoHttpServletResponse)
      ? (DynamoHttpServletResponse) pResponse : request.getResponse();
    service(request, response);
  }

  /**
   * Serves a Dynamo request; calls the do method for the request's HTTP
   * method.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String method = pRequest.getMethod();
    // A null method is served as GET; methods not listed here, e.g. OPTIONS or TRACE, are answered
    // 501 rather than 405.
    if (method == null || "GET".equals(method))
      doGet(pRequest, pResponse);
    else if ("POST".equals(method))
      doPost(pRequest, pResponse);
    else if ("HEAD".equals(method))
      doHead(pRequest, pResponse);
    else if ("PUT".equals(method))
      doPut(pRequest, pResponse);
    else if ("DELETE".equals(method))
      doDelete(pRequest, pResponse);
    else
      pResponse.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED, method + " not supported");
  }

  //-------------------------------------
  // per method, answered "method not allowed" unless overridden
  //-------------------------------------

  public void doGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    notAllowed(pRequest, pResponse);
  }

  public void doPost(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    notAllowed(pRequest, pResponse);
  }

  /** Serves a HEAD as a GET */
  public void doHead(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A subclass that overrides only doGet therefore serves HEAD too; without that override HEAD
    // gets 405 like GET.
    doGet(pRequest, pResponse);
  }

  public void doPut(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    notAllowed(pRequest, pResponse);
  }

  public void doDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    notAllowed(pRequest, pResponse);
  }

  /**
   * Sends 405 with a message naming the method and this component, e.g. "PUT not supported by "
   * followed by getAbsoluteName().
   */
  void notAllowed(HttpServletRequest pRequest, HttpServletResponse pResponse) throws IOException
  {
    pResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED,
                        pRequest.getMethod() + " not supported by " + getAbsoluteName());
  }
}
