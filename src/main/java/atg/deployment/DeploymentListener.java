package atg.deployment;

/**
 * <p>
 * A deployment listener is of interest to objects that are interested in
 * receiving events from the completion of a deployment.
 *
 */

public interface DeploymentListener {

    /** class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentListener.java#2 $$Change: 768621 $";

    /**
     * Called by deployment upon completion of a deployment.
     *
     * @param pAgentId
     *            Input parameter indicating Id of Agent whose deployment has just completed
     */
    public void deploymentCompleted(String pAgentId);

    /**
     * Called by deployment if a deployment fails.
     *
     * @param pAgentId
     *            Id of Agent whose deployment has just failed
     */
    public void deploymentFailed(String pAgentId);

    /**
     * Called by deployment if a deployment is cancelled.
     *
     * @param pAgentId
     *            Id Agent whose deployment has just cancelled
     */
    public void deploymentCancelled(String pAgentId);

    /**
     * Called by deployment if delete all is completed.
     *
     * @param pAgentId
     *            Id Agent id for whom deleteAll completed
     */
    public void deleteAllComplete(String pAgentId);
}
