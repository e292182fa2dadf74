package atg.epub.purge;

import java.util.EventListener;

/**
 * Defines a generic contract for listening to purge events.
 * This interface does not prescribe when the event should be sent.
 *
 */
public interface PurgeEventListener extends EventListener {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PurgeEventListener.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>purgeEvent</code> 
   *
   * @param pEvent The given event which has occurred
   */
  public void purgeEvent(PurgeEvent pEvent);
}
