package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.SessionConfirmationNumberCache;
import atg.servlet.sessiontracking.SessionManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet prevents session fixation.
 * <p>
 * When a request asks for a session id that does not belong to a valid
 * session, and that id is neither in the session confirmation number cache
 * nor allowed as a POST, the matching session cookies are expired and the
 * request is redirected to its URL without the jsessionid.
 * <p>
 * This allows a site to prevent session fixation by converting all
 * jsessionids in incoming request URLs to different session ids.
 * (Such request-based session fixation takes advantage of the fact that 
 * servlet containers accept jsessionids from request URLs.)
 */
public class SessionFixationPreventionServlet extends InsertableServletImpl {
  //----------------------------------
  // CLASS CONSTANTS
  //----------------------------------
  /** Static class version information */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/SessionFixationPreventionServlet.java#2 $$Change: 768621 $";

  //----------------------------------
  /** Jsession Id name - used in URLs and for warning messages */
  private String mJsessionIdName = SessionManager.URL_SESSIONID_ARGNAME;
  public void setJsessionIdName (String pJsessionIdName) {
    mJsessionIdName = pJsessionIdName;
  }
  public String getJsessionIdName () {
    return mJsessionIdName;
  }

  //----------------------------------
  /** The name of the session cookie e.g. JSESSIONID - help identify
      and purge cookies with same name but different session ids. */
  private String mSessionCookieName = "JSESSIONID";
  public void setSessionCookieName (String pSessionCookieName) {
    mSessionCookieName = pSessionCookieName;
  }
  public String getSessionCookieName () {
    return mSessionCookieName;
  }

  //----------------------------------
  // VARIABLES
  //----------------------------------
  private SessionConfirmationNumberCache mSessionConfirmationNumberCache;
  private boolean mAlwaysAllowPosts;

