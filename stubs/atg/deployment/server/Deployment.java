/* Stand-in for a deployment of the deployment server, which commands other machines (see the class comment). */
package atg.deployment.server;

import atg.deployment.adapter.DeploymentMetaDataImpl;

/**
 * Stand-in for a deployment of the deployment server: its id, target, type (1 = full), state,
 * and the metadata of the assets it moved.
 */
public class Deployment {
  private final String mID;
  private final Target mTarget;
  private final int mType;
  private final DeploymentMetaDataImpl mMetaData = new DeploymentMetaDataImpl();
  private final Status mStatus = new Status();

  Deployment(String pID, Target pTarget, int pType) {
    mID = pID;
    mTarget = pTarget;
    mType = pType;
  }

  public String getID() { return mID; }

  public Target getTarget() { return mTarget; }

  /** 1 for a full deployment, else incremental. */
  public int getType() { return mType; }

  /** The assets this deployment added, updated or deleted; agents record them here. */
  public DeploymentMetaDataImpl getDeploymentMetaData() { return mMetaData; }

  public Status getStatus() { return mStatus; }

  String[] mProjectIDs;

  /** The projects this deployment deploys, or null for a deployment of other data */
  public String[] getProjectIDs() { return mProjectIDs; }

  /** Where a deployment stands. */
  public static class Status {
    int mState;

    public int getState() { return mState; }
  }
}
