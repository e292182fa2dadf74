/*
 * Formats file deployment messages: the bundle pattern stored under a key is filled with one
 * argument through MessageFormat.
 */
package atg.deployment.file;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of file deployment, kept in the FileDeploymentResources bundle.
 */
public class MessageUtils {
  static final ResourceBundle sBundle = ResourceBundle.getBundle("atg.deployment.file.FileDeploymentResources");

  /** The message stored under pKey, with pArg in its {0} place */
  public static String getResourceString(String pKey, Object pArg) {
    // MessageFormat treats single quotes as quoting, so a literal apostrophe in the pattern must
    // be written twice; an unknown key throws MissingResourceException.
    return MessageFormat.format(sBundle.getString(pKey), pArg);
  }
}
