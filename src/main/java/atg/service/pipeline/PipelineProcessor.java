package atg.service.pipeline;

/**
 * The work of a link of a pipeline chain. The int runProcess returns picks,
 * through the link's transitions, the link that runs next.
 */
public interface PipelineProcessor
{
  /**
   * Returns the codes runProcess may return.
   */
  public int[] getRetCodes();

  /**
   * Does the processor's work.
   * @param pParam the parameters the chain was run with
   * @param pResult the result of the chain run
   * @return the return code that picks the next link
   * @exception Exception if the work fails; the chain run stops
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception;
}
