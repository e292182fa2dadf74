/*
 * Holds the tag, attribute and value strings that sort directives use to render themselves as
 * XML-like text: sortbyvalue elements nested inside a sortby element.
 */
package atg.repository;

public interface SortingConstants {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/SortingConstants.java#2 $$Change: 768621 $";

  // XML tag and attribute names
  public static final String SORTBY_TAG = "sortby";
  public static final String SORTBYVALUE_TAG = "sortbyvalue";
  
  public static final String VALUE_ATTRIBUTE_NAME = "value";
  public static final String DIR_ATTRIBUTE_NAME = "dir";
  
  public static final String ASCENDING_ATTRIBUTE_VALUE = "ascending";
  public static final String DESCENDING_ATTRIBUTE_VALUE = "descending";
  /**
   * Appended as bare words after the unquoted dir value rather than as attributes, giving for
   * example dir=ascending case sensitive.
   */
  public static final String CASE_SENSITIVE_ATTRIBUTE_VALUE = "case sensitive";
  public static final String CASE_INSENSITIVE_ATTRIBUTE_VALUE = "case insensitive";
  
}
