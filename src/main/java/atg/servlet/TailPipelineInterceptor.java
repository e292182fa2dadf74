package atg.servlet;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Something the pipeline's tail (TailPipelineServlet) asks before it hands
 * a request on to the container's filter chain.
 */
public interface TailPipelineInterceptor
{
  /**
   * Called for every request reaching the tail, even with no filter chain
   * (pChain null). Returns true if it has dealt with the request, which
   * stops the other interceptors' preInterceptRequest.
   */
  public boolean preInterceptRequest(DynamoHttpServletRequest pRequest,
                                     HttpServletResponse pResponse,
                                     FilterChain pChain)
    throws IOException, ServletException;

  /**
   * Called when there is a filter chain. Returns true if it has served the
   * request itself, so the chain is not invoked.
   */
  public boolean interceptRequest(DynamoHttpServletRequest pRequest,
                                  HttpServletResponse pResponse,
                                  FilterChain pChain)
    throws IOException, ServletException;
}
