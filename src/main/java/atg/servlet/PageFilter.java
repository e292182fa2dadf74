/*
 * Routes every request into the Nucleus pipeline. doFilter looks up the named proxy servlet,
 * stores the container's chain as a request attribute, wraps the request so its whole path is path
 * info, and forwards to the proxy. init must run first, since doFilter reads the servlet context
 * that init stores.
 */
package atg.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The container-side page filter, mapped to every request of the web app:
 * it keeps the container's FilterChain in the request attribute
 * ServletUtil.PAGE_FILTER_CHAIN_ATTRIBUTE and hands the request to the
 * servlet NucleusProxyServlet, the way into the request pipeline. The
 * pipeline's tail (TailPipelineServlet) continues the chain, so the
 * container serves what the pipeline leaves to it (files, JSP pages).
 * <p>The pipeline sees the request as a servlet mapped to /* would: an
 * empty servlet path, and the path within the web app as path info.
 */
public class PageFilter implements Filter
{
  /** The servlet (web.xml) that passes requests into the pipeline */
  public static final String PROXY_SERVLET_NAME = "NucleusProxyServlet";

  ServletContext mServletContext;

  public void init(FilterConfig pConfig) throws ServletException
  {
    mServletContext = pConfig.getServletContext();
  }

  public void destroy() {}

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    // Looked up on each request; a missing servlet stops the request with a ServletException
    // instead of letting it pass down the chain.
    RequestDispatcher proxy = mServletContext.getNamedDispatcher(PROXY_SERVLET_NAME);
    if (proxy == null)
      throw new ServletException("PageFilter: no servlet named " + PROXY_SERVLET_NAME);
    // Set before the forward so the pipeline's tail can find the chain and continue it.
    pRequest.setAttribute(ServletUtil.PAGE_FILTER_CHAIN_ATTRIBUTE, pChain);
    ServletRequest request = pRequest;
    // Only HTTP requests are wrapped; others are forwarded as they came.
    if (pRequest instanceof HttpServletRequest)
      request = new WholePathRequest((HttpServletRequest) pRequest);
    proxy.forward(request, pResponse);
  }

  //-------------------------------------
  /** A request whose servlet path is empty and whose path info is the whole path */
  static class WholePathRequest extends HttpServletRequestWrapper
  {
    WholePathRequest(HttpServletRequest pRequest) { super(pRequest); }

    @Override
    public String getServletPath() { return ""; }

    /** The container's servlet path and path info, as they are now (a forward changes them) */
    @Override
    public String getPathInfo()
    {
      String pathInfo = super.getPathInfo();
      // Example: servlet path "/shop" and path info "/cart" give "/shop/cart"; an extension
      // mapping with servlet path "/a.jsp" and no path info gives "/a.jsp".
      return super.getServletPath() + ((pathInfo == null) ? "" : pathInfo);
    }
  }
}
