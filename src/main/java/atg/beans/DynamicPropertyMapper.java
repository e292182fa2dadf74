package atg.beans;

import java.beans.IntrospectionException;

/**
 * Reads and writes the properties of one kind of dynamic bean.  Mappers
 * are registered with DynamicBeans for the bean classes they handle.
 **/
public interface DynamicPropertyMapper
{
  //-------------------------------------
  /** Returns the value of the named property of pBean. */
  public Object getPropertyValue(Object pBean, String pPropertyName)
    throws PropertyNotFoundException;

  /** Sets the named property of pBean to pValue. */
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
    throws PropertyNotFoundException;

  /** Returns the description of pBean's properties. */
  public DynamicBeanInfo getBeanInfo(Object pBean)
    throws IntrospectionException;

} // end of interface DynamicPropertyMapper
