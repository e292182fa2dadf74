/*
 * Passes selective cache invalidation events through an optional threshold controller on the agent
 * side; nothing is stored between calls, so each call to updateEvents works only on the array it
 * is given and returns whatever the controller hands back.
 */
package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.nucleus.GenericService;

/**
 * {@link SelectiveCacheInvalidationService} implementation to be plugged into deployment agents.
 * 
 */
public class SelectiveCacheInvalidationAgentService extends GenericService implements SelectiveCacheInvalidationService {
	// ------------------------------------- PUBLIC CONSTANTS ---------------
	/** The CLASS_VERSION. */
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationAgentService.java#2 $$Change: 768693 $";

	// ---------------------------------- PROPERTIES ---------------------
	
	SelectiveCacheInvalidationThresholdController mSelectiveCacheInvalidationThresholdController;
	/**
	 * This setter and the getter below form the controller property; while it is null,
	 * updateEvents returns its input unchanged.
	 */
	public void setSelectiveCacheInvalidationThresholdController(SelectiveCacheInvalidationThresholdController pSelectiveCacheInvalidationThresholdController) {
		mSelectiveCacheInvalidationThresholdController = pSelectiveCacheInvalidationThresholdController;
	}
	public SelectiveCacheInvalidationThresholdController getSelectiveCacheInvalidationThresholdController() {
		return mSelectiveCacheInvalidationThresholdController;
	}
	
	// -------------------------------------
	/**
	 * On agent side; just applies threshold.
	 * @param pDeploymentID
	 * @param pSCIEvents
	 * @return the events after the threshold is applied
	 */

	public SelectiveCacheInvalidationEvent[] updateEvents(String pDeploymentID, SelectiveCacheInvalidationEvent[] pSCIEvents) {
		SelectiveCacheInvalidationEvent[] sciEvents = pSCIEvents;
		
		// Both checks must hold before the controller runs: a null array or an unset controller
		// returns the input as is, so null in gives null out.
		if (sciEvents != null && getSelectiveCacheInvalidationThresholdController() != null)
			sciEvents = getSelectiveCacheInvalidationThresholdController().applyThreshold(pDeploymentID, sciEvents);
		
		return sciEvents;
	}

}
