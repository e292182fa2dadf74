package atg.deployment;

/**
 * Checked exception of the deployment data kept for a distributed deployment.
 */
public class DistributedDeploymentException extends Exception {
}
