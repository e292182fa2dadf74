/*
 * An event carrying the name of the changed component along with the source that changed it.
 */
package atg.nucleus;

import java.util.EventObject;

/**
 * Tells ConfigurationListeners that the configuration of a component was
 * updated or deleted.
 */
public class ConfigurationEvent
  extends EventObject
{
  String mServiceName;

  /**
   * @param pSource the ConfigurationUpdater that changed the configuration
   * @param pServiceName the name of the component configured
   */
  public ConfigurationEvent(Object pSource, String pServiceName)
  {
    super(pSource);
    mServiceName = pServiceName;
  }
}
