package atg.beans;

/**
 * Describes the properties of a dynamic bean: a bean whose properties are
 * known only at runtime (a Map's keys, an account's attributes), or a
 * plain JavaBean seen the same way.
 **/
public interface DynamicBeanInfo
{
  //-------------------------------------
  /** Returns the descriptor of the bean as a whole. */
  public DynamicBeanDescriptor getBeanDescriptor();

  /** Returns the descriptors of all the bean's properties. */
  public DynamicPropertyDescriptor[] getPropertyDescriptors();

  /** Returns true if the bean has a property of the given name. */
  public boolean hasProperty(String pPropertyName);

  /** Returns the names of all the bean's properties. */
  public String[] getPropertyNames();

  /** Returns the descriptor of the named property, or null if there is none. */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pPropertyName);

  /** Returns true if the object is a bean of the kind this info describes. */
  public boolean isInstance(Object pObj);

  /**
   * Returns true if the beans described by pDynamicBeanInfo are beans of
   * the kind this info describes.
   **/
  public boolean areInstances(DynamicBeanInfo pDynamicBeanInfo);

} // end of interface DynamicBeanInfo
