package atg.security;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

/**
 * Maps between account attributes and bean properties.
 */
public class AccountPropertyMapper implements DynamicPropertyMapper
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AccountPropertyMapper.java#2 $$Change: 768621 $";

  /**
   * Returns a property value for the bean given the name of the property.
   *
   * @param pBean The bean to retrieve the property value from.
   * @param pPropertyName The name of the property whose value should be retrieved
   * from the bean.
   *
   * @exception PropertyNotFoundException if a property by the specified name
   * cannot be found in the bean.
   */
  public Object getPropertyValue (Object pBean, String pPropertyName)
    throws PropertyNotFoundException
  {
    // The bean must be an Account. This method never throws PropertyNotFoundException itself; an
    // undefined attribute simply yields null.
    return (((Account)pBean).getAttribute(pPropertyName));
  }

  /**
   * Sets the value of a property for the given bean.  Invalid attributes
   * are silently ignored.
   *
   * @param pBean The bean to set the property value in.
   * @param pPropertyName The name of the property to set in the bean.
   * @param pValue The value to set as the property for the bean.
   */
  public void setPropertyValue (Object pBean, String pPropertyName, Object pValue)
  {
    // The value must be a String or null, or the cast throws ClassCastException. A rejected
    // attribute is dropped without being logged.
    try {
      ((Account)pBean).setAttribute(pPropertyName, (String)pValue);
    } catch (InvalidAttributeException pExc) {}
  }

  /**
   * Returns a description for the specified dynamic bean.
   *
   * @param pBean The dynamic bean whose description should be returned.
   *
   * @exception IntrospectionException if an exception happens during
   * introspection.
   */
  public DynamicBeanInfo getBeanInfo (Object pBean)
    throws IntrospectionException
  {
    return (DynamicBeans.getBeanInfoFromType(pBean));
  }


}