  //----------------------------------
  /** Stop processing this request given the specified condition? */
  @Override
  public void passRequest (DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws IOException, ServletException 
  {
    // service always calls passRequest, even after a redirect. This attribute, set when the
    // redirect is sent, is what keeps the rest of the pipeline from running on that request.
    if (Boolean.TRUE.equals(pRequest.getAttribute ("atg.servlet.pipeline.preSessionServletStopProcessing"))) return;
    super.passRequest (pRequest, pResponse);
  }

  //----------------------------------
  // property: SessionConfirmationNumberCache
  //----------------------------------
  public void setSessionConfirmationNumberCache (SessionConfirmationNumberCache pSessionConfirmationNumberCache) 
  {
    mSessionConfirmationNumberCache = pSessionConfirmationNumberCache;
  }
  public SessionConfirmationNumberCache getSessionConfirmationNumberCache () 
  {
    return mSessionConfirmationNumberCache;
  }

  //----------------------------------
  /**
  * Remove the jsessionid portion of a URL, keeping any query string or
  * fragment that follows it.
  */
  protected String removeJsessionIdFromUrl (String pUrl) {
    String strRedirectUrl = pUrl;
    // Only the exact form ";<jsessionIdName>=" is found, so jsessionIdName must match the
    // container's URL parameter name.
    int idxStart = strRedirectUrl.indexOf(";"+getJsessionIdName()+"=");
    if (idxStart != -1) {
      // Find the end index
      int idxEnd = strRedirectUrl.indexOf("?", idxStart);
      // The query string is looked for first, and the fragment only when no '?' follows the id.
      // "/a;jsessionid=X?b=1" gives "/a?b=1", and "/a;jsessionid=X" gives "/a".
      if (idxEnd == -1) idxEnd = strRedirectUrl.indexOf("#", idxStart);
      if (idxEnd == -1) {
        strRedirectUrl = strRedirectUrl.substring(0, idxStart);
      } else {
        strRedirectUrl = strRedirectUrl.substring(0, idxStart) + strRedirectUrl.substring(idxEnd);
      }
    }
    return strRedirectUrl;
  }

	//----------------------------------
	// property: AlwaysAllowPosts
	//----------------------------------
  /* Always allow posts to proceed. */
  public void setAlwaysAllowPosts (boolean pAlwaysAllowPosts) {
      mAlwaysAllowPosts = pAlwaysAllowPosts;
  }
  public boolean isAlwaysAllowPosts () {
      return mAlwaysAllowPosts;
  }    

  //----------------------------------
  @Override
  public void service (DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    // Hands the Dynamo request to the HttpServletRequest overload, so both entry points share the
    // same checks.
    service ((HttpServletRequest) pRequest, (HttpServletResponse) pResponse);
  }

  //----------------------------------
  /*
   * Customize behavior for new sessions in order to redirect when we detect
   * that the client is issuing a session id explicitly. We will do this
   * always, whether or not the application does session tracking.
   *
   * From the Servlet spec section 7, on The Client as a Session:
   * Servlet Containers identify the session using a session ID returned to the
   * client. A session ID is usually sent to clients in the form of a Cookie.
   * However, servlet containers still maintain the ability to use URL
   * rewriting (see Section 7.1.2) to track the relationship between a client
   * and the session.
   *
   * Section 7.1.2 describes URL Rewriting, where if cookies are not being used,
   * the session id is passed between the client and server via URL rewriting.
   */
  @Override
  public void service (HttpServletRequest pRequest,
                       HttpServletResponse pResponse)
    throws IOException, ServletException 
  {
    // If the session is new and exists because of a URL Rewriting, then redirect.
    if ((pRequest.getSession(false) == null) &&
        (pRequest.getRequestedSessionId() != null) &&
        (!pRequest.isRequestedSessionIdValid()))
    {
      // The requested session ID is not valid. Check to see if the session ID is in the cache; if it is, let the request proceed.
      String strRequestedSessionId = pRequest.getRequestedSessionId();
      SessionConfirmationNumberCache cache = getSessionConfirmationNumberCache ();
      // The cache is checked before the method, so a cached id is allowed for any method. When no
      // cache is set, only the POST rule can let an unknown id through.
      if ((cache != null) && (cache.isInCache (strRequestedSessionId) == true)) {
        vlogDebug ("Allowing session id {0} because it was found in the session confirmation number cache", 
                   strRequestedSessionId);
      } else if ("POST".equalsIgnoreCase(pRequest.getMethod()) && isAlwaysAllowPosts()) {
          vlogDebug ("Allowing session id {0} because alwaysAllowPosts is true, even though it's a new, unknown session", 
                     strRequestedSessionId);
      } else {
        // Request is for a session which it requested yet doesn't exist
        String strOriginalUrl = pRequest.getRequestURL ().toString ();
        // The URL comes from getRequestURL, which by the servlet API excludes the query string, so
        // the query string is appended here to keep the request parameters.
        if (pRequest.getQueryString () != null) {
          strOriginalUrl = strOriginalUrl + "?" + pRequest.getQueryString ();
        }
        String strRedirectUrl = removeJsessionIdFromUrl (strOriginalUrl);
        // Expires the cookies before the redirect, so the client does not send the same unknown id
        // again on the redirected request.
        int cCookiesRemoved = removeCookiesMatchingSessionId (pRequest.getRequestedSessionId(),
                                                              pRequest, pResponse);
        vlogDebug ("Removed {0} session cookie(s)", cCookiesRemoved);

        // If no cookie could be removed although the session id came from a cookie,
        // the cookie settings likely don't match; warn instead of redirecting.
        if ((cCookiesRemoved == 0) && (pRequest.isRequestedSessionIdFromCookie())) {
          // If the unknown id came from a cookie and no cookie was expired, a redirect would
          // return with the same cookie and be rejected again. So only a warning is logged, and
          // the request continues.
          vlogWarning ("Failed to find requested session ID in cookie. Value of properties jsessionIdName and sessionCookieName may need to be updated to match application server settings.");
        } else {
          vlogDebug ("Redirecting request with session id \"{0}\" because it's a new, unknown session requesting a specific session ID",
                     strRequestedSessionId);
          if (pResponse instanceof DynamoHttpServletResponse) {
            // Redirect through the underlying response rather than the wrapper
            ((DynamoHttpServletResponse) pResponse).getResponse ().sendRedirect (strRedirectUrl);
          } else {
            pResponse.sendRedirect (strRedirectUrl);
          }
          // Don't pass the request along since we're returning a redirect.
          pRequest.setAttribute ("atg.servlet.pipeline.preSessionServletStopProcessing", Boolean.TRUE);
        }
      }
    }
    // Always called; when a redirect was sent, the overridden passRequest returns at once.
    passRequest (pRequest, pResponse);
  }

  //----------------------------------
  /**
   * Remove all cookies from request matching the given session id and corresponding to the session cookie name (i.e. JSESSIONID).
   */
  protected int removeCookiesMatchingSessionId (String pJsessionId, 
                                                HttpServletRequest pRequest, 
                                                HttpServletResponse pResponse)
  {
    // Expire each session cookie whose value starts with the given session id
    Cookie cookieCur;
    Cookie cookie;
    int count = 0;
    // getCookies returns null when the request has no cookies; the count is then 0.
    if (pRequest.getCookies () != null) {
      for (Cookie requestCookie : pRequest.getCookies()) {
          cookieCur = requestCookie;
          // Only consider session cookies; in particular we don't expire app specific cookies
          if (cookieCur.getName().equals(getSessionCookieName()) && cookieCur.getValue().startsWith(pJsessionId)) {
            cookie = ServletUtil.createCookie (getSessionCookieName (), cookieCur.getValue ());
            // A max age of 0 tells the client to delete the cookie. Request cookies carry no path,
            // so the path is the web application's, which the container gives its session cookie.
            cookie.setMaxAge (0);
            cookie.setPath ((pRequest.getContextPath ().length () == 0) ? "/" : pRequest.getContextPath ());
            cookie.setComment ("EXPIRING COOKIE at " + System.currentTimeMillis ());
            pResponse.addCookie (cookie);
            count++;
          }
      }
    }
    return count;
  }
}
