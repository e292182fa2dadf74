/*
 * Wraps one Dynamo request in another so a subclass overrides only what it changes. The
 * constructor hands the wrapped request to the superclass, and the getters below forward the
 * response, name resolution, scopes, web application, logging and URL encoding to that same
 * request. A component resolved through the wrapper therefore lands in the wrapped request's
 * scopes.
 */
package atg.servlet.wrappers;

import atg.naming.NameContext;
import atg.nucleus.ResolveNameHelper;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.minimal.WebApplicationInterface;

/**
 * A Dynamo request that wraps another one, as HttpServletRequestWrapper
 * does for servlet requests: subclasses override what they change (e.g.
 * getParameter). It shares the wrapped request's parameters, attribute
 * factories and post-request processors; name resolution, scopes and the
 * response are the wrapped request's; the servlet request methods go to
 * the wrapped request.
 */
public class DynamoHttpServletRequestWrapper extends DynamoHttpServletRequest
{
  /**
   * Kept as its own field so that every forward below reaches the request given at construction.
   */
  final DynamoHttpServletRequest mWrappedRequest;

  public DynamoHttpServletRequestWrapper(DynamoHttpServletRequest pRequest)
  {
    super(pRequest);
    mWrappedRequest = pRequest;
  }

  /** The Dynamo request this one wraps */
  public DynamoHttpServletRequest getWrappedRequest() { return mWrappedRequest; }

  /**
   * The response stays the wrapped request's, so output written through the wrapper goes to the
   * same client response.
   */
  public DynamoHttpServletResponse getResponse() { return mWrappedRequest.getResponse(); }

  public Object resolveName(String pName, boolean pCreate)
  {
    return mWrappedRequest.resolveName(pName, pCreate);
  }

  public ResolveNameHelper getResolveNameHelper() { return mWrappedRequest.getResolveNameHelper(); }

  public ComponentName getContextNamePath() { return mWrappedRequest.getContextNamePath(); }

  public NameContext getRequestScope() { return mWrappedRequest.getRequestScope(); }

  public WebApplicationInterface getWebApplication() { return mWrappedRequest.getWebApplication(); }

  public String getBaseDirectory() { return mWrappedRequest.getBaseDirectory(); }

  public Object getExitTrackingHandler() { return mWrappedRequest.getExitTrackingHandler(); }

  public ApplicationLogging getLog() { return mWrappedRequest.getLog(); }

  public String encodeURL(String pURL) { return mWrappedRequest.encodeURL(pURL); }
}
