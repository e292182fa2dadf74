package atg.adapter.secure;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositorySecurityException;
import atg.security.AccessRight;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class contains some util methods accessing SecuredRepository properties
 *
 */
public class SecuredRepositoryUtils {
  //---------------------------------------------------------------------------- 
  // csa versioning - begin
  //---------------------------------------------------------------------------- 

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredRepositoryUtils.java#2 $$Change: 791340 $";

  //---------------------------------------------------------------------------- 
  // csa versioning - end
  //---------------------------------------------------------------------------- 

  //---------------------------------------------------------------------------- 
  // CLASS METHODS
  //---------------------------------------------------------------------------- 

  /**
   * Get the effective security mode of the given item descriptor, taking
   * the security modes of its sub-type descriptors into account.
   * @param pSecuredItemDesc
   */
  public static SecurityMode getEffectiveSecurityMode (final RepositoryItemDescriptor pSecuredItemDesc)
      throws RepositoryException
  {
    // A descriptor that is not a SecuredRepositoryObjectDescriptor counts as UNSECURED.
    SecurityMode effectiveMode = SecurityMode.UNSECURED;
    if (pSecuredItemDesc instanceof SecuredRepositoryObjectDescriptor) {
      final SecuredRepositoryObjectDescriptor srod = (SecuredRepositoryObjectDescriptor) pSecuredItemDesc;
      effectiveMode = srod.getSecurityMode();
      // SECURED_DATA is final, and sub-types are not examined. In other modes only container
      // descriptors can have their sub-types change the result.
      if (SecurityMode.SECURED_DATA != effectiveMode && srod instanceof RepositoryItemDescriptorContainer) {
        RepositoryItemDescriptorContainer ridc = (RepositoryItemDescriptorContainer) srod;
        
        String[] children = ridc.getItemDescriptorNames();
        // A null list of sub-type names leaves the descriptor's own mode.
        if(children != null) {
          for(String subTypeDescName : children) {
            RepositoryItemDescriptor subTypeDesc = ridc.getItemDescriptor(subTypeDescName);
            if (subTypeDesc instanceof SecuredRepositoryObjectDescriptor) {
              SecuredRepositoryObjectDescriptor sub_srod= (SecuredRepositoryObjectDescriptor) subTypeDesc;
              SecurityMode sub_secMode= sub_srod.getSecurityMode ();
              // The first sub-type whose mode differs from the current one and is not UNSECURED
              // decides the result and ends the scan. For example, an UNSECURED parent with
              // sub-types [UNSECURED, SECURED_DATA] yields SECURED_DATA.
              if ((effectiveMode != sub_secMode) && 
                  (SecurityMode.UNSECURED != sub_secMode)) {
                effectiveMode = sub_secMode;
                break;
              }
            }
          }
        }
      }
    }
    return effectiveMode;
  }
  
  /**
   * For the given <code>RepositoryItemDescriptor</code> of interest,
   * obtain the excluded list of the sub-type item descriptors that
   * should not be traversed by the query execution as the currently
   * logged in person does not have the required accessRight to these
   * sub-type item descriptors.
   * The descriptor could be a SecuredRepositoryObjectDescriptor or
   * just a standard RepositoryItemDescriptor, but the repository
   * associated with the itemDescriptor should be of type
   * <code>GenericSecuredRepository</code>.
   * 
   * @param pItemDesc
   *          the item descriptor to check accessRight for inclusion into the
   *          sub-type item descriptors list to be excluded from query traversal
   * @param pRight
   *          the AccessRight to be checked for for exclusion into the sub-type
   *          description list to exclude list.
   * @throws RepositoryException
   */
  public static RepositoryItemDescriptor[] getExcludedItemDescriptors (
      final RepositoryItemDescriptor pItemDesc,
      final AccessRight pRight)
  throws RepositoryException {
    // A null descriptor or a non-container descriptor gives null. No sub-types, or all of them
    // accessible, gives an empty array, so callers must handle both.
    if (pItemDesc == null) {
      return null;
    }
    try {
      Set<RepositoryItemDescriptor> excludedSet = new java.util.HashSet<RepositoryItemDescriptor>();
      // Descriptor info could be in Secured type or standard type.
      if (!(pItemDesc instanceof RepositoryItemDescriptorContainer)) {
        return null;
      }
      RepositoryItemDescriptorContainer ridc = (RepositoryItemDescriptorContainer) pItemDesc;
      final String[] children = ridc.getItemDescriptorNames();
      if(children != null) {
        for(final String subTypeDescName : children) {
          final RepositoryItemDescriptor subTypeDesc = ridc.getItemDescriptor(subTypeDescName);
          // Sub-types that are not secured descriptors are never excluded. The set holds each
          // descriptor at most once.
          if (subTypeDesc instanceof SecuredRepositoryObjectDescriptor) {
            SecuredRepositoryObjectDescriptor sub_srod= (SecuredRepositoryObjectDescriptor) subTypeDesc;
            if ( ! sub_srod.hasAccess(pRight) ) {
              excludedSet.add(subTypeDesc);
            }
          } // Else this can not be a sub-type.
        }
      }
      // prepare excluded list of itemDescriptors.
      return excludedSet.toArray(new RepositoryItemDescriptor[excludedSet.size()]);
    } catch (atg.security.SecurityException e) {
      // Access-check failures surface as RepositorySecurityException, so callers see only
      // RepositoryException.
      throw new RepositorySecurityException(e);
    }
  }

