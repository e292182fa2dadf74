package atg.servlet.pipeline;

import atg.service.configuration.ResponseWrappingConfiguration;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.TailPipelineInterceptor;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet should be at the end of a pipeline so that if a page is
 * to be viewed through the servlet container, the servlet chain
 * (things like filters) built into a container are given an opportunity
 * to operate.
 **/
public class TailPipelineServlet extends PipelineableServletImpl
{
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/TailPipelineServlet.java#3 $$Change: 768621 $";

  //---------------------------------------
  // Member variables
  
  private TailPipelineInterceptor[] mInterceptors;
  private ResponseWrappingConfiguration mResponseWrappingConfiguration;

  
  //---------------------------------------
  // property: interceptors

  public TailPipelineInterceptor[] getInterceptors() { return mInterceptors; }
  public void setInterceptors(TailPipelineInterceptor[] pInterceptors) { mInterceptors = pInterceptors; }

  //---------------------------------------
  // property: responseWrappingConfiguration

  public void setResponseWrappingConfiguration(ResponseWrappingConfiguration pResponseWrappingConfiguration)    { mResponseWrappingConfiguration = pResponseWrappingConfiguration; }
  public ResponseWrappingConfiguration getResponseWrappingConfiguration()    { return mResponseWrappingConfiguration; }

  
  //---------------------------------------
  /**
   * Looks for an instance of <code>FilterChain</code> in the
   * current Request.   If found, it passes control along to the
   * rest of the Filter Chain unless an interceptor handles the request.
   * If not found, the pipeline ends here.
   **/
  public void service(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes)
    throws IOException, ServletException
  {
    // See if we've got a filter chain
    FilterChain chain = (FilterChain)
      pReq.getAttribute(ServletUtil.PAGE_FILTER_CHAIN_ATTRIBUTE);
    // Interceptors get the underlying response, not the Dynamo wrapper.
    HttpServletResponse response = pRes.getResponse();
    HttpServletResponse responseRestore = null;
    boolean intercepted = false;

    // Give interceptors a chance to do something
    if (mInterceptors != null) {
      // The first interceptor that returns true stops the remaining pre-intercept calls. These
      // calls run even when no filter chain exists.
      for (int i=0; i<mInterceptors.length && !intercepted; i++) {
        intercepted = mInterceptors[i].preInterceptRequest(pReq, response, chain);
      }
    }

    ResponseWrappingConfiguration wrapConf = getResponseWrappingConfiguration();

    if (chain == null) {
      // If there is no chain, there is nothing more to do here.
      if (isLoggingDebug())
       logDebug("Filter Chain was not found in the current request.");
    }
    else { // chain is non-null
      // Give interceptors a chance to do something instead of invoking
      // the filter chain
      intercepted = false;
      // intercepted was reset above, so a pre-intercept result never skips the filter chain; only
      // interceptRequest can do that.
      if (mInterceptors != null) {
        for (int i=0; i<mInterceptors.length && !intercepted; i++) {
          intercepted = mInterceptors[i].interceptRequest(pReq, response, chain);
        }
      }
      // If none of the interceptors intercepted the request, send it
      // down the filter chain
      if (!intercepted) {
        vlogDebug("About to pass control to the next link in the Filter Chain.");
	    // responseWrappingConfiguration must be set whenever a filter chain can be present,
	    // because it is used here without a null check.
	    wrapConf.invokeFilterChainWithPossibleWrapping(chain, pReq, pRes);
      }
      // Logged whether or not an interceptor handled the request. passRequest is never called, so
      // the pipeline ends here.
      if (isLoggingDebug()) logDebug("Filter chain completed. Finishing Dynamo pipeline.");
    }
  }
}
