package atg.nucleus.servlet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides string constants based on keys for localization.
 */

public class NucleusServletResourceBundle {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/servlet/NucleusServletResourceBundle.java#2 $$Change: 768621 $";



  //--------------------------------------------------------------------------
  // constants
  //--------------------------------------------------------------------------
  private static final String BUNDLE_NAME = "atg.nucleus.servlet.NucleusServletResources";

  /**
   * Loaded once when the class initializes. If the bundle is missing, class initialization fails
   * and no lookup works.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private NucleusServletResourceBundle() { }

  /**
   * Get the resource string based on the key.
   * @param  key =  the key to retrieve the resource.
   * @return the retrieved resource string.
   */
  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key returns the key wrapped in exclamation marks, e.g. "FOO" gives "!FOO!",
      // rather than throwing.
      return '!' + key + '!';
    }
  }
}
