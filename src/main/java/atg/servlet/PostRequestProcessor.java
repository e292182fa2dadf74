package atg.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Work to do once a request has gone through the whole pipeline, such as
 * putting back state a pipeline servlet changed for the request. Registered
 * with ServletUtil.addPostRequestProcessor; the pipeline head runs them
 * through ServletUtil.runPostRequestProcessors.
 */
public interface PostRequestProcessor
{
  /**
   * Called after the request has been serviced.
   */
  public void afterRequest(DynamoHttpServletRequest pRequest,
                           DynamoHttpServletResponse pResponse)
    throws ServletException, IOException;
}
