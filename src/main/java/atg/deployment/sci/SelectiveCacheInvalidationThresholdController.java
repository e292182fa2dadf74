package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;

/**
 * The implementations shown here pass a null array through unchanged. They set full invalidation
 * on the given events in place and return the same array.
 */
public interface SelectiveCacheInvalidationThresholdController {
    /** The CLASS_VERSION. */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationThresholdController.java#2 $$Change: 768693 $";

	/**
	 * Apply threshold to a list of SelectiveCacheInvalidationEvent.
	 * @param pDeploymentID
	 * @param pEvents an array of <code>SelectiveCacheInvalidationEvent</code>.
	 * @return a array of <code>SelectiveCacheInvalidationEvent</code>.
	 */
	public SelectiveCacheInvalidationEvent[] applyThreshold(String pDeploymentID, SelectiveCacheInvalidationEvent[] pEvents);
}
