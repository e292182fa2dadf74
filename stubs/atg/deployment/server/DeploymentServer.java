/* Stand-in for the deployment server, which commands other machines: an in-memory one (see the class comment). */
package atg.deployment.server;

import atg.deployment.common.DeploymentException;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.nucleus.GenericService;
import atg.epub.project.Project;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the deployment server, which commands the agents of other machines. This one is
 * in memory: it holds the targets named by targetNames, starts and records deployments, lets
 * the caller (an agent) record the assets a deployment moved in its metadata and move it from
 * state to state, and tells its listeners of each new state.
 */
public class DeploymentServer extends GenericService {
  private final Map<String, Target> mTargets = new ConcurrentHashMap<>();
  private final Map<String, Deployment> mDeployments = new ConcurrentHashMap<>();
  private final List<DeploymentEventListener> mListeners = new CopyOnWriteArrayList<>();
  private final AtomicInteger mNextID = new AtomicInteger(1);

  /** Sets the targets, one per name. */
  public void setTargetNames(String[] pNames) {
    mTargets.clear();
    for (String name : pNames)
      mTargets.put(name, new Target(name, this));
  }

  /** Makes the named targets one-off targets. */
  public void setOneOffTargetNames(String[] pNames) {
    for (String name : pNames)
      if (mTargets.containsKey(name))
        mTargets.get(name).mOneOff = true;
  }

  public Target[] getTargets() {
    return mTargets.values().toArray(new Target[0]);
  }

  /** The ids of the projects */
  public static String[] getProjectIDs(Project[] pProjects) {
    String[] ids = new String[pProjects.length];
    for (int i = 0; i < ids.length; i++)
      ids[i] = pProjects[i].getId();
    return ids;
  }

  /** How many deployments not yet done (state 7) hold one of the projects */
  public int getCountOfPendingDeploymentsForProjects(String[] pProjectIDs) throws DeploymentException {
    int count = 0;
    for (Deployment deployment : mDeployments.values())
      if (deployment.getStatus().getState() != 7 && deployment.getProjectIDs() != null
          && !Collections.disjoint(Arrays.asList(deployment.getProjectIDs()), Arrays.asList(pProjectIDs)))
        count++;
    return count;
  }

  public Target getTargetByID(String pID) {
    return mTargets.get(pID);
  }

  public Target getTargetByName(String pName) {
    return mTargets.get(pName);
  }

  public void addDeploymentEventListener(DeploymentEventListener pListener) {
    mListeners.add(pListener);
  }

  public void removeDeploymentEventListener(DeploymentEventListener pListener) {
    mListeners.remove(pListener);
  }

  /**
   * Starts a deployment to the named target.
   * @param pType 1 for a full deployment
   * @exception DeploymentException if there is no such target
   */
  public Deployment startDeployment(String pTargetName, int pType) throws DeploymentException {
    Target target = getTargetByName(pTargetName);
    if (target == null)
      throw new DeploymentException("No target " + pTargetName);
    Deployment deployment = new Deployment(String.valueOf(mNextID.getAndIncrement()), target, pType);
    mDeployments.put(deployment.getID(), deployment);
    return deployment;
  }

  /** @exception DeploymentException if no deployment has the id */
  public Deployment getDeploymentByID(String pID) throws DeploymentException {
    Deployment deployment = mDeployments.get(pID);
    if (deployment == null)
      throw new DeploymentException("No deployment " + pID);
    return deployment;
  }

  /** Records pState as the deployment's state and tells each listener. */
  public void setDeploymentState(String pID, int pState) throws DeploymentException {
    Deployment deployment = getDeploymentByID(pID);
    deployment.getStatus().mState = pState;
    DeploymentEvent event = new DeploymentEvent(this, pID, deployment.getTarget().getName(), pState);
    if (isLoggingDebug())
      logDebug("firing " + event);
    for (DeploymentEventListener listener : mListeners)
      listener.deploymentEvent(event);
  }
}
