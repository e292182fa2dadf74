/*
 * Lets a pipeline servlet splice itself into a chain at start-up, behind a configured servlet, so
 * the chain needn't be edited.
 */
package atg.servlet.pipeline;

import atg.nucleus.ServiceException;

/**
 * A pipeline servlet that can be inserted into an existing pipeline by
 * configuration: with insertAfterServlet set, it links itself in after that
 * servlet when it starts, taking over that servlet's next servlet. It can
 * also be chained by nextServlet like any pipeline servlet.
 */
public class InsertableServletImpl extends PipelineableServletImpl
{
  //-------------------------------------
  // property: insertAfterServlet
  PipelineableServlet mInsertAfterServlet;

  public void setInsertAfterServlet(PipelineableServlet pInsertAfterServlet) {
    mInsertAfterServlet = pInsertAfterServlet;
  }
  public PipelineableServlet getInsertAfterServlet() { return mInsertAfterServlet; }

  //-------------------------------------
  /**
   * Links this servlet in after insertAfterServlet, unless it is there
   * already.
   */
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
    PipelineableServlet after = getInsertAfterServlet();
    // This check stops a second start from making a loop. With A→B, starting links A→this→B;
    // starting again would otherwise set this servlet's next servlet to itself.
    if (after != null && after.getNextServlet() != this) {
      setNextServlet(after.getNextServlet());
      after.setNextServlet(this);
    }
  }
}
