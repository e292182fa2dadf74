package atg.nucleus;

import java.util.EventListener;

/**
 * The ConfigurationListener interface. All ConfigurationListeners must
 * implement this interface.
 *
 */

public interface ConfigurationListener extends EventListener
{
  /**
   * A listener has to implement both callbacks, since both update and delete events arrive through
   * this one interface.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationListener.java#2 $$Change: 768621 $";
    
  /**
   * Callback method used to notify this ConfigurationListener Object
   * that a Configuration has been updated
   */
  public void configurationUpdated(ConfigurationEvent pEvent);

  /**
   * Callback method used to notify this ConfigurationListener Object
   * that a Configuration has been deleted
   */
  public void configurationDeleted(ConfigurationEvent pEvent);
}
