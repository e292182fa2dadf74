/*
 * Looks up a message that takes one argument in the remote resources bundle for the default
 * locale.
 */
package atg.epub.remote;

import atg.core.util.ResourceUtils;
import java.util.ResourceBundle;

/** Messages of the remote publishing services, from bundle atg.epub.remote.RemoteResources */
public class ResourceUtil
{
  static final String RESOURCE_NAME = "atg.epub.remote.RemoteResources";

  /** The message pKey with argument pArg */
  public static String getResourceString(String pKey, Object pArg) {
    // A missing bundle raises MissingResourceException from ResourceBundle.getBundle.
    return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME, ResourceBundle.getBundle(RESOURCE_NAME), new Object[] { pArg });
  }
}
