/*
 * Fails a purge check when no publishing configuration or deployment server is available, whatever
 * the timestamp; concrete subclasses supply the name and description and build further checks on
 * this result.
 */
package atg.epub.purge;

import atg.epub.PublishingConfiguration;

/** Base of the checks that need the deployment server: an error if it is not available */
public abstract class DeploymentServerPrevalidation implements Prevalidation
{
  public PrevalidationResult validate(long pTimestamp) {
    PrevalidationResultImpl result = new PrevalidationResultImpl(this);
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    if (config == null || config.getDeploymentServer() == null)
      result.addError("atg.epub.purge.PurgingResources", "errDeploymentServerNoAvailable", null, null);
    return result;
  }
}
