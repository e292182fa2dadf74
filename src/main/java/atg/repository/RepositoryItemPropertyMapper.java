/*
 * Lets dynamic-bean access reach a repository item's properties by name. Each get or set first
 * asks hasProperty whether the item's descriptor defines the name. A property the descriptor
 * defines goes to the item itself. Any other name goes to a BeanPropertyMapper built for the
 * item's Java class. getBeanInfo hands back the item descriptor, which serves as the bean info.
 */
package atg.repository;

import atg.beans.BeanPropertyMapper;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

/**
 * Lets DynamicBeans read and set the properties of repository items by name (those the item
 * descriptor lacks, such as repositoryId, as bean properties); their bean info is the item
 * descriptor. RepositoryImpl registers it for RepositoryItem.
 */
public class RepositoryItemPropertyMapper implements DynamicPropertyMapper
{
  /** True if the descriptor of pBean has the property pPropertyName */
  static boolean hasProperty(Object pBean, String pPropertyName)
  {
    // A null descriptor and a RepositoryException both count as "no such property", so the caller
    // falls back to the plain bean property.
    try {
      RepositoryItemDescriptor desc = ((RepositoryItem) pBean).getItemDescriptor();
      return desc != null && desc.hasProperty(pPropertyName);
    }
    catch (RepositoryException exc) {
      return false;
    }
  }

  public Object getPropertyValue(Object pBean, String pPropertyName) throws PropertyNotFoundException
  {
    // A new BeanPropertyMapper is built on every call that falls back.
    if (!hasProperty(pBean, pPropertyName))
      return new BeanPropertyMapper(pBean.getClass()).getPropertyValue(pBean, pPropertyName);
    return ((RepositoryItem) pBean).getPropertyValue(pPropertyName);
  }

  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue) throws PropertyNotFoundException
  {
    // The bean path is also taken for descriptor properties of items that are not
    // MutableRepositoryItem, so such a write only works if the Java class has a matching setter.
    if (!hasProperty(pBean, pPropertyName) || !(pBean instanceof MutableRepositoryItem))
      new BeanPropertyMapper(pBean.getClass()).setPropertyValue(pBean, pPropertyName, pValue);
    else
      ((MutableRepositoryItem) pBean).setPropertyValue(pPropertyName, pValue);
  }

  public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException
  {
    try {
      return ((RepositoryItem) pBean).getItemDescriptor();
    }
    catch (RepositoryException exc) {
      // IntrospectionException takes only a message, so the repository exception is folded into
      // the text rather than attached as a cause.
      throw new IntrospectionException("Can't read the item descriptor of " + pBean + ": " + exc);
    }
  }
}
