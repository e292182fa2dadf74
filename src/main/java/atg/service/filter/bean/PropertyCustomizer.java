package atg.service.filter.bean;

import java.util.Map;

/**
 * Computes the value a bean filter gives a property of an object, in place
 * of reading the property itself.
 */
public interface PropertyCustomizer {

  /**
   * @param pTargetObject the object filtered
   * @param pPropertyName the property whose value is asked for
   * @param pAttributes the attributes configured with the property, or null
   * @return the value of the property
   * @throws BeanFilterException if the value can't be computed
   */
  public Object getPropertyValue(Object pTargetObject, String pPropertyName, Map<String, String> pAttributes)
    throws BeanFilterException;
}
