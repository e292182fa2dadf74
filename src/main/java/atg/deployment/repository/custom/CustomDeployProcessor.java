package atg.deployment.repository.custom;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.Map;

/**
 * This Interface is used as a way to implement a custom behavior for special cases
 * during the deployment process.
 * 
 * When the deployment process is about to deploy an item, it checks for every 
 * property of this item:
 * 
 * 1- is there a custom deployment processor attached to the property?
 * 
 *
 */

public interface CustomDeployProcessor{
  /**
   * Both the incoming source value and the returned value are Maps, so this contract covers
   * map-valued properties only. The returned map is used as the new property value.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/repository/custom/CustomDeployProcessor.java#2 $$Change: 768621 $";
  
  
  
  /**
   * If there is a custom deployment processor attached to the property, this 
   * method will be called
   * 
   * 
   * @param pSrcItem: the source item 
   * @param pDestItem: the target item. it may be null. 
   * @param pPropertyName: the name of the property
   * @param pDestPropDesc: the destination property descriptor.
   * @param pSrcValue: the source value 
   * 
   * @return the new property value. 
   * 
   */
    public Map processValue(RepositoryItem pSrcItem,
      MutableRepositoryItem pDestItem,
      String pPropertyName,
      RepositoryPropertyDescriptor pDestPropDesc, 
      Map pSrcValue) throws RepositoryException; 
  
}
