package atg.deployment.agent;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;

/**
 * Switchable interface for repository facilities that support selective
 * cache invalidation.
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/agent/SelectiveCacheInvalidationSwitchable.java#2 $$Change: 768621 $
 */

public interface SelectiveCacheInvalidationSwitchable extends Switchable
{
  /**
   * The version number.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/agent/SelectiveCacheInvalidationSwitchable.java#2 $$Change: 768621 $";

  /**
   * This method is used to perform the first switching operation
   * @param events An array of events to pull locally.
   */
  void prepareSwitch(SelectiveCacheInvalidationEvent[] events) throws Exception;

  /**
   * returns true when selective cache invalidation is enabled.
   */
  boolean isSelectiveCacheInvalidationEnabled();
}