  //------------------------------------------------------------
  /**
   * Utility routine to tell what is the security mode of the
   * given repository item.
   */
  public static SecurityMode getSecurityMode (GenericSecuredRepositoryItem pItem)
      throws RepositoryException
  {
    RepositoryItemDescriptor rid = pItem.getItemDescriptor();
    if (rid instanceof SecuredRepositoryObjectDescriptor) {
      SecuredRepositoryObjectDescriptor srod= (SecuredRepositoryObjectDescriptor)rid;
      return srod.getSecurityMode ();
    }
    
    return SecurityMode.UNSECURED;
  }

  /**
   * For the given <code>QueryBuilder</code>, <code>Query</code> and
   * <code>RepositoryItemDescriptor</code>, obtain the sub-types to be
   * excluded from the query traversal based upon the given
   * AccessRight to be checked and returns the modified
   * <code>Query</code> that filters out the non accessible
   * sub-type items.
   * The descriptor could be a SecuredRepositoryItemDescriptor or an 
   * advanced GSAItemDescriptor with sub-types and the repository
   * associated with the itemDescriptor should be of type
   * <code>GenericSecuredRepository</code>.
   * 
   * @param pQueryBuilder
   *          the query builder
   * @param pSecuredItemDesc
   *          the item descriptor of interest to obtain the sub-type items to
   *          include/exclude from query traversal based on the given AccessRight
   * @param pQuery
   *          the query to modify the query for sub-type to exclude list.
   * @param pRight
   *          the AccessRight to be checked for inclusion/exclusion into
   *          query traversal list.
   * @return <code>Query</code> to be executed which includes the sub-types to
   *         be excluded in its query execution.
   * @throws RepositoryException
   *           if somethig goes wrong with the repository and or
   *           SecurityException
   */
  public static Query modifyQueryExcludeDeniedSubType(
      QueryBuilder pQueryBuilder,
      final RepositoryItemDescriptor pSecuredItemDesc,
      final Query pQuery,
      final AccessRight pRight)
  throws RepositoryException {
    // With no builder or no descriptor, the query is returned unchanged.
    if (pQueryBuilder == null || pSecuredItemDesc == null) {
      return pQuery;
    }
    RepositoryItemDescriptor rid = null;
    GSAItemDescriptor[] subTypeDescs = null;
    String subTypePropertyName = null;
    // Descriptor info should be in Secured type or standard type.
    if (pSecuredItemDesc instanceof GenericSecuredRepositoryItemDescriptor) {
      GenericSecuredRepositoryItemDescriptor gsrid = (GenericSecuredRepositoryItemDescriptor) pSecuredItemDesc;
      rid = gsrid.getRawItemDescriptor();
      // Obtain the Raw descriptor to obtain the sub-type items for traversal.
      if (!(rid instanceof GSAItemDescriptor)) {
        // This path gives null rather than pQuery, so callers must not assume a non-null result.
        return null;
      }
      GSAItemDescriptor gid = (GSAItemDescriptor) rid;
      // Since only GSAItemDescriptor has subTypeProperty and subTypeDescriptors,
      // use them if available.
      if (gid.getSubTypeProperty() != null) {
        subTypeDescs = gid.getSubTypeDescriptors();
        subTypePropertyName = gid.getSubTypeProperty().getName();
      }
    }
    if (subTypeDescs == null || subTypeDescs.length == 0) {
      // No sub-type description specified.
      return pQuery;
    }
    // Keyed by descriptor name, so each excluded descriptor can be matched to its GSA sub-type and
    // that sub-type's value.
    final Map<String, GSAItemDescriptor> subTypeMap= new java.util.HashMap<String, GSAItemDescriptor>();
    for (GSAItemDescriptor subid : subTypeDescs) {
      subTypeMap.put(subid.getItemDescriptorName(), subid);
    }
    // Exclusions are computed from the secured descriptor's sub-types, which hold the ACLs.
    final RepositoryItemDescriptor[] excludedList = getExcludedItemDescriptors(pSecuredItemDesc, pRight);
    if ((excludedList != null) && (excludedList.length > 0)) {
      // prepare query here.
      final Query[] excludeQueries = new Query[excludedList.length + 1];
      // Slot 0 holds the original query, and each matched excluded sub-type adds one condition
      // after it. With two excluded sub-types, the AND has three parts.
      excludeQueries[0] = pQuery;
      int i = 1;
      QueryExpression prop_qe = null, propval_qe = null;
      Query excludePropQuery = null;
      // Loop through all the excluded descriptors and generate the query
      // to exclude the respective sub-type.
      for (RepositoryItemDescriptor excludeSubTypeDesc : excludedList) {
        // An excluded descriptor whose name matches no sub-type adds no condition.
        if (subTypeMap.containsKey(excludeSubTypeDesc.getItemDescriptorName())) {
          GSAItemDescriptor subgid = subTypeMap.get(excludeSubTypeDesc.getItemDescriptorName());
          // compare the sub-type property against the sub-type's value.
          Object subTypeValue = subgid.getSubTypeValue();
          // Each condition tests the sub-type property named by the raw descriptor against the
          // excluded sub-type's value.
          prop_qe = pQueryBuilder.createPropertyQueryExpression(subTypePropertyName);
          propval_qe = pQueryBuilder.createConstantQueryExpression(subTypeValue);
          excludePropQuery = pQueryBuilder.createComparisonQuery(prop_qe, propval_qe, QueryBuilder.NOT_EQUALS);
          excludeQueries[i] = excludePropQuery;
          i++;
        }
      }
      // The original query and every exclusion condition must all hold together.
      return pQueryBuilder.createAndQuery(excludeQueries);
    }
    return pQuery;
  }
  
}
