/*
 * Gives a dynamic bean kind as a whole its name; the inherited descriptor holds its display text
 * and attributes.
 */
package atg.beans;

/**
 * Describes a kind of dynamic bean as a whole.
 **/
public class DynamicBeanDescriptor
  extends SerializableFeatureDescriptor
{
  //-------------------------------------
  static final long serialVersionUID = 1L;

  //-------------------------------------
  public DynamicBeanDescriptor(String pName)
  {
    super(pName);
  }

} // end of class DynamicBeanDescriptor
