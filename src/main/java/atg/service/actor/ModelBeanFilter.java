/*
 * Turns Model objects into filtered output for a bean filter registry, with one case per Model
 * kind. Null passes through as null, a non-Model or an unrecognised Model type raises
 * BeanFilterException, a ModelMap is copied into a new ModelMapImpl, and ModelList and ModelSet
 * come back unchanged. A ModelBean has its source run through the registry's filters and merged
 * with its additional properties. The registry must be set before filtering a ModelBean that has a
 * source.
 */
package atg.service.actor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.service.filter.bean.BeanFilterException;
import atg.service.filter.bean.BeanFilterRegistry;
import atg.service.filter.bean.RegisterableBeanFilterImpl;

import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Map;

/**
 * atg.service.actor.ModelBeanFilter is a filter for Model objects.
 */
public class ModelBeanFilter
  extends RegisterableBeanFilterImpl
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ModelBeanFilter.java#2 $$Change: 768621 $";

  /**
   * Derived from CLASS_VERSION's hash, so the serial id changes whenever that string changes.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  private static final String ERROR_EXPECTED_MODEL = "atg.service.actor.ModelBeanFilter.errorExpectedModel";
  private static final String ERROR_UNKNOWN_MODEL_TYPE = "atg.service.actor.ModelBeanFilter.errorUnknownModelType";

  //-------------------------------------------------------------------------
  // Property accessors
  //-------------------------------------------------------------------------
  
  // The bean filter registry whose bean filters we are filtering values for.
  private BeanFilterRegistry mBeanFilterRegistry;

  /**
   * Accessor for the bean filter registry.
   * @return The value of the bean filter registry.
   */
  
  public BeanFilterRegistry getBeanFilterRegistry() {
    return mBeanFilterRegistry;
  }

  /**
   * Sets the bean filter registry whose bean filters we are filtering values for.
   * @param pBeanFilterRegistry The new BeanFilterRegistry.
   */
  
  public void setBeanFilterRegistry(BeanFilterRegistry pBeanFilterRegistry) {
    mBeanFilterRegistry = pBeanFilterRegistry;
  }
  
  //-------------------------------------------------------------------------
  
  /* (non-Javadoc)
   * @see atg.service.filter.bean.RegisterableBeanFilterImpl#doApplyFilter(java.lang.Object, java.lang.String, java.util.Map)
   */
  @Override
  public Object doApplyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions)
      throws BeanFilterException
  {
    if (pTargetObject == null) {
      return null;
    }

    if (!(pTargetObject instanceof Model)) {
      String msg = ResourceMessages.getString(ERROR_EXPECTED_MODEL, new Object[] { pTargetObject.getClass() });
      throw new BeanFilterException(msg);
    }
    
    // ModelMap is tested before ModelBean, so an object implementing both is copied into a
    // ModelMapImpl instead of being merged.
    if (pTargetObject instanceof ModelMap) {
      return new ModelMapImpl((ModelMap)pTargetObject);
    }
    if (pTargetObject instanceof ModelBean) {
      ModelBean modelBean = ((ModelBean)pTargetObject);
      
      Map<String, Object> additionalProps = modelBean.getAdditionalProperties();
      Object source = modelBean.getSource();
      Object filteredSource = null;
      if (source != null) {
        // The source is filtered with the same filter id and options through the registry, which
        // must be non-null at this point.
        filteredSource = getBeanFilterRegistry().applyFilter(source, pFilterId, pOptions);
      }
      // The additional properties map must be non-null; an empty one means only the filtered
      // source is returned.
      if (additionalProps.size() > 0) {
        if (source == null) {
          // With no source, the bean's own additional properties map is returned, not a copy.
          return additionalProps;
        } else {
          // Additional properties go in first, and source properties are added only for missing
          // keys. Example: additional {name:"A"} and a filtered source with name="B", id=7 give
          // {name:"A", id:7}.
          Map<String, Object> rtn = new HashMap<String, Object>(30);
          rtn.putAll(additionalProps);
          try {
            // Introspects the filtered source, not the original, so only properties exposed after
            // filtering are merged.
            DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(filteredSource);
            
            String[] propertyNames = beanInfo.getPropertyNames();
            for (String propertyName : propertyNames) {
              if (propertyName != null) {
                if (!rtn.containsKey(propertyName)) {
                  Object value = DynamicBeans.getPropertyValue(filteredSource, propertyName);
                  rtn.put(propertyName, value);
                }
              } 
            }
            return rtn;
          } catch (PropertyNotFoundException e) {
            throw new BeanFilterException(e);
          } catch (IntrospectionException e) {
            throw new BeanFilterException(e);
          }
        }
      } else if (source != null) {
        // With no additional properties, the filtered source is returned directly; with neither
        // part, the result is null.
        return filteredSource;
      }
      return null;
    }

    // Lists and sets are returned as they are.
    if (pTargetObject instanceof ModelList) {
      return pTargetObject;
    }
    if (pTargetObject instanceof ModelSet) {
      return pTargetObject;
    }
    String msg = ResourceMessages.getString(ERROR_UNKNOWN_MODEL_TYPE, new Object[] { pTargetObject.getClass() });
    throw new BeanFilterException(msg);
  }
  
  /* (non-Javadoc)
   * @see atg.service.filter.bean.RegisterableBeanFilterImpl#register(atg.service.filter.bean.BeanFilterRegistry)
   */
  @Override
  public void register(BeanFilterRegistry pRegistry)
    throws BeanFilterException
  {
    // Registers this filter for Model.class with the given registry.
    pRegistry.registerFilter(Model.class, this);
  }
}
