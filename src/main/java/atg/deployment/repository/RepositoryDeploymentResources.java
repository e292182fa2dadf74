/*
 * Looks up repository deployment messages by key in a bundle loaded once, when the class
 * initializes.
 */
package atg.deployment.repository;

import java.util.ResourceBundle;

/**
 * The messages of repository deployment, kept in the RepositoryDeploymentResources bundle.
 */
public class RepositoryDeploymentResources {
  static final ResourceBundle sBundle =
    ResourceBundle.getBundle("atg.deployment.repository.RepositoryDeploymentResources");

  /** The message stored under pKey */
  public static String getString(String pKey) {
    // An unknown key throws MissingResourceException; no argument formatting is applied.
    return sBundle.getString(pKey);
  }
}
