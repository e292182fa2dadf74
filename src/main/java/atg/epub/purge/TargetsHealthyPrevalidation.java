/*
 * Builds on the deployment-server check by adding one error for each target whose current
 * deployment has a state other than 7; a target with no current deployment passes.
 */
package atg.epub.purge;

import atg.deployment.server.Deployment;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;

/** Base of the checks of the targets: an error for a target in the middle of a deployment (state not 7) */
public abstract class TargetsHealthyPrevalidation extends DeploymentServerPrevalidation
{
  public PrevalidationResult validate(long pTimestamp) {
    PrevalidationResultImpl result = (PrevalidationResultImpl) super.validate(pTimestamp);
    // Returning here when the server is missing keeps the loop below from reaching for a server
    // that is absent.
    if (!result.wasSuccess())
      return result;
    for (Target target : PublishingConfiguration.getPublishingConfiguration().getDeploymentServer().getTargets()) {
      Deployment current = target.getCurrentDeployment();
      if (current != null && current.getStatus().getState() != 7)
        result.addError("atg.epub.purge.PurgingResources", "errTargetsNotHealthy", new Object[] { target.getName() }, null);
    }
    return result;
  }
}
