package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.nucleus.GenericService;

/**
 * Simple threshold controller with a single threshold value on how many invalidation is too much.
 * If this threshold value is exceeded for an update, the update will only be reported as full-invalidation
 * for every repository item descriptors involved.
 */
public class SimpleServerSCIThresholdController extends GenericService implements SelectiveCacheInvalidationThresholdController {
	// ------------------------------------- PUBLIC CONSTANTS ---------------
	/** The CLASS_VERSION. */
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SimpleServerSCIThresholdController.java#2 $$Change: 768693 $";

	// ---------------------------------- PROPERTIES ---------------------
	/**
	 * The threshold - total invalidation count allowed. Default value is -1 with no threshold.
	 */
	int mThreshold = -1;
	/**
	 * @return the threshold
	 */
	public int getThreshold() {
		return mThreshold;
	}
	/**
	 * @param pThreshold the threshold to set
	 */
	public void setThreshold(int pThreshold) {
		mThreshold = pThreshold;
	}

	// -------------------------------------
	/**
	 * If the count of invalidation in pEvents is larger than Threshold, it'll be converted into
	 * full cache invalidation.
	 * @param pDeploymentID
	 * @param pEvents
	 * @return the original <code>SelectiveCacheInvalidationEvent</code> array, with every event
	 * set to full invalidation if Threshold is exceeded.
	 */
	public SelectiveCacheInvalidationEvent[] applyThreshold(String pDeploymentID, SelectiveCacheInvalidationEvent[] pEvents) {
		// A negative threshold, the default, turns the check off. A threshold of zero converts any
		// set of events whose total count is positive.
		if (getThreshold() < 0 || pEvents == null)
			return pEvents;
		
		// count
		int count = 0;
		// The total is an int, so very large counts wrap around and can fall below the threshold.
		for (SelectiveCacheInvalidationEvent event:pEvents)
			count += event.getTotalInvalidationCount();

		// convert to full cache invalidation if count > threshold preset (if any)
		if (count > getThreshold()) {
			for (SelectiveCacheInvalidationEvent event:pEvents) {
				event.setFullInvalidation(true);
				// Once full invalidation is set the per-item ids are dropped. Every event in the
				// array is converted, not only the large ones.
				event.setItemDescriptorToIdsMap(null);
			}
		}
		
		return pEvents;
	}
}
