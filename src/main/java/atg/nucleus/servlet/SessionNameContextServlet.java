package atg.nucleus.servlet;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.servlet.NameContextManager;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.GenericSessionManager;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet causes the session name context to be constructed
 * and assigned to the session.  This servlet can also be used to
 * ensure that session objects are created at a specified point
 * in a request servicing pipeline.
 */
public class SessionNameContextServlet extends HttpServlet {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/SessionNameContextServlet.java#4 $$Change: 788278 $";

  boolean mDebug = false;

  public static final String CHILD_SESSION_TIMEOUT_ATTRIBUTE_NAME = "atg.nucleus.servlet.childSessionTimeout";
  
  public GenericSessionManager mSessionManager = null;
  
  //-------------------------------------
  // public methods
  //-------------------------------------
  
  /**
   * Creates session name context
   */
  public void 
    service (HttpServletRequest  pRequest,
	     HttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // get the session name context, resolving against the global nucleus
    Nucleus nucleus = Nucleus.getGlobalNucleus ();
    // The manager is resolved on the first request and cached in the field for later ones.
    GenericSessionManager sessMan = mSessionManager;
    if (sessMan == null)
      mSessionManager = sessMan = (GenericSessionManager) nucleus.resolveName 
        (ServletUtil.GENERIC_SESSION_MANAGER_PATH);
    // Runs before the session name context is built below, so the parent session id attribute is
    // already set when it is.
    if (sessMan.isUseSessionTrackingCookie ()) {
      handleSessionSharingByCookie (pRequest);
    }


    HttpSession session = pRequest.getSession();
    ServletUtil.getSessionNameContext(null, session, nucleus);
    // If we are servicing combined requests then take into account the
    // maximum session length based on the possible sessions of all
    // requests that make up the combination.
    Integer timeout =
      (Integer) pRequest.getAttribute(CHILD_SESSION_TIMEOUT_ATTRIBUTE_NAME);
    // Only ever lengthens the timeout. With a current value of 1800 and a child value of 3600, the
    // result is 3600. A child value of 900 leaves it at 1800.
    if ((timeout != null) && (timeout.intValue() > session.getMaxInactiveInterval())) {
      session.setMaxInactiveInterval(timeout);
    }

    // without the tracking cookie, use this session as the parent session if none is set yet
    if (sessMan.isUseSessionTrackingCookie () == false) {
      // A parent id that is already set is kept. Only a null or empty one is replaced.
      if (StringUtils.isEmpty (ServletUtil.getParentSessionIdFromRequestAttribute (pRequest))) {
        ServletUtil.setParentSessionIdRequestAttribute (pRequest, session.getId ());
      }
    }
  }

  /**
   * Takes the parent session id from the session tracking cookie.  If there
   * is no cookie, the id of the request's own session is used and the request
   * is marked so that the cookie gets set.
   * @param pRequest the request object.
   */
  protected void handleSessionSharingByCookie (HttpServletRequest pRequest) {
    String id = NameContextManager.getSessionNameContextIdFromCookie (pRequest);
    // The id from the cookie becomes the parent session id stored on the session.
    if (id != null)
      ServletUtil.setParentSessionIdAttribute (pRequest.getSession (), id);
    else {
      // If there isn't a value for the id, set a request attribute to indicate that
      // the atg cookie should be set as part of the response.
      id = pRequest.getSession ().getId ();
      // Stored as the String "true", not a Boolean.
      pRequest.setAttribute ("SET_ATG_COOKIE", "true");
    }
    // Always set, either to the cookie id or to this request's own session id.
    ServletUtil.setParentSessionIdRequestAttribute (pRequest, id);
  }
  
  private void debug(String pLabel, Object pValue) {
    // Prints only when mDebug is true.
    if (mDebug) {
      System.out.println("**** " + (new Date()).toString() + 
			 " SessionNameContextServlet: " +
			 pLabel + "=" +
			 pValue);
    }
  }

}
