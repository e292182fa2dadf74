package atg.versionmanager.event;

import java.util.EventListener;

/**
 * An interface to handle versioning events.
 *
 * @see atg.versionmanager.event.VersionEvent
 *
 */
public
interface VersionListener 
    extends EventListener
{
  //------------------------------------
  // class variables
  //------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
      "event/VersionListener.java#2 $$Change: 768621 $";


  //-------------------------------------
  /**
   * This method is called when a managed item is changed.
   * @param pEvent a VersionEvent object
   */
  public void managedItemChanged(VersionEvent pEvent);

}
