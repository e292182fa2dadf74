/*
 * Runs the array and intArray tag converters in both directions, with default and with custom
 * separator and brackets.
 */
package atg.droplet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

/**
 * The tag converters "array" and "intArray" convert both ways.
 */
public class TagConverterTest
{
  @Test
  public void arrayConvertsBothWays() throws Exception {
    TagConverter array = new ArrayTagConverter();
    Properties none = new Properties();
    // Spaces around the brackets and around each element are trimmed; converting back joins with
    // plain commas, without brackets or spaces.
    assertArrayEquals(new String[] { "Tom", "Dick", "Harry" },
                      (Object[]) array.convertStringToObject(null, " [Tom, Dick ,Harry] ", none));
    assertEquals("Tom,Dick", array.convertObjectToString(null, new String[] { "Tom", "Dick" }, none));
    // Empty brackets give an empty array, and an empty array converts back to null, not to an
    // empty string.
    assertArrayEquals(new String[0], (Object[]) array.convertStringToObject(null, "[ ]", none));
    assertNull(array.convertObjectToString(null, new String[0], none));

    // separator, arrayStart and arrayEnd replace the default comma and brackets, so a comma inside
    // an element is kept: "{a,b;c}" splits into "a,b" and "c".
    Properties attrs = new Properties();
    attrs.setProperty("separator", ";");
    attrs.setProperty("arrayStart", "{");
    attrs.setProperty("arrayEnd", "}");
    assertArrayEquals(new String[] { "a,b", "c" },
                      (Object[]) array.convertStringToObject(null, "{a,b;c}", attrs));
    assertEquals("a,b;c", array.convertObjectToString(null, new String[] { "a,b", "c" }, attrs));
  }

  @Test
  public void intArrayConvertsBothWaysAndRejectsText() throws Exception {
    TagConverter intArray = new IntArrayTagConverter();
    Properties none = new Properties();
    assertArrayEquals(new Integer[] { 1, -2, 30 },
                      (Object[]) intArray.convertStringToObject(null, "[1, -2, 30]", none));
    assertEquals("1,-2,30", intArray.convertObjectToString(null, new Integer[] { 1, -2, 30 }, none));
    // A null value converts to null.
    assertNull(intArray.convertObjectToString(null, null, none));
    try {
      // Elements are parsed as integers, so a word raises NumberFormatException.
      intArray.convertStringToObject(null, "[1, two]", none);
      fail("text is not a number");
    }
    catch (NumberFormatException exc) {
      // expected
    }
  }
}
