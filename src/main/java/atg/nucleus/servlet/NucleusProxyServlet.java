package atg.nucleus.servlet;

import atg.core.exception.BadValueException;
import atg.nucleus.Nucleus;
import atg.servlet.NameContextManager;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is intended to be deployed as a servlet under an unmodified
 * App Server to provide the Nucleus proxy servlet function.
 * <P>The NucleusProxyServlet sets up the session name context, then
 * dispatches the servlet.service call to the servlet component
 * specified by the NucleusProxyServlet's proxyServletPath property.
 * <p> Configuration Notes:
 * <ul>
 * <li> The proxy servlet path defaults to /atg/dynamo/servlet/pipeline/DynamoHandler;
 * the component at that path must implement the javax.servlet.Servlet interface.
 * </ul>
 **/
public class NucleusProxyServlet extends HttpServlet {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/NucleusProxyServlet.java#2 $$Change: 768621 $";

  Nucleus mNucleus;

  Servlet mProxyServlet;
  String mProxyServletPath = "/atg/dynamo/servlet/pipeline/DynamoHandler"; 
  ServletContext mServletContext;

  /**
   * Specifies a proxy servlet within Nucleus that we proxy calls to.
   * The proxy servlet path can be specified by the servlet initialization
   * properties.
   * @param pPath an absolute Nucleus component path to the proxy servlet.
   * The path should resolve to a component that implements javax.servlet.Servlet.
   *
   */
  public void setProxyServletPath (String pPath) {
    // Before initServlet has run, mNucleus is null and only the path is stored. Afterwards the
    // path is resolved at once. A result that is not a Servlet leaves the previous proxy servlet
    // in place.
    mProxyServletPath = pPath;
    if (mNucleus != null) {
      Object o = mNucleus.resolveName (getProxyServletPath ());
      if (o instanceof Servlet)
        mProxyServlet = (Servlet) o;
    }
  }

  /**
   * Will return the component path to the servlet that requests are
   * proxied to.
   * @return an absolute nucleus component path.
   */
  public String getProxyServletPath() {
    return mProxyServletPath;
  }

  boolean mDebugMode = false;
  /**
   * Use this to put the proxy servlet into debug mode.  In debug mode
   * the servlet will print extra information about the request
   * coming into the proxy servlet.
   */
  public void setDebugMode (boolean pDebugMode) { mDebugMode = pDebugMode; }
  /**
   * Returns true if the servlet is running in debug mode.
   */
  public boolean getDebugMode () { return mDebugMode; }

  /**
   * Initialize the servlet from its initialization properties.
   **/
  public void init (ServletConfig pConfig) throws ServletException {
    // Must come first, because getServletContext() below depends on the config stored by the
    // superclass.
    super.init (pConfig);    
    // A license failure stops the servlet from starting at all.
    if (Nucleus.getLicenseFailureException() != null)
      throw new ServletException (Nucleus.getLicenseFailureException().getMessage());
    try {
      // Init parameters are applied here, and proxyServletPath can be one of them. At this point
      // mNucleus is still null, so the setter only records the path.
      ServletUtil.setInitProperties (this, pConfig, null);
    } catch (BadValueException ex) {
      getServletContext ().log ("NucleusProxyServlet: " + ex);
      throw new ServletException ("NucleusProxyServlet: can't set init properties");
    }
    if (getProxyServletPath () == null)
      throw new ServletException ("NucleusProxyServlet not configured with servletPath property");
    // Lenient lookup, because Nucleus may not be available yet. Failures are ignored here and the
    // lookup is retried on the first request.
    initServlet (false);
    // Kept for service, which puts it into a request attribute for Nucleus components.
    mServletContext = pConfig.getServletContext ();
  }

  /**
   * Looks up Nucleus and the proxy servlet component; if pError is true,
   * failures are reported as ServletExceptions.
   */
  void initServlet (boolean pError) throws ServletException {
    // A Nucleus stored as a context attribute by the hosting web app takes precedence over the
    // global one.
    mNucleus = (Nucleus) getServletContext ().getAttribute ("atg.nucleus");
    if (mNucleus == null) {
      mNucleus = Nucleus.getGlobalNucleus();
    }
    // A missing Nucleus is an error only in strict mode. In lenient mode mProxyServlet simply
    // stays null.
    if (pError)
      if (mNucleus == null)
        throw new ServletException ("Can't find nucleus in attribute atg.nucleus.  The NucleusServlet is not configured properly");
    if (mNucleus != null) {
      Object o = mNucleus.resolveName (getProxyServletPath ());
      if (o instanceof Servlet) {
        mProxyServlet = (Servlet) o;
      } else if (pError == true) {
        if (o == null)
          throw new ServletException ("Can't find component: " + getProxyServletPath ());
        throw new ServletException ("Nucleus component: " + getProxyServletPath () +
                                    " does not implement the Servlet interface");
      }
    }
  }

  //-------------------------------------
  /**
   * Handle service call, set up the session name context and
   * call the proxy servlet.
   */
  public void service (HttpServletRequest  pRequest,
                       HttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      if (mDebugMode == true)
        getServletContext ().log ("proxy service.  serverName=" + pRequest.getServerName () +
                                  " serverPort=" + pRequest.getServerPort () +
                                  " requestURI=" + pRequest.getRequestURI () +
                                  " contextPath=" + pRequest.getContextPath () +
                                  " servletPath=" + pRequest.getServletPath () +
                                  " pathInfo=" + pRequest.getPathInfo () +
                                  " queryString=" + pRequest.getQueryString ());
      // save our host servlet context in the request attribute so that
      // Nucleus components can get access to it.
      pRequest.setAttribute ("HOST_SERVLET_CONTEXT_ATTR", mServletContext);

      if (!(pRequest instanceof HttpServletRequest)) {
        pResponse.getOutputStream ().println ("<html><body>request and response are not http...</body></html>");
      }
      else {
        // Retried in strict mode, so a failed lookup surfaces as a ServletException naming the
        // cause instead of a NullPointerException at the dispatch below.
        if (mProxyServlet == null)
          initServlet (true);
        // The session name context is set up before dispatch, so it already exists when the
        // proxied servlet runs.
        NameContextManager.initializeSessionNameContext (pRequest, pResponse,
                                                    getServletContext ());

        mProxyServlet.service (pRequest, pResponse);
      }
    } catch (RuntimeException ex) {
      // Debug mode only adds logging. The exception is always rethrown unchanged.
      if (mDebugMode) {
        getServletContext ().log ("RuntimeException caught by proxy servlet: " + ex);
        ex.printStackTrace ();
      }
      throw ex;
    }
  }

}
