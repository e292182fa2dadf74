/*
 * Immutable event carrying a deployment id, a target name and a new state as an int, with the
 * server as its EventObject source.
 */
package atg.deployment.common.event;

import java.util.EventObject;

/**
 * A deployment moved to a new state.
 */
public class DeploymentEvent extends EventObject {
  private final String mDeploymentID;
  private final String mTarget;
  /**
   * A plain int state, stored without any range check.
   */
  private final int mNewState;

  /**
   * @param pSource the deployment server
   * @param pDeploymentID the deployment's id
   * @param pTarget the name of the target deployed to
   * @param pNewState the state the deployment is now in
   */
  public DeploymentEvent(Object pSource, String pDeploymentID, String pTarget, int pNewState) {
    // EventObject's constructor throws IllegalArgumentException when pSource is null, so a source
    // must always be given.
    super(pSource);
    mDeploymentID = pDeploymentID;
    mTarget = pTarget;
    mNewState = pNewState;
  }

  public String getDeploymentID() { return mDeploymentID; }

  /** The name of the target. */
  public String getTarget() { return mTarget; }

  public int getNewState() { return mNewState; }

  @Override
  public String toString() {
    // Prints e.g. DeploymentEvent[d1 on prod -> 3].
    return "DeploymentEvent[" + mDeploymentID + " on " + mTarget + " -> " + mNewState + "]";
  }
}
