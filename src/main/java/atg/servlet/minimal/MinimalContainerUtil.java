package atg.servlet.minimal;

import atg.core.net.URLUtils;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericRequestDispatcher;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class contains common utility methods used by Minimal containers.
 *
 */

public class MinimalContainerUtil {
  //-------------------------------------
  /** Class version string */

  public static String
    CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/minimal/MinimalContainerUtil.java#2 $$Change: 768621 $";


  //--------------------------------------------------
  // member variables

  /**
   * Controls debugging output.
   */
  protected static boolean kDebug = false;


  //--------------------------------------------------
  // public methods
  //--------------------------------------------------


  /**
   * Utility method to calculate a redirect URL
   * from a URL path, note (JSDK) that URL must be absolute.
   * This method provides compatibility with some app servers.
   */
  public static String calculateRedirectURL(DynamoHttpServletRequest pRequest,
                                            String pPath) {
    String hostHeader = pRequest.getHeader("HOST");
    StringBuffer reqURL = new StringBuffer();
    reqURL.append(pRequest.getScheme());
    reqURL.append("://");
    if (hostHeader == null) {
      reqURL.append(pRequest.getServerName());
      reqURL.append(":");
      reqURL.append(pRequest.getServerPort());
    }
    else
      reqURL.append(hostHeader);

    // No separator is added, so pPath must begin with "/" to form a valid URL.
    reqURL.append(pPath);
    return reqURL.toString();
  }

  /**
   * A method used to get a request dispatcher for a given URI
   * which is not neccessarily in the context of a current request.
   *
   * This method will cause the GenericRequestDispatcher to have
   * an empty servletPath; the contextPath and requestURI are taken
   * from the given web application, if any.
   *
   * This typically helps when other code have to insert a fake
   * DynamoHttpServletRequest into the system.
   */
  public static RequestDispatcher createRequestDispatcher(WebApplicationInterface pApplication,
                                                          String pPath) {

    GenericRequestDispatcher dispatcher = new GenericRequestDispatcher();

    // The query is cut off before ";" parameters are stripped, so a ";" inside the query stays in
    // it. For example, "/a.jsp;jsessionid=1?x=2" gives query "x=2" and path info "/a.jsp".
    int qix = pPath.indexOf('?');
    String pathInfo = pPath;

    if (qix < 0)
      dispatcher.setQueryString(null);
    else {
      dispatcher.setQueryString(pathInfo.substring(qix+1));
      pathInfo = pathInfo.substring(0, qix);
    }

    int idxSession = pathInfo.indexOf(";");
    if (idxSession != -1)
      pathInfo = pathInfo.substring(0,idxSession);

    dispatcher.setPathInfo(pathInfo);

    // Excerpts from Servlet spec on ContextPath.
    //
    // SRV.3.7.2  Includes and Forwards
    // "When a request is delegated using the forward method the container must
    // update path elements in the request object to reflect the path to the
    // newly called servlet. The following attributes must be set:
    // * REQUEST_URI - must reflect the path used to select the servlet. It
    // will be the context path, servlet mapping, and path info of the new
    // servlet."
    //
    // SRV.3.7.1.3, "When the request dispatcher forward method is not used,
    // the container is required to make the context path and servlet path
    // available by calling the getContextPath and getServletPath methods of
    // the HttpServletRequest interface. The path elements requested from the
    // request dispatcher are available by calling the getPathInfo and
    // getQueryString methods."
    //
    // In this method, with no request, it is not possible to correctly
    // populate servlet path or context path.

    String requestURI = pathInfo;
    // The request URI is the context path plus the path info, as in "/shop" + "/a.jsp" =
    // "/shop/a.jsp". With no application or context path, it is the path info alone.
    if (pApplication != null) {
      String contextPath = pApplication.getContextPath();
      if (contextPath != null)
        requestURI = contextPath+pathInfo;
    }
    dispatcher.setRequestURI(requestURI);
    dispatcher.setWebApplication(pApplication);
    // The servlet path is left null, so the whole target path is carried as path info.
    dispatcher.setServletPath(null);
    if (pApplication == null)
      dispatcher.setContextPath(null);
    else
      dispatcher.setContextPath(pApplication.getContextPath());

    return dispatcher;
  }

