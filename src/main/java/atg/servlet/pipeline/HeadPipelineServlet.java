/*
 * Turns a plain container request into a Dynamo request and response that refer to each other.
 * That request becomes the thread's current request for the length of the chain and is cleaned up
 * afterwards. A request that is already a Dynamo request is served as it is, without any of this
 * set-up.
 */
package atg.servlet.pipeline;

import atg.nucleus.MultiRootNameResolverFactory;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The head of the request pipeline (/atg/dynamo/servlet/pipeline/DynamoHandler),
 * which NucleusProxyServlet calls with the container's request: it wraps the
 * request and response in a DynamoHttpServletRequest and
 * DynamoHttpServletResponse, makes that the current request, passes it down
 * the chain, and at the end runs the post-request processors the pipeline
 * servlets registered and puts the previous current request back. With a
 * nameResolverFactory, the request resolves names in the scopes of its
 * scope managers (global, request, session).
 */
public class HeadPipelineServlet extends PipelineableServletImpl
{
  //-------------------------------------
  // property: nameResolverFactory
  MultiRootNameResolverFactory mNameResolverFactory;

  public void setNameResolverFactory(MultiRootNameResolverFactory pFactory) {
    mNameResolverFactory = pFactory;
  }

  @Override
  public void service(HttpServletRequest pRequest, HttpServletResponse pResponse)
    throws IOException, ServletException
  {
    // An already wrapped request skips the wrapping, the current-request swap and the post-request
    // processors.
    if (pRequest instanceof DynamoHttpServletRequest &&
        pResponse instanceof DynamoHttpServletResponse) {
      service((DynamoHttpServletRequest)pRequest, (DynamoHttpServletResponse)pResponse);
      return;
    }
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setRequest(pRequest);
    response.setResponse(pResponse);
    request.setResponse(response);
    response.setRequest(request);
    if (mNameResolverFactory != null)
      request.setResolveNameHelper
        (new MultiRootNameResolverFactory.RequestResolveNameHelper(request, mNameResolverFactory));
    // The prior current request is kept so it can be restored rather than cleared, which lets one
    // call nest inside another on the same thread.
    DynamoHttpServletRequest previous = ServletUtil.getCurrentRequest();
    ServletUtil.setCurrentRequest(request);
    try {
      service(request, response);
    }
    finally {
      // The nested finally blocks run the processors even when the chain throws. They also restore
      // the previous current request even when a processor throws.
      try {
        ServletUtil.runPostRequestProcessors(request, response);
      }
      finally {
        ServletUtil.setCurrentRequest(previous);
      }
    }
  }
}
