package atg.deployment.file;

/**
 * The sending side of a file deployment, as the protocol sees it.
 */
public interface DeploymentSenderActor {
  /** The deployment the connection belongs to. */
  String getDeploymentId();

  /** The agent refused pCommand with pError. */
  void commandFailed(DeploymentCommand pCommand, FileDeploymentError pError);
}
