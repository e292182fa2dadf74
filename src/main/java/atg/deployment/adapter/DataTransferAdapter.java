package atg.deployment.adapter;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Deployment;
import atg.nucleus.logging.TraceApplicationLogging;
import atg.versionmanager.impl.VersionContainerIncludeChecker;

import java.util.Map;

/**
 * Data transfer mechanisms on the source/target end point. 
 *
 * Abstract base class for the data transfer of a deployment, implemented
 * per adapter type.
 */
public abstract class DataTransferAdapter {
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/adapter/DataTransferAdapter.java#2 $$Change: 768693 $";

	/**
	 * These are the phase values for transferData. Nothing here checks that a passed phase is one
	 * of them.
	 */
	public static final int FIRST_PHASE = 1;
	public static final int SECOND_PHASE = 2;
	
	/**
	 * Set once in the constructor. The getters for the deployment and the include checker are
	 * final, so subclasses always see these instances.
	 */
	private final Deployment mDeployment;
	private final VersionContainerIncludeChecker mVersionContainerIncludeChecker;
	private final TraceApplicationLogging mLogger;

	public DataTransferAdapter(Deployment pDeployment, 
							   VersionContainerIncludeChecker pVersionContainerIncludeChecker,
							   TraceApplicationLogging pLogger){
		// References are stored as given, without null checks.
		mDeployment = pDeployment;
		mVersionContainerIncludeChecker = pVersionContainerIncludeChecker;
		mLogger = pLogger;
	}
	
	
    /**
     * Transfer the data
     * 
     * @param pPhase transfer phase, FIRST_PHASE or SECOND_PHASE
     * @throws DeploymentException
     */
    public abstract void transferData(int pPhase) throws DeploymentException;

    /**
     * 
     * Clear or delete the deployment data.
     * @throws DeploymentException
     */    
	public abstract void clearDeploymentData() throws DeploymentException;
    
    /**
     * 
     * Purge the deployment data.
     */    
	public abstract void purgeDeploymentData();
	
    /**
     * Get the agent recover information.
     *  
     * @param pRecoverInfo
     * @return agent recover information
     * @throws DeploymentException
     */    
    public abstract Map getAgentRecoverInfo(Map pRecoverInfo) throws DeploymentException;
    
	/**
	 * Stop transfer data.
	 */
	public abstract void stopTransfer() throws DeploymentException;

	/**
	 * Get the transfer id.
	 * @return transfer id
	 */
	public abstract String getTransferId();

	/**
	 * Return if the transfer object was canceled.
	 * @return true if canceled.
	 */
	public abstract boolean wasCanceled();
	
	
	/**
	 * Return if the transfer object had any problem.
	 * @return true if there were problems.
	 */	
	public abstract boolean isFailed();
	
	/**
	 * Get the deployment. 
	 * 
	 * @return deployment
	 */
	public final Deployment getDeployment() {
		return mDeployment;
	}

	/**
	 * Get version container include checker.
	 * 
	 * @return version container include checker
	 */
	final public VersionContainerIncludeChecker getVersionContainerIncludeChecker() {
		return mVersionContainerIncludeChecker;
	}

	/**
	 * Create the deployment data.
	 * 
	 * @throws DeploymentException
	 */
	public abstract void createDeploymentData() throws DeploymentException;

	/**
	 * Gets logger for this particular DataTransferAdapter.
	 * @return TraceApplicationLogging logger
	 */
	public TraceApplicationLogging getLogger()
	{
	  // Unlike the other getters this one is not final, so a subclass may supply a different
	  // logger.
	  return mLogger;
	}

}
