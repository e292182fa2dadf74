package atg.droplet;

import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Properties;

/** <p>
 * This class converts a string of the following form to an array of strings.<P>
 * <pre><b>[<i>val0</i>, <i>val1</i>, <i>val2</i> ...]</b></pre>
 * For example, the string <b>[Tom, Dick, Harry]</b> would be converted
 * to an array of strings with three elements: <b>"Tom", "Dick", "Harry"</b>.<P>
 *
 * The enclosing <b>[</b> and <b>]</b> markers are removed only when the
 * value both begins and ends with them; otherwise the whole trimmed value
 * is split.  Each element is trimmed of surrounding whitespace.  A blank
 * value becomes an empty array.
 * <P>
 *
 * The array markers <b>[ ]</b> may be overridden by using the
 * <b>arrayStart</b> and <b>arrayEnd</b> attributes,
 * and the array separator <b>,</b> may be overridden by using the
 * <b>separator</b> attribute.<P>
 * 
 * The <b>separator</b> is always a single character.   If a string
 * with more than one character is passed the first character is used
 * as the separator when splitting.<BR>
 *    example:  <i>separator=xyz</i> would be separated by <b>x</b>
 * <P>
 **/
 
public class ArrayTagConverter
   implements ScalarToMultiTagConverter
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/ArrayTagConverter.java#2 $$Change: 768621 $";
  
  /**
   * These are the defaults, used only when the matching tag attribute is absent.
   */
  static final String arraySeparator = ",";
  static final String arrayStart     = "[";
  static final String arrayEnd       = "]";
  
  //-------------------------------------
  // Property: name
  //-------------------------------------
  /**
   * Returns the name of the converter.
   * @return The name of the conversion.  This is used to locate the converter in the configuration
   * @beaninfo attribute: TRUE
   **/
  public String getName() { return "array"; }


  private static final TagAttributeDescriptor[] s_tagAttributeDescriptors = {
    new TagAttributeDescriptor("separator",
                               "The character that separates entries in the array.  Defaults to ','.",
                               true, false),
    new TagAttributeDescriptor("arrayStart",
                               "The character that preceding the array.  Defaults to '['.",
                               true, false),
    new TagAttributeDescriptor("arrayEnd",
                               "The character that following the array.  Defaults to ']'.",
                               true, false)
  };

  public TagAttributeDescriptor[]
    getTagAttributeDescriptors() { return s_tagAttributeDescriptors; }
  
  /**
   * convert a String to an Object.
   * <P>
   *
   * If the passed string is:  <br><b>[<i>val0</i>, <i>val1</i>, <i>val2</i>...]</b>
   *<br>and there are three passed string values, then the <i><b>object</b></i>
   * returned is an array of three strings, namely: <br><i><b>new String[] {
   *                                                          "<i>val0</i>",
   *                                                          "<i>val1</i>",
   *                                                          "<i>val2</i>"}</b>
   * @param pValue An arrayString.
   * @param pAttributes - the array of attributes passed to the form tag.
   **/
  
  public Object convertStringToObject (DynamoHttpServletRequest pRequest,
                                       String pValue,
                                       Properties pAttributes)
    throws TagConversionException
  {
    // Strip out the array elements
    if (pValue != null)
    {
      // Trimmed first so that whitespace around the markers does not stop them from being
      // stripped.
      pValue = pValue.trim();
      String start = getStartCharacter (pAttributes);
      String end   = getEndCharacter (pAttributes);
      // The markers are removed only when both are present, and they may be longer than one
      // character. For example, " [a, b ] " becomes "a, b " and then {"a", "b"}. "[a, b" is split
      // as it stands, giving "[a" and "b".
      if (pValue.startsWith(start) &&
          pValue.endsWith(end))
        pValue = pValue.substring(start.length(), (pValue.length() - end.length()));
    }

    // A null value, a blank value, or a value such as "[]" or "[ ]" gives an empty array, never
    // null.
    if (StringUtils.isBlank(pValue))
      return new String[0];

    char sep = getSeparatorCharacter(pAttributes).charAt(0);
    String strings[] = StringUtils.splitStringAtCharacter (pValue, sep);
    // Each piece is trimmed, so "[a , b]" gives "a" and "b".
    for (int i = 0; i < strings.length; i++)
      strings[i] = strings[i].trim();            
    return strings;
  }
    
  /**
   * used instead of Object.toString().
   * <P>
   *
   * Returns a string representation of an array.<P>    
   * @param pValue - An Object that can be represented as an array.
   * @param pAttributes - the array of attributes passed to the form tag.
   **/
  
  public String convertObjectToString (DynamoHttpServletRequest pRequest,
                                       Object pValue,
                                       Properties pAttributes)
    throws TagConversionException
  {
    // pValue must be a String[] or null. Any other type throws ClassCastException.
    String[] array = (String[]) pValue;

    // A null or empty array gives null, not "[]". Parsing that null gives an empty array again.
    if (array == null || array.length == 0)
        return null;
    
    StringBuffer arrayString = new  StringBuffer();
   
    for (int i = 0; i < array.length; i++)
    {
        // No array markers are added, so {"a", "b"} gives "a,b". Parsing accepts this unmarked
        // form.
        arrayString.append(array[i]);
        // The whole separator attribute is inserted between elements, while parsing splits at its
        // first character only.
        if (i != array.length -1)
            arrayString.append(getSeparatorCharacter(pAttributes));    
    }

    return arrayString.toString();
  }

   /* 
    * Return the character that separates the array
    */
   String getSeparatorCharacter(Properties pAttributes)
   {
      // pAttributes must not be null. Only a missing attribute falls back to the default; an empty
      // value is returned as it is.
      String separatorChar = pAttributes.getProperty("separator");
      if (separatorChar != null)
         return separatorChar;
      else
         return arraySeparator;
   }

   /*
    * Return the character that begins the array
    */
   String getStartCharacter(Properties pAttributes)
   {
      String startChar = pAttributes.getProperty("arrayStart");
      if (startChar != null)
         return startChar;
      else
         return arrayStart;
   }

   /*
    * Return the character that ends the array
    */
   String getEndCharacter(Properties pAttributes)
   {
      String endChar = pAttributes.getProperty("arrayEnd");
      if (endChar != null)
         return endChar;
      else
         return arrayEnd;
   }
}
