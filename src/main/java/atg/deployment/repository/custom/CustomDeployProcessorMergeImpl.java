package atg.deployment.repository.custom;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of the interface CustomDeployProcessor that will merge the source
 * property with a value in the map that is not present in the source and that doesn't
 * resolve deletion
 * 
 */

public class CustomDeployProcessorMergeImpl 
                         implements CustomDeployProcessor {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/repository/custom/CustomDeployProcessorMergeImpl.java#2 $$Change: 768621 $";

  @Override
  public Map processValue(RepositoryItem pSrcItem,
                          MutableRepositoryItem pDestItem,
                          String pPropertyName,
                          RepositoryPropertyDescriptor pDestPropDesc,
                          Map pSrcValue)
                   throws RepositoryException  {
    // Replacement values are looked up in the repository and item descriptor of the destination
    // property's component type, not the source's.
    MutableRepository destRep = (MutableRepository) pDestPropDesc.getComponentItemDescriptor().getRepository();
    
    String componentItemDescName = pDestPropDesc.getComponentItemDescriptor().getItemDescriptorName();
    Object keyItem;
    RepositoryItem valueItem;
    RepositoryItem publishingItem;
    RepositoryItem productionItem;
    
    // Read all source property values,  if the source property value is not there, just return the destination property value.
    Map srcMap = pSrcValue;
    // With no source entries the destination value is returned unchanged, which may itself be
    // null.
    if (srcMap == null || srcMap.size() == 0){
       return (Map) pDestItem.getPropertyValue(pPropertyName);
    }
    
    
    //Create a new map that have the same keys and values as in source set and for each of which 
    // calls the getitem on the repository 
    Map mapValue = new HashMap();
    Iterator iter = srcMap.keySet().iterator();
    while (iter.hasNext()) {
      keyItem = iter.next();  
      // Every source value must be a RepositoryItem.
      publishingItem = (RepositoryItem) srcMap.get(keyItem);
      // Each source value is replaced by the destination item with the same repository id. Keys
      // are copied unchanged.
      productionItem =  destRep.getItem(publishingItem.getRepositoryId(),componentItemDescName );
      mapValue.put(keyItem,productionItem);
     
    }
    
    //Read the destination property values, if exists, we will iterate over all destination property values and we will 
    //merge any destination value whose key is not in the source map. 

    Map destMap = (Map) pDestItem.getPropertyValue(pPropertyName);
    
    // Without destination entries the result holds only the source keys.
    if (destMap == null || destMap.size() == 0){
      return mapValue;
    }
    
    iter = destMap.keySet().iterator();
    while (iter.hasNext()) {
      keyItem = iter.next();  
      
      // Source entries win for shared keys. Destination entries are only ever added, so a key
      // removed in the source is kept in the result.
      if (!mapValue.containsKey(keyItem)){
        valueItem = (RepositoryItem) destMap.get(keyItem);
        mapValue.put(keyItem,valueItem);
      }
    }

 
    
    return mapValue;
  }
}
