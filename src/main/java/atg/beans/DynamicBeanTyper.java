package atg.beans;

import java.beans.IntrospectionException;

/**
 * Builds the DynamicBeanInfo of a kind of dynamic bean from an object that
 * stands for its type (often the bean itself).
 **/
public interface DynamicBeanTyper
{
  //-------------------------------------
  public DynamicBeanInfo getBeanInfoFromType(Object pBeanType)
    throws IntrospectionException;

} // end of interface DynamicBeanTyper
