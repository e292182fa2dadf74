package atg.rview;

import java.sql.SQLException;

/**
 * Retrieves a property value for size calculation from a Java array.
 */
class ArrayElementSizeCalculator
  extends SizeCalculator
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/ArrayElementSizeCalculator.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  int mElementIndex;

  
  //-------------------------------------
  /**
   * Constructor
   */
  public ArrayElementSizeCalculator (int pElementIndex, Class pObjectType)
  {
    super (pObjectType);
    mElementIndex = pElementIndex;
  }

  //-------------------------------------
  /**
   * Returns the array element at the element index, or null if the
   * source is not an array or is too short.
   */
  public Object getValueFromSource (Object pSource) throws SQLException
  {
    // Null, non-array and too-short sources all give null instead of an exception. For example,
    // index 3 on a 3-element array returns null.
    if (pSource == null) return null;
    if (!(pSource instanceof Object[])) return null;

    Object[] arr = (Object[])pSource;
    if (mElementIndex >= arr.length) return null;
    return arr[mElementIndex];
  }
  
  //-------------------------------------
  public String toString()
  {
    return "PropertySizeCalculator(objectType: " + getObjectType()
      + "  baseSize: " + getBaseSize()
      + "  hasAdditionalSize: " + getHasAdditionalSize()
      + "  elementIndex: " + mElementIndex
      + ")";
  }

  //-------------------------------------
}
