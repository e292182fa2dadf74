package atg.nucleus;

import atg.naming.NameResolver;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;

/**
 * The configured property values of one component class, and the saving of
 * them to a bean of that class.
 */
public interface ComponentState
{
  /** The configured value of property pName, or null if it has none */
  public ConfigurationProperty getProperty(String pName);

  /** Sets the configured value of property pName; null removes it */
  public void setProperty(String pName, ConfigurationProperty pProperty);

  /** The names of the properties of the component class */
  public Enumeration listPropertyNames();

  /** The bean descriptor of property pName, or null if the class has none */
  public PropertyDescriptor getPropertyDescriptor(String pName);

  /**
   * Sets the configured properties on pBean, resolving the names they refer
   * to with pResolver.
   */
  public void saveToBean(Object pBean, NameResolver pResolver)
    throws ConfigurationException;
}
