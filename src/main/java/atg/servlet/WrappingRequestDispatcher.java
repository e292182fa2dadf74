package atg.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/** A dispatcher that peels off (and ignores) any DynamoHttpServletRequest or 
 * DynamoHttpServletResponse wrappers.  it also essentially ignores the context
 * passed in for generating include request parameters                          
 **/
public class WrappingRequestDispatcher implements RequestDispatcher
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/WrappingRequestDispatcher.java#3 $$Change: 788278 $";

  final RequestDispatcher mDispatcher;
  final ServletContext mContext;

  /**
   * Evaluated once when the class loads; only these servers get the include context path
   * adjustment.
   */
  static final Boolean sNeedsIncludeFix = ServletUtil.isWebSphere() ||
                                          ServletUtil.isGenericJ2EEServer();

  public WrappingRequestDispatcher (RequestDispatcher pDispatcher)
    { mDispatcher = pDispatcher; mContext = null; }
  public WrappingRequestDispatcher (RequestDispatcher pDispatcher,
                                    ServletContext pContext)
    { mDispatcher = pDispatcher; mContext = pContext; }
  
  /** forward the request to the utilized resource **/
  public void forward (ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    // Only one Dynamo wrapper level is removed, so the dispatcher sees the objects they wrap.
    if (pRequest instanceof DynamoHttpServletRequest)
      pRequest = ((DynamoHttpServletRequest)pRequest).getRequest();
    if (pResponse instanceof DynamoHttpServletResponse)
      pResponse = ((DynamoHttpServletResponse)pResponse).getResponse();

    // Forwarding goes through DeferredDispatcher rather than calling mDispatcher directly.
    DeferredDispatcher.getInstance().forward(mDispatcher,pRequest,pResponse);
    }
  
  /** include output from the utilized resource **/
  public void include (ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    if (pRequest instanceof DynamoHttpServletRequest)
      pRequest = ((DynamoHttpServletRequest)pRequest).getRequest();
    if (pResponse instanceof DynamoHttpServletResponse)
      pResponse = ((DynamoHttpServletResponse)pResponse).getResponse();

    String oldContextPath = null;

    // Copied so the set before the include and the restore after it always agree.
    boolean bNeedsIncludesFix = sNeedsIncludeFix;
    if (bNeedsIncludesFix) {
      oldContextPath = setIncludeContextPathAttribute
        (pRequest, generateIncludeContextPath(pRequest));
    }

    mDispatcher.include(pRequest,pResponse);

    if (bNeedsIncludesFix) {
      // Puts back the previous value; when there was none, setting null removes the attribute.
      pRequest.setAttribute
        ("javax.servlet.include.context_path",oldContextPath);
    }
  }

  /** 
   * Sets the javax.servlet.include.context_path attribute in the request 
   * to the new value and returns the old value.
   **/

  String setIncludeContextPathAttribute (ServletRequest pRequest, Object pValue)
    {
      String oldContextPath = null;
      oldContextPath = (String)pRequest.getAttribute
        ("javax.servlet.include.context_path");
      pRequest.setAttribute
        ("javax.servlet.include.context_path",pValue);
      return oldContextPath;
    }

  /**
   * Generate the javax.servlet.include.context_path attribute value if
   * the request attributes are the correct ones. Otherwise return null
   *
   **/
  String generateIncludeContextPath (ServletRequest pRequest)
    {
      // Assumes every request passed to include is an HttpServletRequest.
      HttpServletRequest request = (HttpServletRequest)pRequest;
      if (mContext == null) {
        // If we're not setting the attributes, return the default
        return request.getContextPath();
      }
      String uri = (String)request.getAttribute
        ("javax.servlet.include.request_uri");
      String servletPath = (String)request.getAttribute
        ("javax.servlet.include.servlet_path");

      // A null result is stored by the caller, which removes the context path attribute for the
      // include.
      if (uri == null) 
        // really shouldn't occur, but be safe
        return null;

      // servletPath must occur in uri, e.g. uri "/app/x/y.jsp" with servletPath "/x/y.jsp" gives
      // "/app"; if absent, indexOf gives -1 and substring throws.
      if (servletPath == null) {
        servletPath = (String)request.getAttribute
          ("javax.servlet.include.path_info");

        if (servletPath == null) {
          // we shouldn't really front the context path up to uri, but this
          // seems more reasonable than null, which is what the below yields.
          return uri;
        }
      }
      
      // assume servletPath is a terminal substring of uri
      return uri.substring(0,uri.indexOf(servletPath));
    }
}
