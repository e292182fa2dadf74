/* Stand-in for a target of the deployment server, which commands other machines (see the class comment). */
package atg.deployment.server;

import atg.deployment.common.DeploymentException;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.versionmanager.Snapshot;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the deployment server's target (a set of agents one deployment goes to): here a
 * name, since the in-memory {@link DeploymentServer} commands no other machine. Deploying
 * projects records a deployment holding them and makes them the target's deployed projects.
 */
public class Target {
  private final String mName;
  final DeploymentServer mServer;
  boolean mOneOff;
  final Set<String> mDeployedProjectIDs = new LinkedHashSet<>();
  Deployment mCurrentDeployment;
  final Status mStatus = new Status();
  Snapshot mEffectiveDeployedSnapshot;

  public Target(String pName) {
    this(pName, null);
  }

  Target(String pName, DeploymentServer pServer) {
    mName = pName;
    mServer = pServer;
  }

  public String getName() {
    return mName;
  }

  /** The target's id, which is its name here. */
  public String getID() {
    return mName;
  }

  /** True for a target made for one deployment only */
  public boolean isOneOff() {
    return mOneOff;
  }

  /**
   * Deploys the projects: records a deployment of them (state 0 until the server sets another)
   * made by pUser; pSchedule null means now.
   */
  public Deployment deployProjects(String[] pProjectIDs, boolean pFull, java.util.Date pSchedule, String pUser)
    throws DeploymentException {
    if (mServer == null)
      throw new DeploymentException("Target " + mName + " belongs to no deployment server");
    mCurrentDeployment = mServer.startDeployment(mName, pFull ? 1 : 0);
    mCurrentDeployment.mProjectIDs = pProjectIDs.clone();
    for (String id : pProjectIDs)
      mDeployedProjectIDs.add(id);
    return mCurrentDeployment;
  }

  /** The projects deployed here, from pOffset, at most pCount (-1: all) */
  public Project[] getDeployedActiveProjects(int pOffset, int pCount) throws DeploymentException {
    List<Project> projects = new ArrayList<>();
    try {
      for (String id : mDeployedProjectIDs)
        projects.add(ProjectConstants.getPersistentHomes().getProjectHome().findById(id));
    }
    catch (javax.ejb.FinderException exc) {
      throw new DeploymentException("A deployed project is gone: " + exc.getMessage());
    }
    int end = pCount < 0 ? projects.size() : Math.min(projects.size(), pOffset + pCount);
    return projects.subList(Math.min(pOffset, end), end).toArray(new Project[0]);
  }

  /** The last deployment started here, or null */
  public Deployment getCurrentDeployment() {
    return mCurrentDeployment;
  }

  public Status getStatus() {
    return mStatus;
  }

  /** The snapshot the target's data really stands at, or null */
  public Snapshot getEffectiveDeployedSnapshot() {
    return mEffectiveDeployedSnapshot;
  }

  public void setEffectiveDeployedSnapshot(Snapshot pSnapshot) {
    mEffectiveDeployedSnapshot = pSnapshot;
  }

  /** What the target last reported */
  public static class Status {
    String mDeployedSnapshot;

    /** The id of the snapshot last deployed, or null */
    public String getDeployedSnapshot() { return mDeployedSnapshot; }

    public void setDeployedSnapshot(String pID) { mDeployedSnapshot = pID; }
  }
}
