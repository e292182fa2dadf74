/*
 * Loads message strings from a resource bundle once, when the class is initialized. Java runs
 * static initializers in textual order, so the bundle is fetched before each constant is filled by
 * getStringResource with the key named like the field. A missing key makes getStringResource write
 * to System.err and rethrow MissingResourceException, which fails initialization of the whole
 * class. getIntResource reads a key the same way and parses it as a decimal int.
 */
package atg.servlet.pagecompile.taglib;

import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Each constant holds the looked-up text rather than its key, so callers use the value directly as
 * a message.
 */
class Constants {
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/" +
    "taglib/Constants.java#2 $$Change: 768621 $";

  // -------------------------------------------------------------------------
  // Resources
  // -------------------------------------------------------------------------

  static ResourceBundle sResources = 
    ResourceBundle.getBundle ("atg.servlet.pagecompile.taglib.Resources", 
                                             LangLicense.getLicensedDefault());

  // -------------------------------------------------------------------------
  // Public Members
  //-------------------------------------------------------------------------

  public static final String BAD_BODY_CONTENT = 
    getStringResource ("BAD_BODY_CONTENT");

  /**
   * Every key matches its field name, so adding a message needs a matching entry in the bundle as
   * well as a new constant here.
   */
  public static final String TAG_CLASS_NOT_DEFINED = 
    getStringResource ("TAG_CLASS_NOT_DEFINED");

  public static final String TAG_CLASS_NOT_FOUND = 
    getStringResource ("TAG_CLASS_NOT_FOUND");

  public static final String TAG_CLASS_NOT_TAG = 
    getStringResource ("TAG_CLASS_NOT_TAG");

  public static final String TAG_CLASS_NEEDS_CONSTRUCTOR = 
    getStringResource ("TAG_CLASS_NEEDS_CONSTRUCTOR");

  public static final String TEI_CLASS_NOT_FOUND = 
    getStringResource ("TEI_CLASS_NOT_FOUND");

  public static final String TEI_CLASS_NOT_TEI = 
    getStringResource ("TEI_CLASS_NOT_TEI");

  public static final String TEI_CLASS_NEEDS_CONSTRUCTOR = 
    getStringResource ("TEI_CLASS_NEEDS_CONSTRUCTOR");

  public static final String BAD_BOOLEAN_TAG = 
    getStringResource ("BAD_BOOLEAN_TAG");

  public static final String NO_ATTRIBUTE_WRITE_METHOD = 
    getStringResource ("NO_ATTRIBUTE_WRITE_METHOD");

  public static final String CANT_INTROSPECT_TAG_CLASS = 
    getStringResource ("CANT_INTROSPECT_TAG_CLASS");

  public static final String CANT_READ_TLD = 
    getStringResource ("CANT_READ_TLD");

  public static final String CANT_PARSE_TLD = 
    getStringResource ("CANT_PARSE_TLD");

  public static final String VALIDATOR_CLASS_NOT_FOUND = 
    getStringResource ("VALIDATOR_CLASS_NOT_FOUND");

  public static final String VALIDATOR_CLASS_NOT_INSTANTIATED = 
    getStringResource ("VALIDATOR_CLASS_NOT_INSTANTIATED");

  public static final String TAGLIBVALIDATOR_CLASS_NOT_TAGLIBVALIDATOR = 
    getStringResource ("TAGLIBVALIDATOR_CLASS_NOT_TAGLIBVALIDATOR");

  public static final String TAGLIB_INVALID_URI = 
    getStringResource ("TAGLIB_INVALID_URI");

  public static final String TAGLIB_URI_LOAD_FAILED = 
    getStringResource ("TAGLIB_URI_LOAD_FAILED");

  public static final String TAGLIB_URI_RESOLVE_FAILED = 
    getStringResource ("TAGLIB_URI_RESOLVE_FAILED");

  public static final String TAGLIB_CLOSE_FAILED = 
    getStringResource ("TAGLIB_CLOSE_FAILED");

  public static final String ATTRIBUTETYPE_CLASS_NOT_FOUND = 
    getStringResource ("ATTRIBUTETYPE_CLASS_NOT_FOUND");

  public static final String ATTRIBUTETYPE_NOT_ASSIGNABLE_TO_PROPERTY = 
    getStringResource ("ATTRIBUTETYPE_NOT_ASSIGNABLE_TO_PROPERTY");
  
  // -------------------------------------------------------------------------
  // Public Utitlity Methods
  // -------------------------------------------------------------------------

  public static String getStringResource (String pResourceName)
    throws MissingResourceException
  {
    // A null result is turned into the same exception type as a missing key, so callers deal with
    // one failure type.
    try {          
      String ret = sResources.getString(pResourceName);
      if (ret == null) {
        String str = "ERROR: Unable to load resource " + pResourceName;
        System.err.println (str);
        throw new MissingResourceException(str, 
                                   "atg.servlet.pagecompile.taglib.Constants", 
                                   pResourceName);
      }
      
      return (ret);
    }
    catch (MissingResourceException exc) {
      System.err.println ("ERROR: Unable to load resource " + pResourceName +
                          ": " + exc);
      throw exc;
    }
    
  }
  
  public static int getIntResource (String pResourceName)
    throws MissingResourceException
  {
    String sval = getStringResource(pResourceName);
    // Integer.valueOf parses base 10, so "42" returns 42. Text such as "12a" throws
    // NumberFormatException rather than MissingResourceException.
    return Integer.valueOf(sval).intValue();
  }

}
