/*
 * Common contract for the agent-side and server-side invalidation services, limited to the
 * threshold controller property each one uses to filter or widen the events it passes on.
 */
package atg.deployment.sci;

/**
 * Selective Cache Invalidation interface to interact with 
 * DeploymentServer (SelectiveCacheInvalidationServerService) and 
 * SelectiveCacheInvalidationAgentService. 
 *
 */
public interface SelectiveCacheInvalidationService {
    /** The CLASS_VERSION. */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SelectiveCacheInvalidationService.java#2 $$Change: 768693 $";

    public void setSelectiveCacheInvalidationThresholdController(SelectiveCacheInvalidationThresholdController pThresholdController);
    
    public SelectiveCacheInvalidationThresholdController getSelectiveCacheInvalidationThresholdController();
}
