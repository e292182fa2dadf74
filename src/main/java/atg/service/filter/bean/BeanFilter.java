package atg.service.filter.bean;

import java.util.Map;

/**
 * Defines a method for filtering out property values for use in 
 * specific scenarios.
 * 
 */
public interface BeanFilter {

  /**
   * Both applyFilter forms take the same options map, keyed by FilterOptionKey such as
   * StandardFilterOptionKey.MaxNestingDepth. BeanFilterImpl routes both forms to doApplyFilter and
   * passes a null filter id for the two-argument form. The three-argument form lets one registry
   * pick a filter by id instead of by the target's class alone.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/BeanFilter.java#2 $$Change: 768621 $";
  
  /**
   * This method applies a filter to <code>pTargetObject</code>.  How 
   * <code>pTargetObject</code> is filtered is implementation-specific.  For example, 
   * this method can return a cloned object that has had some values removed, or it can
   * just return <code>pTargetObject</code> itself if an implementation of this interface 
   * does not do any filtering.
   * 
   * @param pTargetObject the Object on which to apply the filter
   * @param pOptions a set of {@link BeanFilterRegistry.FilterOptionKey} to Object pairs to influence 
   *         the behavior of the filter
   * @throws BeanFilterException if an error occurs while applying the filter
   */
  public Object applyFilter(Object pTargetObject, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions) 
    throws BeanFilterException;
  
  /*
   * This method is essentially identical to the applyFilter(Object,Map) method,
   * except this can be used to simply "dispatch" through to a specific BeanFilter
   * via the BeanFilterRegistry when you want the registry to use "filterId"
   * when looking up the correct BeanFilter.<br/><br/>
   * 
   * To give a real-world example, let's say some component has references to two
   * "OrderService" instances, but an application normally avoids using "OrderService"
   * directly and instead always accesses it via its corresponding BeanFilterRegistry.<br/>
   * 
   * In this example, our one "OrderService" instance needs to be filtered using
   * "ModelOrderBeanFilter", but the other "OrderService" instance needs to be filtered
   * using "CrimsonOrderBeanFilter".<br/>
   * So, by using applyFilter(Object,String,Map), we can apply the specific required filter
   * through the one BeanFilterRegistry that our two "OrderService" instances normally
   * use, simply by passing through the corresponding "filterId" (which we know beforehand).<br/><br/>
   * 
   * If we didn't use this second applyFilter method, then since the objects behind the
   * two "OrderService" instance references are the same, the only way to use a different
   * BeanFilter for each "OrderService" instance is to explicitly wire each "OrderService"
   * instance to a different BeanFilterRegistry.  And while possible, this wiring is less flexible
   * and more cumbersome than the "filterId"-based wiring approach.
   */
  public Object applyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions) 
      throws BeanFilterException;

}
