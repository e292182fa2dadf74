package atg.service.email;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** This class contains methods to retrieve user messages from the UserMessages
 * resource bundle. It can format based on a single or multiple parameter(s).
 */
public class EmailUserMessage {

    //-------------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/email/EmailUserMessage.java#2 $$Change: 768621 $";

  //-------------------------------------------------------------------------

  /**  The resource bundle name for the UserMessages. */
  public static String RESOURCE_BUNDLE = "atg.service.email.UserMessages";

  //-------------------------------------------------------------------------
  /** This method obtains and returns the ResourceBundle associated
   *  with the specified <code>locale</code>.
   */
  public static ResourceBundle getResourceBundle(Locale pLocale)
    throws MissingResourceException
  {
    // Throws MissingResourceException when no bundle can be found for the name.
    return ResourceUtils.getBundle(RESOURCE_BUNDLE, pLocale);
  } // getResourceBundle(Locale)

  //-------------------------------------------------------------------------
  /** This method retrieves the appropriate resource bundle for the specified
   *  <code>locale</code> and returns the String value associated with the
   *  given <code>key</code> from that resource bundle.
   */
  public static String getString(String pKey, Locale pLocale) {
    // An unknown key makes ResourceBundle.getString throw MissingResourceException, not return
    // null.
    return getResourceBundle(pLocale).getString(pKey);
  } // getString(String, Locale)

  //-------------------------------------------------------------------------
  /** This method obtains and returns a MessageFormat Object for the
   *  given <code>key</code>, using the specified <code>locale</code>.
   */
  public static MessageFormat getFormat(String pKey, Locale pLocale) {
    // A new MessageFormat is built on every call. It formats numbers and dates with the default
    // locale, not pLocale. A malformed pattern throws IllegalArgumentException.
    return new MessageFormat(getString(pKey, pLocale));
  } // getFormat(String, Locale)

  //-------------------------------------------------------------------------
  /** This method retrives and returns the string associated with the given
   *  <code>key</code> from the UserMessages Resource Bundle, using the
   *  specified <code>locale</code>.
   */
  public static String format(String pKey, Locale pLocale) {
    // Returns the raw pattern without running MessageFormat, so quoting and placeholders stay
    // literal. For example, "It''s {0}" is returned exactly as written.
    return getString(pKey, pLocale);
  } // format(String, Locale)

  //-------------------------------------------------------------------------
  /** This mehtod returns a formated String, using java.text.MessageFormat. The
   *  String is formated using the pattern obtained by lookup using the
   *  <code>key</code>, in the specified <code>locale</code>, and using the
   *  value passed in <code>param</code> to format it with java.text.MessageFormat.
   */
  public static String format(String pKey, Object pParam, Locale pLocale) {
    // A null pParam still fills {0}, which appears as "null".
    return getFormat(pKey, pLocale).format(new Object[]{pParam});
  } // format(String, Object, Locale)

  //-------------------------------------------------------------------------
  /** This method returns a formated String, using java.text.MessageFormat. The
   *  String is formated using the pattern obtained via lookup in the UserMessages
   *  Resource Bundle of the specified <code>locale</code>, and using the values
   *  passed in the array <code>params</code> to format it.
   */
  public static String format(String pKey, Object[] pParams, Locale pLocale) {
    // Placeholders with no matching element are written back as "{n}", and extra elements are
    // ignored.
    return getFormat(pKey, pLocale).format(pParams);
  } // format(String, Object[], Locale)

}
