/*
 * Collects selective cache invalidation events per deployment ID on the deployment server and
 * hands them back after a threshold controller has been applied. updateEvents merges incoming
 * events into a per-deployment entry keyed by repository path, getEvents reads them out through
 * the controller, and removeEvents or a deployment state change discards them. The public methods
 * that touch the shared map are synchronized on this service, so merges, reads and removals do not
 * interleave.
 */
package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * {@link SelectiveCacheInvalidationService} implementation to be plugged into DeploymentServer.
 * 
 */
public class SelectiveCacheInvalidationServerService extends GenericService implements SelectiveCacheInvalidationService, DeploymentEventListener {
	// ------------------------------------- PUBLIC CONSTANTS ---------------
	/** The CLASS_VERSION. */
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationServerService.java#2 $$Change: 768693 $";

	// ---------------------------------- PROPERTIES ---------------------
	Map<String, SelectiveCacheInvalidationEventEntry> mEventMap = new HashMap<String, SelectiveCacheInvalidationEventEntry>();
	
	// a threshold controller
	SelectiveCacheInvalidationThresholdController mSelectiveCacheInvalidationThresholdController;
	/**
	 * @param pSelectiveCacheInvalidationThresholdController
	 *            the thresholdController to set
	 */
	public void setSelectiveCacheInvalidationThresholdController(SelectiveCacheInvalidationThresholdController pSelectiveCacheInvalidationThresholdController) {
		mSelectiveCacheInvalidationThresholdController = pSelectiveCacheInvalidationThresholdController;	}

	/**
	 * @return the thresholdController
	 */
	public SelectiveCacheInvalidationThresholdController getSelectiveCacheInvalidationThresholdController() {
		return mSelectiveCacheInvalidationThresholdController;
	}

	// -------------------------------------
	public synchronized SelectiveCacheInvalidationEvent[] getEvents(String pDeploymentID) {
		// Stays null when no entry exists for the ID; that null is still handed to the controller,
		// and both threshold controllers in this package return null for null input.
		SelectiveCacheInvalidationEvent[] events = null;
		
		SelectiveCacheInvalidationEventEntry entry = mEventMap.get(pDeploymentID);
		if (entry != null)
			events = entry.getAllEvents();
		
		if (isLoggingDebug()) {
			logDebug("getEvents: pDeploymentID=" + pDeploymentID);
			logDebug("sciEvents=");
			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(events));
		}		

		// The array holds the same event objects stored in the entry, so a controller that edits
		// them changes what is stored: with a server threshold of 10 and 12 counted invalidations,
		// every stored event is marked for full invalidation and later reads see that.
		events = mSelectiveCacheInvalidationThresholdController.applyThreshold(pDeploymentID, events);
		if (isLoggingDebug()) {
			logDebug("applyThreshold: pDeploymentID=" + pDeploymentID);
			logDebug("sciEvents=");
			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(events));
		}

		return events;
	}

	public synchronized void updateEvents(String pDeploymentID, SelectiveCacheInvalidationEvent[] pSCIEvents) {
		if (isLoggingDebug()) {
			logDebug("updateEvents: pDeploymentID=" + pDeploymentID);
			logDebug("sciEvents=");
			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(pSCIEvents));
		}
		
		// An entry is created even when pSCIEvents is null, leaving the ID mapped to an empty
		// entry whose getAllEvents returns null. Within an entry, a second event for a repository
		// path already held is merged into the stored one via update instead of being added.
		SelectiveCacheInvalidationEventEntry entry = mEventMap.get(pDeploymentID);
		if (entry == null) {
			entry = new SelectiveCacheInvalidationEventEntry();
			
			// store the entry
			mEventMap.put(pDeploymentID, entry);
		}

		// add to the list
		entry.updateEvents(pSCIEvents);
	}

	public synchronized void removeEvents(String pDeploymentID) {
		if (isLoggingDebug()) {
			logDebug("removeEvents: pDeploymentID=" + pDeploymentID);
		}

		mEventMap.remove(pDeploymentID);
	}

	public synchronized void clear() {
		mEventMap.clear();
	}

	public synchronized void deploymentEvent(DeploymentEvent pEvent) {
		// Java monitors are reentrant, so calling the synchronized removeEvents here does not
		// block; any other new state leaves the stored events in place.
		int state = pEvent.getNewState();
		// drop the stored events once the deployment reaches one of these states
		if (state == 7
				|| state == 3)
			removeEvents(pEvent.getDeploymentID());
	}

	// ---------------------------------------
	public synchronized void dumpEventMapLogDebug() {
		logDebug(dumpEventMap());
	}
	
	String dumpEventMap() {		
		// Returns null instead of an empty string when no deployment has stored events.
		if (mEventMap.isEmpty())
			return null;

		StringBuffer buffer = new StringBuffer();
		Set<String> deploymentIDs = mEventMap.keySet();
		for (String pDeploymentID:deploymentIDs) {
			
			buffer.append("deploymentID=");
			buffer.append(pDeploymentID);
			buffer.append("\n{");
			SelectiveCacheInvalidationEventEntry entry = mEventMap.get(pDeploymentID);
			SelectiveCacheInvalidationEvent[] events = null;
			if (entry != null)
				events = entry.getAllEvents();
			buffer.append(SelectiveCacheInvalidationEvent.dumpEvents(events));
		}
		buffer.append("}\n");
		
		return buffer.toString();
	}
}
