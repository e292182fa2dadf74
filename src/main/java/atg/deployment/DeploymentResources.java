/*
 * Looks up deployment messages by key in a resource bundle loaded once, when the class
 * initializes.
 */
package atg.deployment;

import java.util.ResourceBundle;

/**
 * The messages of the deployment package, kept in the DeploymentResources bundle.
 */
public class DeploymentResources {
  static final ResourceBundle sBundle = ResourceBundle.getBundle("atg.deployment.DeploymentResources");

  /** The message stored under pKey */
  public static String getString(String pKey) {
    // Throws MissingResourceException for an unknown key.
    return sBundle.getString(pKey);
  }
}
