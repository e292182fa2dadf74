/*
 * Turns message keys into localized texts. formatMsg loads the bundle for the default locale,
 * looks up the key and fills its {n} placeholders with MessageFormat.
 */
package atg.servlet.minimal;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Message keys of the minimal container, with their texts in the bundle
 * atg.servlet.ServletResources.
 */
public class MinimalContainerConstants
{
  static final String RESOURCE_BUNDLE_NAME = "atg.servlet.ServletResources";

  /** A URI path that does not start with "/" (argument: the path) */
  public static final String INVALID_URIPATH_ERROR = "minimalContainerInvalidURIPath";

  /** The message for pKey, with pArgs put in its {n} places */
  public static String formatMsg(String pKey, Object[] pArgs)
  {
    // A missing bundle or key makes getBundle or getString throw MissingResourceException.
    String pattern = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME).getString(pKey);
    return MessageFormat.format(pattern, pArgs);
  }
}
