/*
 * Pipeline step that deletes the purged item from a mutable repository. runProcess reads the
 * PurgeItem from the pipeline parameter and removes the repository item with that id from the
 * configured item descriptor. Both the repository and the descriptor name are required at startup,
 * so runProcess uses them without checks.
 */
package atg.purge.pipeline.processor;

import atg.beans.DynamicBeans;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.purge.PurgeItem;
import atg.purge.pipeline.ProcessorConstants;
import atg.repository.MutableRepository;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ResourceBundle;

public class RepositoryItemPurgeProcessor
  extends GenericService
  implements PipelineProcessor, ProcessorConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/pipeline/processor/RepositoryItemPurgeProcessor.java#2 $$Change: 791340 $";

  private static final String BUNDLE_NAME = "atg.purge.Resources";
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle("atg.purge.Resources");
  MutableRepository mRepository;
  String mItemDescriptorName;

  public void setRepository(MutableRepository pRepository)
  {
    this.mRepository = pRepository;
  }

  public MutableRepository getRepository()
  {
    return this.mRepository;
  }

  public String getItemDescriptorName()
  {
    return this.mItemDescriptorName;
  }

  public void setItemDescriptorName(String pItemDescriptorName)
  {
    this.mItemDescriptorName = pItemDescriptorName;
  }

  public int[] getRetCodes()
  {
    int[] ret = { RETCODE_OK, RETCODE_NOT_OK };
    return ret;
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    PurgeItem item = (PurgeItem)DynamicBeans.getPropertyValue(pParam, "PURGE_ITEM");
    // An item with a null id is skipped. The step still returns RETCODE_OK, so the result is the
    // same whether or not anything was removed.
    if (item.getId() != null)
    {
      // Errors from removeItem are not caught here; they propagate out of runProcess to the
      // pipeline manager.
      getRepository().removeItem(item.getId(), getItemDescriptorName());
    }

    return RETCODE_OK;
  }

  @Override
  public void doStartService()
    throws ServiceException
  {
    // Startup fails with a ServiceException naming the first missing property, checking the
    // repository before itemDescriptorName.
    super.doStartService();

    if (getRepository() == null) {
      throw new ServiceException(ResourceUtils.getMsgResource("propertyUndefined", "atg.purge.Resources", sResourceBundle, "repository"));
    }
    if (getItemDescriptorName() == null)
      throw new ServiceException(ResourceUtils.getMsgResource("propertyUndefined", "atg.purge.Resources", sResourceBundle, "itemDescriptorName"));
  }
}
