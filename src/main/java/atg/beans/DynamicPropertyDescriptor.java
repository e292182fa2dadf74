/*
 * Holds what a mapper reports about one property and what DynamicPropertyConverterImpl needs to
 * convert values for it. The property type and editor class drive conversion, and the component
 * type is derived from an array type when none was found.
 */
package atg.beans;

/**
 * Describes one property of a dynamic bean: its type, the type of its
 * elements (for arrays, collections and maps), whether it can be read and
 * written, and the property editor for it.
 **/
public class DynamicPropertyDescriptor
  extends SerializableFeatureDescriptor
{
  //-------------------------------------
  static final long serialVersionUID = 1L;

  /**
   * Null means the type is unknown, and convertValue then leaves values unconverted.
   */
  Class mPropertyType;
  /**
   * No setter is shown; package code may set it, and when non-null it overrides the array-derived
   * type.
   */
  Class mComponentPropertyType;
  /**
   * Both flags default to false until a mapper sets them.
   */
  boolean mReadable;
  boolean mWritable;
  Class mPropertyEditorClass;

  //-------------------------------------
  public DynamicPropertyDescriptor()
  {
  }

  //-------------------------------------
  public DynamicPropertyDescriptor(String pName)
  {
    super(pName);
  }

  //-------------------------------------
  // property: propertyType
  public Class getPropertyType() { return mPropertyType; }
  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }

  //-------------------------------------
  /**
   * Returns the type of the property's elements: the one found for it,
   * else the component type of an array property, else null.
   **/
  public Class getComponentPropertyType()
  {
    if (mComponentPropertyType != null)
      return mComponentPropertyType;
    // Example: a String[] property gives String; an int[][] property gives int[].
    if (mPropertyType != null && mPropertyType.isArray())
      return mPropertyType.getComponentType();
    return null;
  }

  //-------------------------------------
  // property: readable
  public boolean isReadable() { return mReadable; }
  public void setReadable(boolean pReadable) { mReadable = pReadable; }

  //-------------------------------------
  // property: writable
  public boolean isWritable() { return mWritable; }
  public void setWritable(boolean pWritable) { mWritable = pWritable; }

  //-------------------------------------
  // property: propertyEditorClass
  public Class getPropertyEditorClass() { return mPropertyEditorClass; }
  public void setPropertyEditorClass(Class pEditorClass) { mPropertyEditorClass = pEditorClass; }

} // end of class DynamicPropertyDescriptor
