package atg.service.actor;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class for handling resources strings. This class uses a
 * LayeredResourceBundle which reads from the resource called Resources in
 * atg.service.actor.
 */
public class ResourceMessages {

  //-------------------------------------
  // Constants
  //-------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ResourceMessages.java#2 $$Change: 768621 $";

  /** Serial version UID derived from the class version string. */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /** Name of the resource bundle with messages for this class. */
  static final String MY_RESOURCE_NAME = "atg.service.actor.Resources";

  //---------------------------------------------------------------------
  // Members
  //---------------------------------------------------------------------

  /** Simple cache of the resource bundle, in the licensed default locale. */
  static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                      LangLicense.getLicensedDefault());

  //---------------------------------------------------------------------
  // Constructor
  //---------------------------------------------------------------------

  /**
   * Private constructor.
   */
  private ResourceMessages() {
  }

  //---------------------------------------------------------------------
  // Method:  getString
  //---------------------------------------------------------------------
  /**
   * Get the error message with the given key from the
   * resource bundle.
   *
   * @param pKey the string to use as a key.
   *
   * @return the message associated with the given key.
   */
  public static String getString(final String pKey) {
    // The bundle passed here is loaded once, in the licensed default locale, when the class
    // initialises.
    try {
      return ResourceUtils.getMsgResource(pKey, MY_RESOURCE_NAME,
                                          sResourceBundle);
    } catch (MissingResourceException mre) {
      // A missing key yields the key between exclamation marks, e.g.
      // "!atg.service.actor.actorContextOrModelMapNull!", so callers building exceptions always
      // get a message. A null key gives "!null!".
      return '!' + pKey + '!';
    }
  }

  //---------------------------------------------------------------------
  // Method:  getString
  //---------------------------------------------------------------------
  /**
   * Get the message with the given key from the
   * resource bundle.
   *
   * @param pKey  the string to use as a key.
   * @param pMsgArgs  the parameters to use in the message.
   *
   * @return the message associated with the given key.
   */
  public static String getString(final String pKey, final Object[] pMsgArgs) {
    try {
      return ResourceUtils.getMsgResource(pKey, MY_RESOURCE_NAME,
                                          sResourceBundle, pMsgArgs);
    } catch (MissingResourceException mre) {
      // Same fallback as above. The message arguments are dropped from it.
      return '!' + pKey + '!';
    }
  }

}
