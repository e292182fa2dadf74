/*
 * Single-method listener that extends the EventListener marker interface and receives each
 * DeploymentEvent.
 */
package atg.deployment.common.event;

import java.util.EventListener;

/** Told by the deployment server of each state change of a deployment. */
public interface DeploymentEventListener extends EventListener {
  void deploymentEvent(DeploymentEvent pEvent);
}
