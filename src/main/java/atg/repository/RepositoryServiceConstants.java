package atg.repository;

import java.util.ResourceBundle;

/**
 * Constants of the repository services: their message bundle.
 */
public interface RepositoryServiceConstants
{
  /** The name of the message bundle */
  String RESOURCE_BUNDLE_NAME = "atg.repository.RepositoryServiceResources";

  /** The message bundle */
  ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
}
