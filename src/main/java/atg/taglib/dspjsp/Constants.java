/*
 * Loads localized message strings from the atg.taglib.dspjsp.Resources bundle into static
 * constants when the class initializes, each prefixed with its key, and offers lookups of further
 * string and int resources. Static initializers run in textual order, so the bundle field is set
 * before the constants below call getStringResource. A missing bundle or key makes class
 * initialization fail, which shows up as an ExceptionInInitializerError and then as
 * NoClassDefFoundError on later uses of the class.
 */
package atg.taglib.dspjsp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A set of constants and messages that are localized for i18n.
 */

class Constants
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/Constants.java#2 $$Change: 768621 $";

  //-------------------------------------
  static ResourceBundle sResources =
    ResourceBundle.getBundle("atg.taglib.dspjsp.Resources");

  /**
   * Each constant is fixed at class load as the key, a colon and space, then the bundle text, so
   * any message built from it names its key.
   */
  public static final String VALUEOF_BAD_ATTRIBUTES =
    getStringResource("VALUEOF_BAD_ATTRIBUTES");


  public static final String CANT_FIND_DROPLET_EVENT_SERVLET =
    getStringResource("CANT_FIND_DROPLET_EVENT_SERVLET");

  public static final String INPUT_TAG_NOT_ENCLOSED =
    getStringResource("INPUT_TAG_NOT_ENCLOSED");

  public static final String POSTFIELD_TAG_NOT_ENCLOSED =
    getStringResource("POSTFIELD_TAG_NOT_ENCLOSED");

  public static final String OPTION_TAG_NOT_ENCLOSED =
    getStringResource("OPTION_TAG_NOT_ENCLOSED");

  public static final String OPTION_TAG_BAD_VALUEATTRIBUTES =
    getStringResource("OPTION_TAG_BAD_VALUEATTRIBUTES");

  public static final String PARAM_TAG_NOT_ENCLOSED =
    getStringResource("PARAM_TAG_NOT_ENCLOSED");
  
  public static final String PARAM_TAG_BAD_ATTRIBUTES =
    getStringResource("PARAM_TAG_BAD_ATTRIBUTES");

  public static final String PARAM_TAG_CANT_USE_CONVERTERS_WITH_VALUE_EXPRS =
    getStringResource("PARAM_TAG_CANT_USE_CONVERTERS_WITH_VALUE_EXPRS");

  public static final String OPARAM_TAG_NOT_ENCLOSED =
    getStringResource("OPARAM_TAG_NOT_ENCLOSED");

  public static final String CANT_FIND_DROPLET =
    getStringResource("CANT_FIND_DROPLET");

  public static final String DROPLET_NOT_SERVLET =
    getStringResource("DROPLET_NOT_SERVLET");

  public static final String A_TAG_BAD_ATTRIBUTES =
    getStringResource("A_TAG_BAD_ATTRIBUTES");

  public static final String A_TAG_HREF_AND_PAGE_SPECIFIED =
    getStringResource("A_TAG_HREF_AND_PAGE_SPECIFIED");

  public static final String A_TAG_HREF_NOT_SPECIFIED =
    getStringResource("A_TAG_HREF_NOT_SPECIFIED");

  public static final String GETVALUEOF_BAD_ATTRIBUTES =
    getStringResource("GETVALUEOF_BAD_ATTRIBUTES");

  public static final String TOMAP_BAD_ATTRIBUTES =
    getStringResource("TOMAP_BAD_ATTRIBUTES");

  public static final String SETVALUE_TAG_BAD_BEANPARAM =
    getStringResource("SETVALUE_TAG_BAD_BEANPARAM");

  public static final String SETVALUE_TAG_BAD_VALUEATTRIBUTES =
    getStringResource("SETVALUE_TAG_BAD_VALUEATTRIBUTES");

  public static final String INPUT_TAG_BAD_VALUEATTRIBUTES =
    getStringResource("INPUT_TAG_BAD_VALUEATTRIBUTES");

  public static final String INCLUDE_PAGE_NOT_FOUND =
    getStringResource("INCLUDE_PAGE_NOT_FOUND");

  public static final String INPUT_SRC_AND_PAGE_SPECIFIED =
    getStringResource("INPUT_SRC_AND_PAGE_SPECIFIED");

  public static final String BAD_TRANSACTION_DROPLET_TRANS_ATTRIBUTE =
    getStringResource("BAD_TRANSACTION_DROPLET_TRANS_ATTRIBUTE");

  public static final String IMG_SRC_AND_PAGE_SPECIFIED =
    getStringResource("IMG_SRC_AND_PAGE_SPECIFIED");
  
  public static final String IMG_SRC_NOT_SPECIFIED =
    getStringResource("IMG_SRC_NOT_SPECIFIED");

  public static final String FRAME_SRC_AND_PAGE_SPECIFIED =
    getStringResource("FRAME_SRC_AND_PAGE_SPECIFIED");

  public static final String IFRAME_SRC_AND_PAGE_SPECIFIED =
    getStringResource("IFRAME_SRC_AND_PAGE_SPECIFIED");

  public static final String LINK_SRC_AND_PAGE_SPECIFIED =
    getStringResource("LINK_SRC_AND_PAGE_SPECIFIED");

  public static final String INCLUDE_SRC_AND_PAGE_SPECIFIED =
    getStringResource("INCLUDE_SRC_AND_PAGE_SPECIFIED");

  public static final String INCLUDE_PAGE_NOT_SPECIFIED =
    getStringResource("INCLUDE_PAGE_NOT_SPECIFIED");

  public static final String SUBSTITUTER_RETURNED_NULL_PAGE =
    getStringResource("SUBSTITUTER_RETURNED_NULL_PAGE");

  public static final String NULL_PAGE_FRAGMENT_SUBSTITUTER_ATTRIBUTE =
    getStringResource("NULL_PAGE_FRAGMENT_SUBSTITUTER_ATTRIBUTE");

  public static final String NULL_REPOSITORY =
    getStringResource("NULL_REPOSITORY");
  
  public static final String REPOSITORY_ITEM_NOT_FOUND =
    getStringResource("REPOSITORY_ITEM_NOT_FOUND");

  public static final String HREF_REQUIRED_WITH_OTHER_CONTEXT =
    getStringResource("HREF_REQUIRED_WITH_OTHER_CONTEXT");

  public static final String SRC_REQUIRED_WITH_OTHER_CONTEXT =
    getStringResource("SRC_REQUIRED_WITH_OTHER_CONTEXT");

  public static final String OTHER_CONTEXT_NOT_FOUND =
    getStringResource("OTHER_CONTEXT_NOT_FOUND");

  public static final String PROPERTY_TAG_ONLY_WITHIN_ANCHOR =
    getStringResource("PROPERTY_TAG_ONLY_WITHIN_ANCHOR");

  /**
   * Adding a constant here needs the matching key in the bundle, or the whole class fails to load.
   */
  public static final String ANCHOR_CANNOT_MIX_BEAN_WITH_NESTED_PROPERTIES =
    getStringResource("ANCHOR_CANNOT_MIX_BEAN_WITH_NESTED_PROPERTIES");

  //-----------------------------------
  /**
   * Lookup the string specified by pResourceName in the
   * atg.taglib.dspjsp.Resources bundle and return it, prefixed with
   * the resource name. Throws a MissingResourceException if the specified
   * pResourceName cannot be found.
   */

  public static String getStringResource(String pResourceName)
    throws MissingResourceException
  {
    // An absent key makes ResourceBundle.getString throw MissingResourceException, which the catch
    // below logs to standard error and rethrows unchanged; a value that is not a String raises
    // ClassCastException, which is not caught here.
    try {
      String value = sResources.getString(pResourceName);

      if (value == null) {
        String errorMessage =
          "ERROR: Unable to load resource " + pResourceName;

        System.err.println(errorMessage);
        // The exception names this class and the key; since it is thrown inside the try, the catch
        // below logs it a second time before rethrowing.
        throw new MissingResourceException(errorMessage,
                                           "atg.taglib.dspjsp.Constants",
                                           pResourceName);
      }
      else {
        // Example: key A_TAG_BAD_ATTRIBUTES with bundle text t yields "A_TAG_BAD_ATTRIBUTES: t".
        return pResourceName + ": " + value;
      }
    }
    catch (MissingResourceException exc) {
      // Logs both the missing-key case from getString and the exception thrown above, then
      // rethrows so the caller, or class initialization, fails.
      System.err.println("ERROR: Unable to load resource "
                         + pResourceName + ": " + exc);
      throw exc;
    } 
  }

  //-----------------------------------
  /**
   * Identical to getStringResource, but returns the
   * resource as an int. More convenient to have a separate method
   * than to do casting everywhere.
   */

  public static int getIntResource(String pResourceName)
    throws MissingResourceException
  {
    // Strip the "name: " prefix added by getStringResource
    String sval = getStringResource(pResourceName)
      .substring(pResourceName.length() + 2);

    // The prefix is the key plus colon and space, hence length + 2: key MAX_ROWS with text "50"
    // gives "MAX_ROWS: 50", and substring(10) leaves "50". Text that is not a plain decimal int,
    // including any surrounding spaces, makes new Integer throw NumberFormatException.
    return new Integer(sval).intValue();
  }

  /**
   * Holds Boolean.FALSE; because the field is neither final nor primitive, readers see any later
   * assignment instead of an inlined value.
   */
  public static Boolean DEFAULT_IS_XML = Boolean.FALSE;
}
