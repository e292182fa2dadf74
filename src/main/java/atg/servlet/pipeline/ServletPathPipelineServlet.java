package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * ServletPathPipelineServlet splits the servlet path into the servlet path
 * and the path info, according to entries in servletPaths.  If servletPaths
 * contains "/servlet" and the request path is "/servlet/status.html", this
 * servlet will split it into "/servlet" and "/status.html".
 *
 */
public class ServletPathPipelineServlet extends PipelineableServletImpl {

  //---------------------------------------
  /** Class version string * */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/ServletPathPipelineServlet.java#2 $$Change: 768621 $";

  
  // ------------------------------------
  // property: ServletPaths

  /**
   * The array of servlet paths tried against incoming requests
   */
  public String[] mServletPaths;
  public String[] getServletPaths() { return mServletPaths; }
  public void setServletPaths(String[] pServletPaths) { mServletPaths = pServletPaths; }

  /**
   * If true, this servlet accumulates servlet paths.
   */
  boolean mAccumulateServletPath = false;
  public void setAccumulateServletPath(boolean pAccumulateServletPath) { mAccumulateServletPath = pAccumulateServletPath; }
  public boolean getAccumulateServletPath() { return mAccumulateServletPath; }

  //-----------------------------------
  public ServletPathPipelineServlet () {}

  //-----------------------------------
  public void service (DynamoHttpServletRequest pRequest,
                DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    if (isLoggingDebug()) logDebug ("Received request for " + pRequest.getRequestURL ());

    // This method examines the current servletPath , this.servletPaths, and the pathInfo
    // to make a good guess at a working servletPath.

    if (pRequest.getServletPath() != null && !pRequest.getServletPath().equals("")) {
      // The servletPath is set. If we are accumulating then reset the servletPath and pathInfo variables
      if (getAccumulateServletPath()) {
        // With accumulation, the matched entry is appended to the existing servlet path. For
        // servletPath "/a", pathInfo "/servlet/x" and entry "/servlet", the result is "/a/servlet"
        // and "/x".
        String pathInfo = pRequest.getPathInfo();
        if (pathInfo != null) {
          String[] paths = getServletPaths();
          if (paths != null) {
            for (int i=0; i<paths.length; i++) {
              // The first matching entry wins, so list longer paths before shorter ones they start
              // with. The match is a plain string prefix: "/servlet" also matches "/servlets/x",
              // which leaves pathInfo "s/x".
              if (pathInfo.startsWith(paths[i])) {
                String servletPath = paths[i];
                pRequest.setServletPath(pRequest.getServletPath()+servletPath);
                pRequest.setPathInfo(pathInfo.substring(servletPath.length()));
                if (isLoggingDebug()) logDebug("Request split into " + servletPath + " and " + 
  						 pathInfo.substring(servletPath.length()));
                break;
              }
            }
          }
        }
      }
    } else {
      // With no servlet path yet, the matched entry becomes the whole servlet path, and the rest
      // of pathInfo stays as pathInfo.
      String pathInfo = pRequest.getPathInfo();
      if (pathInfo != null) {
        String[] paths = getServletPaths();
        if (paths != null) {
          for (int i=0; i<paths.length; i++) {
            if (pathInfo.startsWith(paths[i])) {
              String servletPath = paths[i];
              pRequest.setServletPath(servletPath);
              pRequest.setPathInfo(pathInfo.substring(servletPath.length()));
              if (isLoggingDebug()) logDebug("Request split into " + servletPath + " and " + 
					     pathInfo.substring(servletPath.length()));
              break;
            }
          }
        }
      }
    }

    // Reached whether or not any entry matched; unmatched requests keep their original paths.
    passRequest (pRequest, pResponse);
  }
}
