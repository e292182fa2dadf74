package atg.nucleus.servlet;

import atg.core.util.ThreadLocalRegistries;
import atg.core.util.ThreadLocalsState;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that creates the session and its name context, and passes
 * the session ids back to the client as cookies.
 */
public class InitSessionServlet extends DynamoServlet {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/InitSessionServlet.java#2 $$Change: 768621 $";


  //-------------------------------------
  // constants
  //-------------------------------------

  static final String ID_PATTERN      = ";jsessionid=";
  public static final String URL_SESSION_ID = "dynurlsessionid";
  public static final String DYN_SESSION_ID = "dynsessionid";

  
  //-------------------------------------
  // other methods
  //-------------------------------------
  
  /**
   * Forces session creation and sets cookies holding the session id
   * found in the encoded URL and the session id of the request.
   */
  public void processRequest (HttpServletRequest  pRequest,
                              HttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // Takes a snapshot of the request thread-local state so the finally block can put it back,
    // whatever the session lookup leaves behind.
    ThreadLocalsState stateRestore = ThreadLocalRegistries.REQUEST_REGISTRY.getCurrentThreadLocalsState ();
    try {
      // Called for its side effect only. getSession() with no argument creates the session if none
      // exists, so a new session also gets its name context here.
      ServletUtil.getSessionNameContext
        (null, pRequest.getSession (), Nucleus.getGlobalNucleus ());
      
      // now figure out the jsessionid
      String url = pResponse.encodeURL ("/");
      int ix;
      // The pattern only appears when the container rewrites the URL with the session id.
      // Everything after it is taken: for "/;jsessionid=abc123" the index is 1, the pattern length
      // is 12, and the value is "abc123".
      if ((ix = url.indexOf (ID_PATTERN)) != -1) {
        String sessionid = url.substring (ix + ID_PATTERN.length ());
        pResponse.addCookie (ServletUtil.createCookie (URL_SESSION_ID, sessionid));
      }
      // set our session id
      pResponse.addCookie (ServletUtil.createCookie (DYN_SESSION_ID, pRequest.getSession ().getId ()));

      // Both cookies are added before any body output, because headers can no longer change once
      // the response is committed.
      pResponse.getOutputStream ().println ("<body>this space intentionally left blank</body>");
    }
    finally {
      // Runs even when an exception escapes, so the thread never keeps this request's thread-local
      // state.
      stateRestore.restoreToCurrentThread ();
    }
  }
  
  /**
   * Handles a GET request by calling processRequest.
   */
  public void doGet (DynamoHttpServletRequest  pRequest, 
		     DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    processRequest (pRequest, pResponse);
  }
  
  /**
   * Handles a POST request by calling processRequest.
   */
  public void doPost (DynamoHttpServletRequest  pRequest, 
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException 
  {
    processRequest (pRequest, pResponse);
  }
}
