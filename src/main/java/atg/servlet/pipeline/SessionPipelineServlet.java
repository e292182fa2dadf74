/*
 * Installs, on each request, a lazily evaluated "javax.servlet.http.session-request" attribute
 * whose factory asks the session manager to find or create the session from cookies or a URL
 * rewrite. Per-request helpers are fetched with getPermanentAttribute, keyed by the FactoryFactory
 * and SessionRequestFactory instances. service must bind the factory to the current request,
 * response and servlet before anything reads that attribute. When tracking is active but no
 * session request results, the client gets a session-limit page or a redirect to errorURL instead
 * of the rest of the pipeline.
 */
package atg.servlet.pipeline;

import atg.core.net.URLUtils;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.AttributeFactory;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.HttpSessionRequest;
import atg.servlet.sessiontracking.SessionLimitReachedException;
import atg.servlet.sessiontracking.SessionManager;
import atg.servlet.sessiontracking.SessionManagerService;
import atg.servlet.sessiontracking.SessionRequestBuilderImpl;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class SessionPipelineServlet extends PipelineableServletImpl
{
  /** Class version string */
  //--------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/SessionPipelineServlet.java#2 $$Change: 768621 $";
  
  static final String MY_RESOURCE_NAME = "atg.servlet.ServletResources";
  /**
   * Loaded once for the class in the licensed default locale; it supplies the session-limit page
   * text and the log message for a failed id write.
   */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());  

  //--------------------------------------------------
  class SessionAttributeFactory implements AttributeFactory {
    DynamoHttpServletRequest mRequest;
    DynamoHttpServletResponse mResponse;
    SessionPipelineServlet mServlet;
    
    public SessionAttributeFactory() {}

    public void setRequest(DynamoHttpServletRequest pRequest) { mRequest = pRequest; }
    public void setResponse(DynamoHttpServletResponse pResponse) { mResponse = pResponse; }
    public void setServlet(SessionPipelineServlet pServlet) { mServlet = pServlet; }
    
    /**
     * Runs only when the session-request attribute is first read, and relies on service having set
     * all three fields.
     */
    public Object createAttributeValue() {
      return mServlet.getSessionRequest(mRequest, mResponse);
    }
  }

  /**
   * Serves as a permanent-attribute key: its createAttributeValue supplies the
   * SessionAttributeFactory that service fetches with mFactoryKey.
   */
  class FactoryFactory implements AttributeFactory {
    public Object createAttributeValue() {
      return new SessionAttributeFactory();
    }
  }
  AttributeFactory mFactoryKey = new FactoryFactory();

  /**
   * Key for the per-request SessionRequestBuilderImpl that getSessionRequest fills through the
   * session manager.
   */
  class SessionRequestFactory implements AttributeFactory {
    public Object createAttributeValue() {
      return new SessionRequestBuilderImpl();
    }
  }
  AttributeFactory mSessionRequestKey = new SessionRequestFactory();
  
  //--------------------------------------------------
  // PROPERTIES
  //--------------------------------------------------

  //--------------------------------------------------
  // property: sessionManager
  //--------------------------------------------------
  SessionManagerService mSessionManager;
  public SessionManagerService getSessionManager () {
    return mSessionManager;
  }
  public void setSessionManager (SessionManagerService pSessionManager) {
    mSessionManager = pSessionManager;
  }

  //--------------------------------------------------
  public HttpSessionRequest getSessionRequest(DynamoHttpServletRequest pRequest,
                                              DynamoHttpServletResponse pResponse) 
  {
    SessionManagerService manager = getSessionManager();
    // Requires a session manager. With tracking off, the attribute is null, and service lets that
    // through because its error branch also checks that tracking is active.
    if (!manager.isSessionTrackingActive()) return null;

    if (isLoggingDebug()) logDebug("AttributeFactory examining session request");
    SessionRequestBuilderImpl req = (SessionRequestBuilderImpl)pRequest.getPermanentAttribute(mSessionRequestKey);
    
    try {
      // Actually look for the request in the cookies or in a URL rewrite
      manager.serviceSessionRequest(pRequest, pResponse, req, true);
    }
    catch(IOException exc) {
      // An I/O failure yields null silently, which service then handles like a session-limit
      // failure.
      return null;
    }
    catch(SessionLimitReachedException exc) {
      if (isLoggingError())
        logError(exc.toString());
      // Hitting the session limit yields null, which leads service to the limit page or errorURL.
      return null;
    }
    catch(ServletException exc) {
      if (isLoggingInfo())
        logInfo(ResourceUtils.getMsgResource("pipelineSessionPipelineServletUnableToWriteId", MY_RESOURCE_NAME, sResourceBundle,
				     new Object[] {exc.toString()}));
    }
    // Reached on success and after a ServletException, which is only logged, so the builder is
    // still returned and the request proceeds.
    return req;
  }

  //--------------------------------------------------
  // property: AccessSessionImmediately
  //     Determines whether this servlet accesses the session right away
  //     and reports a session problem to the client immediately
  //--------------------------------------------------

  boolean mAccessSessionImmediately = true;
  
  public boolean getAccessSessionImmediately () {
    return mAccessSessionImmediately;
  }
  public void setAccessSessionImmediately (boolean pAccessSessionImmediately) {
    mAccessSessionImmediately = pAccessSessionImmediately;
  }
  
  //--------------------------------------------------
  // property: ErrorURL
  //     Where to return the user to for a session problem
  //--------------------------------------------------

  String mErrorURL = null;

  public void setErrorURL(String pErrorURL) { mErrorURL = pErrorURL; }
  public String getErrorURL() { return mErrorURL; }


  //--------------------------------------------------
  // property: AdminPipeline
  //     Determines whether we should treat the session cookie as an admin cookie
  //--------------------------------------------------

  boolean mIsAdminPipeline;
  
  public void setAdminPipeline(boolean pIsAdminPipeline) { mIsAdminPipeline = pIsAdminPipeline; }
  public boolean isAdminPipeline() { return mIsAdminPipeline; }
  
  //--------------------------------------------------
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    if (isLoggingDebug())
      logDebug("Received request for " + pRequest.getRequestURL());

    // Add a factory that will build a session request object based on the parameters in the request
    
    SessionAttributeFactory f = (SessionAttributeFactory)pRequest.getPermanentAttribute(mFactoryKey);
    f.setRequest(pRequest);
    f.setResponse(pResponse);
    f.setServlet(this);
    // Registering a factory rather than a value defers the session lookup until something reads
    // this attribute.
    pRequest.setAttributeFactory ("javax.servlet.http.session-request", f);
    
    // Marks the request so the session manager can treat its session cookie as an admin cookie.
    if (mIsAdminPipeline)
      pRequest.setAttribute(SessionManager.ADMIN_COOKIE_FLAG, Boolean.TRUE);

    if (getAccessSessionImmediately()) {
      // Reading the attribute here forces getSessionRequest to run now, so session problems
      // surface before later servlets run.
      Object obj = pRequest.getAttribute("javax.servlet.http.session-request");
      
      // A null result with tracking active means the lookup failed with an IOException or the
      // session limit.
      if ((obj == null) &&
          (getSessionManager() != null) &&
          (getSessionManager().isSessionTrackingActive()))
      {        

        // If the response is already complete, just return
        if (pResponse.isResponseComplete()) return;

        // Without an errorURL, the localized session-limit message is written as HTML and the
        // pipeline stops.
        if (getErrorURL() == null) {
          ServletOutputStream out = pResponse.getOutputStream();
          pResponse.setContentType("text/html");
          out.print(sResourceBundle.getString("sessionPipelineServletSessionLimitExceeded"));
          return;
        }
        // Redirect to the error page unless this request is already for it
        if ((pRequest.getRequestURI() == null) ||
            (!pRequest.getRequestURI().equals(getErrorURL())))
        {
          // A relative errorURL is resolved against the request through sendLocalRedirect; an
          // absolute one goes to sendRedirect unchanged.
          if (URLUtils.isRelative(getErrorURL()))
            pResponse.sendLocalRedirect(getErrorURL(), pRequest);
          else
            pResponse.sendRedirect(getErrorURL());
          return;
        }
      }
    }
    
    // Also reached when the failing request is for errorURL itself, so the error page is served
    // instead of redirecting to itself in a loop.
    passRequest(pRequest, pResponse);
  }

}
