/*
 * Loads resource bundles through the thread context class loader first, falling back to the
 * default lookup, and formats messages from them. getMsgResource never throws for a missing bundle
 * or key; it returns fallback text built from the key and the arguments instead.
 */
package atg.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers for reading messages from resource bundles.
 */
public class ResourceUtils {

  private ResourceUtils() {
  }

  /** Loads the named bundle for the default locale. */
  public static ResourceBundle getBundle(String pName) {
    return getBundle(pName, null);
  }

  /** Loads the named bundle for pLocale (the default locale if null). */
  public static ResourceBundle getBundle(String pName, Locale pLocale) {
    if (pLocale == null)
      pLocale = Locale.getDefault();
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    try {
      // A bundle missing from the context loader is ignored, so the default lookup, which uses the
      // loader of this class, still gets a try.
      if (cl != null)
        return ResourceBundle.getBundle(pName, pLocale, cl);
    }
    catch (MissingResourceException e) {
      // try the loader of this class below
    }
    return ResourceBundle.getBundle(pName, pLocale);
  }

  /**
   * Returns the message pKey of pBundle, formatted with pArgs by MessageFormat when there are
   * arguments. A null pBundle is loaded by pBundleName. If the bundle or the key cannot be found,
   * the key itself is returned, followed by the arguments.
   */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle,
                                      Object... pArgs) {
    String pattern = null;
    try {
      if (pBundle == null && pBundleName != null)
        pBundle = getBundle(pBundleName);
      if (pBundle != null)
        pattern = pBundle.getString(pKey);
    }
    catch (MissingResourceException e) {
      // A missing bundle or key is not an error here; control moves on to the fallback text.
      pattern = null;
    }
    if (pattern == null)
      return fallback(pKey, pArgs);
    // Without arguments the pattern is returned as stored, so MessageFormat quoting such as ''
    // takes effect only when arguments are given.
    if (pArgs == null || pArgs.length == 0)
      return pattern;
    Locale locale = pBundle.getLocale();
    // A base bundle has a locale with an empty language; in that case the default locale is used
    // to format numbers and dates.
    if (locale == null || locale.getLanguage().length() == 0)
      locale = Locale.getDefault();
    MessageFormat format = new MessageFormat(pattern, locale);
    return format.format(pArgs);
  }

  /** Same as getMsgResource, for a message shown to the user (the bundle is the user's). */
  public static String getUserMsgResource(String pKey, String pBundleName, ResourceBundle pBundle,
                                          Object... pArgs) {
    return getMsgResource(pKey, pBundleName, pBundle, pArgs);
  }

  /** The text used when no message is found: the key, then the arguments. */
  static String fallback(String pKey, Object[] pArgs) {
    if (pArgs == null || pArgs.length == 0)
      return pKey;
    StringBuilder sb = new StringBuilder(String.valueOf(pKey));
    // For example, key "k" with the arguments 1 and "x" gives "k: 1, x".
    for (int i = 0; i < pArgs.length; i++)
      sb.append(i == 0 ? ": " : ", ").append(pArgs[i]);
    return sb.toString();
  }
}
