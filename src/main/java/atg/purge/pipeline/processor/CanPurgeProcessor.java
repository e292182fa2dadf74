/*
 * Pipeline step that decides whether an item may be purged, using the overridable canPurge check.
 */
package atg.purge.pipeline.processor;

import atg.beans.DynamicBeans;
import atg.nucleus.GenericService;
import atg.purge.PurgeItem;
import atg.purge.pipeline.ProcessorConstants;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

public class CanPurgeProcessor
  extends GenericService
  implements PipelineProcessor, ProcessorConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/pipeline/processor/CanPurgeProcessor.java#2 $$Change: 791340 $";

  public int[] getRetCodes()
  {
    int[] ret = { RETCODE_OK, RETCODE_NOT_OK };
    return ret;
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // The item comes from the pipeline parameter under the PURGE_ITEM key that the handler set.
    PurgeItem item = (PurgeItem)DynamicBeans.getPropertyValue(pParam, "PURGE_ITEM");
    if (!canPurge(item)) {
      // On a veto the item's status is set to 2 and the step ends with RETCODE_NOT_OK instead of
      // RETCODE_OK.
      item.setStatus(2);

      return RETCODE_NOT_OK;
    }
    return RETCODE_OK;
  }

  // Always allows purging; subclasses override to veto it.
  protected boolean canPurge(PurgeItem pPurgeItem)
    throws Exception
  {
    return true;
  }
}
