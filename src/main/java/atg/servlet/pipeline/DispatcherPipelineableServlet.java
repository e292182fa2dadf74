package atg.servlet.pipeline;

import atg.nucleus.ServiceMap;

/**
 * A pipeline servlet that hands a request to one of the servlets of its
 * dispatcher service map instead of its next servlet.
 */
public interface DispatcherPipelineableServlet extends PipelineableServlet
{
  /**
   * Returns the map from dispatching key to the servlet that serves it.
   */
  public ServiceMap getDispatcherServiceMap();
}
