package atg.service.filter.bean;

import java.util.Map;

/**
 * Defines methods for registering property filters and applying those filters to 
 * objects whose property values must occassionally be filtered. 
 * 
 */
public interface BeanFilterRegistry {

  /**
   * Filters are registered per filtered class and optionally per filter id. Property-specific
   * filters are keyed by the (filtered class, property class) pair, with an optional id, and are
   * removed separately from the class filter.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/service/filter/bean/BeanFilterRegistry.java#2 $$Change: 768621 $";
    
    /**
     * Allows an open-ended set of {@link BeanFilter} behavior flags to be used.
     *
     */
    @SuppressWarnings("javadoc")
    public interface FilterOptionKey {
      
      /**
       * Returns the key whose name equals pName, or null when there is none.
       */
      public FilterOptionKey optionKeyFor(String pName);
      
      public String getName();
      
    }
    
    /** 
     * {@link BeanFilter} behavior flags that should be supported by all 
     * BeanFilter implementations.
     */
    public static enum StandardFilterOptionKey implements FilterOptionKey {
      /**
       * The name string equals the constant name, so getName(), toString() and name() all give
       * "MaxNestingDepth". How the value is used is up to each filter.
       */
      MaxNestingDepth("MaxNestingDepth");
      
      private String mName;
      private StandardFilterOptionKey(String pName) {
        mName = pName;
      }
      
      public String getName() {
        return mName;
      }

      /**
       * Can be called on any constant. MaxNestingDepth.optionKeyFor("MaxNestingDepth") returns
       * MaxNestingDepth, but the match is case-sensitive, so "maxNestingDepth" gives null. A new
       * constant must be added to this check or it will never be found.
       */
      public FilterOptionKey optionKeyFor(String pName) {
        if (MaxNestingDepth.getName().equals(pName)) {
          return MaxNestingDepth;
        }
        return null;
      }

      /**
       * Prints as the option name, so keys appear by name in logs and map dumps.
       */
      @Override
      public String toString() {
        return mName;
      }
    }
    
    /**
     * Associate a {@link BeanFilter} with the specified <code>pAssociatedClass</code>
     * 
     * @param pAssociatedClass the class to associate pFilter with
     * @param pFilter a pre-configured BeanFilter to associate with pAssociatedClass
     * @throws BeanFilterException if there is a problem associating pFilter with <code>pAssociatedClass</code>
     */
    public void registerFilter(Class pAssociatedClass, BeanFilter pFilter) throws BeanFilterException;

    /**
     * Associate a {@link BeanFilter} named by <code>pFilterId</code> with pAssociatedClass.
     * 
     * @param pAssociatedClass the class to associate pFilter with
     * @param pFilter a pre-configured BeanFilter to associate with pAssociatedClass
     * @param pFilterId a unique id which this BeanFilter will be known by
     * @throws BeanFilterException if there is a problem associating pFilter with <code>pAssociatedClass</code>
     */    
    public void registerFilter(Class pAssociatedClass, String pFilterId, BeanFilter pFilter) throws BeanFilterException;    

    /**
     * Unregisters the {@link BeanFilter} associated with <code>pFilteredClass</code>.<br/><br/>
     * 
     * <b>NOTE:</b> This method does <b>not</b> unregister any property value-specific filters
     * for <code>pFilteredClass</code>.<br/>
     * Any property value-specific filters must be unregistered via the other
     * {@link BeanFilterRegistry#unregisterFilter(Class, Class)} and {@link BeanFilterRegistry#unregisterFilter(Class, String, Class)}
     * methods.
     * 
     * @param pFilteredClass the class for which to unregister any associated BeanFilter
     * @throws BeanFilterException if there is a problem disassociating pFilter with <code>pAssociatedClass</code>
     */
    public boolean unregisterFilter(Class pFilteredClass) throws BeanFilterException;

    /**
     * Unregisters all {@link BeanFilter}s associated with the (<code>pFilteredClass</code>,<code>pPropertyClass</code>) pair.
     * 
     * @param pFilteredClass the class for which to unregister any associated BeanFilter instances
     * @param pPropertyClass the property class for which to unregister any associated BeanFilter instances
     * @throws BeanFilterException if there is a problem disassociating pFilter with <code>pAssociatedClass</code>
     */
    public boolean unregisterFilter(Class pFilteredClass, Class pPropertyClass) throws BeanFilterException;

    /**
     * Unregisters the BeanFilter associated with the <code>pFilteredClass</code>, 
     * <code>pPropertyClass</code>, <code>pFilterId</code> tuple.
     * 
     * @param pFilteredClass the class for which to unregister any associated BeanFilter instances
     * @param pFilterId the id associated with the BeanFilter to remove
     * @param pPropertyClass the property class for which to unregister any associated BeanFilter instances
     * @throws BeanFilterException if there is a problem disassociating pFilter with <code>pAssociatedClass</code>
     */
    public boolean unregisterFilter(Class pFilteredClass, String pFilterId, Class pPropertyClass) throws BeanFilterException;   

    /**
     * Finds the {@link BeanFilter} associated with <code>pTargetObject</code>.
     * 
     * @param pTargetObject the object for which to lookup an associated BeanFilter 
     * @return a BeanFilter associated with pTargetObject, or <code>null</code> if there aren't any.  
     * @throws BeanFilterException if there is a problem looking up an appropriate BeanFilter for pTargetObject
     */
    public BeanFilter findBeanFilter(Object pTargetObject) throws BeanFilterException;
    
    /**
     * Find a {@link BeanFilter} with the id <code>pFilterId</code> associated 
     * with <code>pTargetObject</code>.
     * 
     * @param pTargetObject the object for which to lookup an associated BeanFilter 
     * @param pFilterId the id of the BeanFilter to find
     * @return a BeanFilter associated with pTargetObject, or <code>null</code> if there aren't any.  
     * @throws BeanFilterException
     */
    public BeanFilter findBeanFilter(Object pTargetObject, String pFilterId) throws BeanFilterException;
 
    /**
     * This method looks up an appropriate BeanFilter for <code>pTargetObject</code>, and 
     * returns <code>pTargetObject</code> with any properties filtered by that BeanFilter.
     * 
     * @param pTargetObject the object for which to lookup an appropriate BeanFilter to invoke
     * @param pOptions a set of {@link BeanFilterRegistry.FilterOptionKey} to Object pairs to influence 
     *         the behavior of the filter
     * @return pTargetObject after it has been fully filtered by any associated BeanFilter
     * @throws BeanFilterException if there is a problem looking up an appropriate BeanFilter for 
     *         <code>pTargetObject</code> or handling errors during filtering
     */
    public Object applyFilter(Object pTargetObject, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions) 
      throws BeanFilterException;
    
    
    /**
     * This method is essentially identical to the applyFilter(Object,Map) method,
     * except this can be used to simply "dispatch" through to a specific BeanFilter
     * when you want the registry to use "filterId" when looking up the correct BeanFilter.<br/><br/>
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
