package atg.deployment.repository;

import atg.deployment.DeploymentData;

/**
 * The deployment data of one repository: its item markers.
 */
public interface RepositoryDeploymentData extends DeploymentData {
}
