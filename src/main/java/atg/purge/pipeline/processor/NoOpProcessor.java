/*
 * Pipeline step that only reports success, logging the parameter it received when debug logging is
 * on.
 */
package atg.purge.pipeline.processor;

import atg.nucleus.GenericService;
import atg.purge.pipeline.ProcessorConstants;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

public class NoOpProcessor
  extends GenericService
  implements PipelineProcessor, ProcessorConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/pipeline/processor/NoOpProcessor.java#2 $$Change: 791340 $";

  public int[] getRetCodes()
  {
    // Only RETCODE_OK is declared, because it is the single value runProcess returns.
    int[] ret = { RETCODE_OK };
    return ret;
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    if (isLoggingDebug()) {
      logDebug("Parameter (" + pParam.getClass().getName() + "): " + pParam);
    }

    return RETCODE_OK;
  }
}
