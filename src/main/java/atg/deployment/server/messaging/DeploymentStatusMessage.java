/*
 * Immutable, serializable message body holding a process id, a target id and an int status, all
 * fixed by the constructor.
 */
package atg.deployment.server.messaging;

import java.io.Serializable;

/** Message of type "atg.deployment.DeploymentStatus": a process's deployment to a target reached a status */
public class DeploymentStatusMessage implements Serializable
{
  /**
   * A fixed version id, so serialized messages stay readable across recompiles as long as the
   * fields stay compatible.
   */
  private static final long serialVersionUID = 1L;

  String mProcessId;
  String mTargetId;
  int mStatus;

  public DeploymentStatusMessage(String pProcessId, String pTargetId, int pStatus) {
    mProcessId = pProcessId;
    mTargetId = pTargetId;
    mStatus = pStatus;
  }

  public String getProcessId() { return mProcessId; }

  public String getTargetId() { return mTargetId; }

  /** The deployment's state */
  public int getStatus() { return mStatus; }
}
