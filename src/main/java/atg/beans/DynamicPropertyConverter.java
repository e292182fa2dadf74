package atg.beans;

/**
 * Converts a value to the type of a dynamic bean property.
 **/
public interface DynamicPropertyConverter
{
  //-------------------------------------
  /**
   * Returns pValue converted to the property type of pDescriptor.
   * @exception IllegalArgumentException if the value cannot be converted
   **/
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, Object pValue);

} // end of interface DynamicPropertyConverter
