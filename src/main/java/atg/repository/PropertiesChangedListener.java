package atg.repository;

import java.util.EventListener;

//-----------------------------------------------------------------------------------------
/**
 *
 * Listener for repository properties changed events.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/repository/PropertiesChangedListener.java#2 $
 */

public interface PropertiesChangedListener
extends EventListener
{
  /**
   * Implementations are added per item descriptor through addPropertiesChangedListener and receive
   * each event from every descriptor they are added to.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/PropertiesChangedListener.java#2 $$Change: 768621 $";


    //-------------------------------------
    /**
     * Called when a properties changed event occurs.
     *
     * @param pEvent the event object
     */
    public void propertiesChanged(PropertiesChangedEvent pEvent);
}
