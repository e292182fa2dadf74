package atg.deployment;

/**
 * Checked exception of the deployment data kept for a distributed deployment.
 */
public class DistributedDeploymentException extends Exception {

  public DistributedDeploymentException(String pMessage) {
    super(pMessage);
  }

  public DistributedDeploymentException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
