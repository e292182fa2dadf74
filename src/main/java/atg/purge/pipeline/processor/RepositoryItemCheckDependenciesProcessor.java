/*
 * Pipeline step that blocks the purge of an item while other items of the same item descriptor
 * share one of its listed property values. runProcess loads the item by the PurgeItem id. It then
 * runs one equality count query per configured property against that descriptor's view. It returns
 * RETCODE_NOT_OK at the first shared value, and RETCODE_OK when no value is shared or no
 * properties are set.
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
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ResourceBundle;

public class RepositoryItemCheckDependenciesProcessor
  extends GenericService
  implements PipelineProcessor, ProcessorConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/pipeline/processor/RepositoryItemCheckDependenciesProcessor.java#2 $$Change: 791340 $";

  private static final String BUNDLE_NAME = "atg.purge.Resources";
  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle("atg.purge.Resources");
  MutableRepository mRepository;
  String mItemDescriptorName;
  /**
   * Names of the properties whose values must belong to this item alone; null or empty turns the
   * check off. Unlike the repository and the descriptor name, doStartService does not require it.
   */
  String[] mProperties;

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

  public String[] getProperties()
  {
    return this.mProperties;
  }

  public void setProperties(String[] pProperties)
  {
    this.mProperties = pProperties;
  }

  public int[] getRetCodes()
  {
    int[] ret = { RETCODE_OK, RETCODE_NOT_OK };
    return ret;
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // With no properties configured, the item passes without any repository access.
    if ((this.mProperties == null) || (this.mProperties.length == 0))
    {
      return RETCODE_OK;
    }

    PurgeItem item = (PurgeItem)DynamicBeans.getPropertyValue(pParam, "PURGE_ITEM");
    // The item is looked up in the same descriptor the count queries run against, so the item
    // itself is among the matches.
    RepositoryItem repositoryItem = this.mRepository.getItem(item.getId(), getItemDescriptorName());

    RepositoryView view = this.mRepository.getView(getItemDescriptorName());
    QueryBuilder qb = view.getQueryBuilder();

    // The item is not purged if another item shares the value of any listed property.
    for (String propertyName : getProperties()) {
      Object value = repositoryItem.getPropertyValue(propertyName);

      QueryExpression propertyExp = qb.createPropertyQueryExpression(propertyName);
      QueryExpression valueExp = qb.createConstantQueryExpression(value);

      Query propertyQuery = qb.createComparisonQuery(propertyExp, valueExp, QueryBuilder.EQUALS);

      int count = view.executeCountQuery(propertyQuery);
      // The item itself gives one match, so only a count above one means another item holds the
      // value. For example, if one other item has the same value for property p, the count is 2
      // and the purge is blocked.
      if (count > 1) {
        return RETCODE_NOT_OK;
      }
    }
    return RETCODE_OK;
  }

  @Override
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();

    if (getRepository() == null) {
      throw new ServiceException(ResourceUtils.getMsgResource("propertyUndefined", "atg.purge.Resources", sResourceBundle, "repository"));
    }
    if (getItemDescriptorName() == null)
      throw new ServiceException(ResourceUtils.getMsgResource("propertyUndefined", "atg.purge.Resources", sResourceBundle, "itemDescriptorName"));
  }
}