  /*
   * A method used to get a request dispatcher for a given URI,
   * resolved against the paths of the given current request.
   *
   * A relative URI is made a full path using the current servlet
   * path and path info. The servletPath of the GenericRequestDispatcher
   * is left empty.
   */
  public static RequestDispatcher createRequestDispatcher(DynamoHttpServletRequest pRequest,
                                                          String pPath) {

    boolean bInInclude;
    int     qix;
    
    GenericRequestDispatcher gdisp = new GenericRequestDispatcher();

    //----------------------------------------
    // Start with the context path
    //----------------------------------------

    StringBuffer newUri = new StringBuffer();

    // Inside an include, the current paths are the included ones, so relative targets resolve
    // against the included page.
    bInInclude = ServletUtil.inInclude(pRequest);

    String contextPath = ServletUtil.getCurrentContextPath(pRequest,
                                                           bInInclude);
    // With a null context path, the URI starts directly with the resolved path.
    if (null != contextPath) {
      gdisp.setContextPath(contextPath);
      newUri.append(contextPath);
    }
    
    //-----------------------------------------
    // Make the URI a full path
    //-----------------------------------------

    // First see if we've got a complete path, in which case there's no work to be done

    boolean isAbsoluteURI;

    // Only relative paths are resolved. Absolute paths go through unchanged apart from splitting
    // off the query.
    if (pPath.startsWith("/")) { // absolute
      isAbsoluteURI = true;
    } else { // relative
      isAbsoluteURI = false;

      // Remove "./" from the beginning of the relative path
      while (pPath.startsWith("./"))
        pPath = pPath.substring(2);
    }


    // Set the servletPath
    // Set the pathInfo
    String servletPath = ServletUtil.getCurrentServletPath(pRequest, bInInclude);
    // The path info of the current request also takes part in locating the current directory for
    // relative targets.
    String oldPathInfo = ServletUtil.getCurrentPathInfo(pRequest, bInInclude);

    if (!isAbsoluteURI) {
      // Add old URI to relative path

      if (null != servletPath) {
        if (null == oldPathInfo) {
          // With no path info, the directory of the servlet path is the base.
          pPath = URLUtils.URIDirectory(servletPath) + pPath;
        } else {
          String path = URLUtils.URIDirectory(servletPath);
          // If the servlet directory already ends with "/", the first character of the path info
          // directory is dropped so the slash is not doubled.
          if (path.endsWith("/")) {
            pPath = path + (URLUtils.URIDirectory(oldPathInfo)).substring(1) + pPath;
          } else {
            pPath = path + (URLUtils.URIDirectory(oldPathInfo)) + pPath;
          }
        }
      } else {
        // Without a servlet path, the directory of the current path info is the only base.
        pPath = URLUtils.URIDirectory(oldPathInfo) + pPath;
      }

      // ".." segments are collapsed only when "../" is present. A path that climbs above the root
      // is left as built, and a later step reports it.
      if ((-1 != pPath.indexOf("../"))) {
        try {
          pPath = URLUtils.removeRelativePaths(pPath);
        } catch(IllegalArgumentException iae) {
          // The URI has too many ../'s in it.
          // Just ignore, keep the original pPath, and
          // have something else produce the error.
        }
      }
    }

    //-----------------------------------------
    // Make query string.
    //-----------------------------------------

    qix = pPath.indexOf('?');
    // The query is split after resolution, so a "?" in a relative target ends up in the query
    // string, not the path. Unlike the overload taking a web application, ";" parameters are kept
    // here.
    if (qix < 0) {
      gdisp.setQueryString(null);
    } else {
      String queryString = pPath.substring(qix + 1);
      gdisp.setQueryString(queryString);
      pPath = pPath.substring(0, qix);
    }

    // We have the new URI, so set it
    newUri.append(pPath);

    gdisp.setServletPath(null);
    gdisp.setRequestURI(newUri.toString());
    // Path info excludes the context path, while the request URI includes it.
    gdisp.setPathInfo(pPath);

    // Ensure we have the correct Web App set, so that the new getRequestDispatcher
    // call made by a servlet can still function.
    gdisp.setWebApplication(pRequest.getWebApplication());

    return gdisp;
  }


  public static ServletContext getContext(String uripath) {

    // Only paths starting with "/" are accepted. Null or relative paths raise
    // IllegalArgumentException.
    if (uripath == null || uripath.startsWith("/") == false) {
      throw(new IllegalArgumentException
            (MinimalContainerConstants.formatMsg
             (MinimalContainerConstants.INVALID_URIPATH_ERROR, new Object[]{uripath})));
    }

    WebApplicationContainerBase wappcontainer =
      WebApplicationContainerBase.getWebApplicationContainerBase();

    // Without a web application container, the Nucleus servlet context is used, preferring the one
    // from its servlet config.
    if (wappcontainer == null) {

      Nucleus nucleus = Nucleus.getGlobalNucleus();
      ServletContext nucleusContext =
        Nucleus.getGlobalNucleus().getServletConfig() != null ?
          Nucleus.getGlobalNucleus().getServletConfig().getServletContext() : Nucleus.getGlobalNucleus().getServletContext();

      // When that context is Nucleus itself, it is returned directly instead of being asked for
      // another context.
      if(nucleusContext == nucleus) {
        return(nucleusContext);
      } else {
        return(nucleusContext.getContext(uripath));
      }
    } else {

      // A URI that matches no web application falls back to the default context. The base
      // container returns null for both.
      WebApplicationInterface webapp = wappcontainer.getWebApplicationInterface(uripath);

      if (webapp != null)
        return webapp.getServletContext();
      else
        return wappcontainer.getDefaultServletContext();
    }

  }

