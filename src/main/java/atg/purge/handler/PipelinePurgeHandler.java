/*
 * Runs one configured pipeline chain for each item handed to this purge handler. handlePurgeItem
 * puts the item in a parameter map under the "PURGE_ITEM" key, and the processors read it back
 * from there. It then passes the map and the chain id to the pipeline manager. doStartService has
 * to succeed first, since both properties are used without null checks.
 */
package atg.purge.handler;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.purge.PurgeException;
import atg.purge.PurgeItem;
import atg.purge.pipeline.ProcessorConstants;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.RunProcessException;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class PipelinePurgeHandler
  extends GenericService
  implements PurgeHandler, ProcessorConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/handler/PipelinePurgeHandler.java#2 $$Change: 791340 $";

  private static final String BUNDLE_NAME = "atg.purge.Resources";
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle("atg.purge.Resources");
  PipelineManager mPipelineManager;
  String mPipelineChainId;

  public void setPipelineManager(PipelineManager pPipelineManager)
  {
    this.mPipelineManager = pPipelineManager;
  }

  public PipelineManager getPipelineManager()
  {
    return this.mPipelineManager;
  }

  public void setPipelineChainId(String pPipelineChainId) {
    this.mPipelineChainId = pPipelineChainId;
  }

  public String getPipelineChainId()
  {
    return this.mPipelineChainId;
  }

  public void handlePurgeItem(PurgeItem pItem)
    throws PurgeException
  {
    if (isLoggingDebug()) {
      logDebug("Starting new pipeline chain: " + getPipelineChainId() + " for handling item: " + pItem);
    }
    // The key matches ProcessorConstants.PURGE_ITEM, the name the processors in this package look
    // up; with any other key they would find no item.
    Map<String, Object> params = new HashMap<>();
    params.put("PURGE_ITEM", pItem);
    try {
      getPipelineManager().runProcess(getPipelineChainId(), params);
    } catch (RunProcessException rpe) {
      // Pipeline failures reach callers only as a PurgeException that wraps the
      // RunProcessException.
      throw new PurgeException(rpe);
    }
  }

  @Override
  public void doStartService()
    throws ServiceException
  {
    // Parent startup runs first. Then a missing manager or chain id stops the service with the
    // localized propertyUndefined message naming that property.
    super.doStartService();

    if (getPipelineManager() == null) {
      throw new ServiceException(ResourceUtils.getMsgResource("propertyUndefined", "atg.purge.Resources", sResourceBundle, "pipelineManager"));
    }
    if (getPipelineChainId() == null)
      throw new ServiceException(ResourceUtils.getMsgResource("propertyUndefined", "atg.purge.Resources", sResourceBundle, "pipelineChainId"));
  }
}
