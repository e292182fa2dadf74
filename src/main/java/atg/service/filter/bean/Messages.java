/*
 * Formats this package's messages from a bundle that is loaded once, when the class initializes.
 */
package atg.service.filter.bean;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of this package, kept in BeanFilterResources under keys of the
 * form <code>package.Class.key</code>.
 */
class Messages
{
  static final String BUNDLE_NAME = "atg.service.filter.bean.BeanFilterResources";

  static final ResourceBundle sBundle = ResourceBundle.getBundle(BUNDLE_NAME);

  /** The message stored under pKey, with pArgs put in its {n} places */
  static String getString(String pKey, Object[] pArgs)
  {
    // A missing key throws MissingResourceException; in a pattern, single quotes escape text and
    // {0}, {1} take pArgs in order.
    return MessageFormat.format(sBundle.getString(pKey), pArgs);
  }
}