  /**
   * Dispatch to the target servlet for Dynamo requests (as opposed to permanent servlets).
   *
   */
  public static void dispatchToDynamoPipeline (Servlet pServlet,
					DynamoHttpServletRequest pRequest,
					DynamoHttpServletResponse pResponse,
					boolean                   pClearPathTranslated) throws ServletException, IOException
  {
    if(kDebug) {
      System.out.println("ContainerUtil: handling a non Servlet 2.3 request");
    }

    //--------------------------------------------------
    // Relax strict output access while the servlet
    // handles the request; restored afterwards.
    //--------------------------------------------------
    boolean strictBefore = pResponse.setStrictOutputAccess(false);
    
    //--------------------------------------------------
    // clear the path translated attribute if asked to
    //--------------------------------------------------

    String oldPathTranslated = 
      (String) pRequest.getAttribute("javax.servlet.include.path_translated");
    
    // The include path_translated attribute is cleared only while the servlet runs.
    if (pClearPathTranslated) {
      pRequest.setAttribute("javax.servlet.include.path_translated", null);
    }
      
    // The finally block restores strict output access and the saved attribute even when service
    // throws. If the saved attribute was null, setting null removes the attribute.
    try {
      pServlet.service(pRequest, pResponse);
    } finally  {
      
      //--------------------------------------------------
      // restore the output access and the path translated attribute
      //--------------------------------------------------
      pResponse.setStrictOutputAccess(strictBefore);

      pRequest.setAttribute("javax.servlet.include.path_translated", oldPathTranslated);
    }
  }
  /**
   * Get the Dynamo request for the given Servlet request wrapper: 
   * <ul>
   * <li>If the wrapped servlet request is a Dynamo servlet request, return it
   * <li>If the wrapped servlet request is itself a servlet request wrapper, 
   *     walk the servlet request wrapper chain to find the original 
   *     servlet request.  
   * <li>If the original servlet is itself a Dynamo servlet request, return it
   * <li>Otherwise, return null
   * </ul>
   */
  public static DynamoHttpServletRequest getWrappedRequest
    (HttpServletRequest pRequest)
  {  
    // The argument must be a DynamoHttpServletRequest or a ServletRequestWrapper; anything else
    // fails the cast.
    if (pRequest instanceof DynamoHttpServletRequest)
      return (DynamoHttpServletRequest) pRequest;
    else
      return getWrappedRequest((ServletRequestWrapper) pRequest);
  }
  
  /**
   * Only what the wrapper wraps is examined, never the wrapper itself. Returns null when the chain
   * ends in a request that is neither a Dynamo request nor a wrapper.
   */
  public static DynamoHttpServletRequest getWrappedRequest
    (ServletRequestWrapper pRequest)
  {
    DynamoHttpServletRequest dynReq = null;
    ServletRequestWrapper wrapper = null; 
    ServletRequest wrapped = pRequest.getRequest(); 
    
    // The loop stops at the first Dynamo request or at the end of the chain.
    while ((wrapped != null) && (dynReq == null))
      if (wrapped instanceof DynamoHttpServletRequest)
        dynReq = (DynamoHttpServletRequest) wrapped;
      else if (wrapped instanceof ServletRequestWrapper)
      {
        wrapper = (ServletRequestWrapper) wrapped;
        wrapped = wrapper.getRequest();
      }
      else
        wrapped = null;
    return dynReq;
  }

  /**
   * Get the Dynamo response for the given Servlet response wrapper: 
   * <ul>
   * <li>If the wrapped servlet response is a Dynamo servlet response, return it
   * <li>If the wrapped servlet response is itself a servlet response wrapper, 
   *     walk the servlet response wrapper chain to find the original 
   *     servlet response.  
   * <li>If the original servlet is itself a Dynamo servlet response, return it
   * <li>Otherwise, return null
   * </ul>
   */
  public static DynamoHttpServletResponse getWrappedResponse
    (HttpServletResponse pResponse)
  {  
    // The argument must be a DynamoHttpServletResponse or a ServletResponseWrapper; anything else
    // fails the cast.
    if (pResponse instanceof DynamoHttpServletResponse)
      return (DynamoHttpServletResponse) pResponse;
    else
      return getWrappedResponse((ServletResponseWrapper) pResponse);
  }
  
  /**
   * Walks the wrapper chain the same way as getWrappedRequest and returns null when no Dynamo
   * response is found.
   */
  public static DynamoHttpServletResponse getWrappedResponse
    (ServletResponseWrapper pResponse)
  {
    DynamoHttpServletResponse dynRes = null;
    ServletResponseWrapper wrapper = null; 
    ServletResponse wrapped = pResponse.getResponse(); 
    
    while ((wrapped != null) && (dynRes == null))
      if (wrapped instanceof DynamoHttpServletResponse)
        dynRes = (DynamoHttpServletResponse) wrapped;
      else if (wrapped instanceof ServletResponseWrapper)
      {
        wrapper = (ServletResponseWrapper) wrapped;
        wrapped = wrapper.getResponse();
      }
      else
        wrapped = null;
    return dynRes;
  }
}
