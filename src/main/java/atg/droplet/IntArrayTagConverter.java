package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;

import java.util.Properties;

/**
 * This tag converter converts a list of strings to an array of
 * integers.  If a string is not a number, Integer.parseInt
 * throws a NumberFormatException.
 *
 */

public class IntArrayTagConverter extends ArrayTagConverter {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/IntArrayTagConverter.java#2 $$Change: 768621 $";

  public String getName() {
    return "intArray";
  }
  /**
   * Converts the string array to an array of integers
   *
   */
  public Object convertStringToObject(DynamoHttpServletRequest pRequest, String pValue, Properties pAttributes)
      throws TagConversionException {
    // do normal array conversion, add new functionality if needed
    String[] intstrings = (String[]) super.convertStringToObject(pRequest, pValue, pAttributes);
    Integer[] resultArray = new Integer[intstrings.length];
    for (int i=0; i < intstrings.length; i++) {
      // Integer.parseInt throws NumberFormatException, which is not a TagConversionException, for
      // non-numeric text, surrounding spaces, null entries or values outside int range such as
      // "2147483648".
      resultArray[i] = Integer.parseInt(intstrings[i]);
    }
    return resultArray;
  }

  /*
   * Converts an array of integers to a list of strings
   *
   */
  public String convertObjectToString(DynamoHttpServletRequest pRequest, Object pValue, Properties pAttributes)
      throws TagConversionException {
    // A value that is not an Integer array fails this cast. A null or empty array converts to null
    // rather than an empty string.
    Integer[] array = (Integer[]) pValue;
    // do normal array conversion, add new functionality if needed
    if ((array == null) || (array.length == 0))
      return null;
    String[] intstrings = new String[array.length];
    for (int i=0; i < array.length; i++) {
      // Null elements stay null and are passed on to the parent converter as they are.
      intstrings[i] = (array[i] == null) ? null : Integer.toString(array[i].intValue());
    }
    return super.convertObjectToString(pRequest, intstrings, pAttributes);
  }
}
