package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SelectiveCacheInvalidationEventEntry consists all SelectiveCacheInvalidationEvents for a deploymentID.
 * 
 */
public class SelectiveCacheInvalidationEventEntry {
	// ------------------------------------- PUBLIC CONSTANTS ---------------
	
	/** The CLASS_VERSION. */
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationEventEntry.java#2 $$Change: 768693 $";

	
	// ---------------------------------- PROPERTIES ---------------------
	
	Map<String, SelectiveCacheInvalidationEvent> mRepositoryToEventMap = new HashMap<String, SelectiveCacheInvalidationEvent>();

	// -------------------------------------
	/**
	 * Returns the event for a repository.
	 * @param pRepositoryPath
	 * @return
	 */
	public SelectiveCacheInvalidationEvent getEvent(String pRepositoryPath) {
		// Returns null when no event is stored for the path.
		return mRepositoryToEventMap.get(pRepositoryPath);
	}
	
	/**
	 * Updates one event for a repository.
	 * @param pRepositoryPath
	 * @param pSCIEvent
	 */
	public void updateEvent(String pRepositoryPath, SelectiveCacheInvalidationEvent pSCIEvent) {
		// Only the first event object stored for a path is kept. Later events for that path are
		// merged into it with update, so that object keeps changing.
		SelectiveCacheInvalidationEvent event = mRepositoryToEventMap.get(pRepositoryPath);
		
		if (event == null)
			mRepositoryToEventMap.put(pRepositoryPath, pSCIEvent);
		else
			event.update(pSCIEvent);		
	}
	
	/**
	 * Updates events for this entry.
	 * @param pSCIEvents
	 */
	public void updateEvents(SelectiveCacheInvalidationEvent[] pSCIEvents) {
		if (pSCIEvents == null)
			return;
		
		// A null element in the array throws NullPointerException here.
		for (SelectiveCacheInvalidationEvent event:pSCIEvents)
			updateEvent(event.getRepositoryPath(), event);	
	}
	
	/**
	 * Removes one event from entry.
	 * @param pRepositoryPath
	 */
	public void removeEvent(String pRepositoryPath) {
		mRepositoryToEventMap.remove(pRepositoryPath);
	}

	/**
	 * Returns all events, or null if there are none.
	 * @return
	 */
	public SelectiveCacheInvalidationEvent[] getAllEvents() {
		int size = mRepositoryToEventMap.size();
		// An empty entry yields null rather than an empty array, so callers must accept null.
		if (size == 0)
			return null;
		
		ArrayList<SelectiveCacheInvalidationEvent> eventList = new ArrayList<SelectiveCacheInvalidationEvent>(size);
		Set<String> repositoryPaths = mRepositoryToEventMap.keySet();
		// The order of the result follows HashMap iteration and is unspecified.
		for (String repositoryPath:repositoryPaths) {
			SelectiveCacheInvalidationEvent event = mRepositoryToEventMap.get(repositoryPath);
			eventList.add(event);
		}
		return eventList.toArray(new SelectiveCacheInvalidationEvent[0]);
	}

	/**
	 * Clears events
	 */
	public void clear() {
		mRepositoryToEventMap.clear();
	}
}
