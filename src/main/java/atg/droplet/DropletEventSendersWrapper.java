package atg.droplet;

import atg.nucleus.GenericService;

import java.util.Hashtable;
import java.util.Map;

public class DropletEventSendersWrapper extends GenericService {

	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/DropletEventSendersWrapper.java#2 $$Change: 791340 $";

  //---------------------------------------
  // global variables
  //---------------------------------------

	/** Event senders **/
	Map<String,EventSender> mEventSenders = new Hashtable<String,EventSender>();

  //---------------------------------------
  // getters/setters
  //---------------------------------------

  /**
   * @return Returns the eventSenders.
   */
  public Map<String,EventSender> getEventSenders() {
    // Returns the live map rather than a copy, so changes made by callers change this service's
    // senders.
    return mEventSenders;
  }

  /**
   * @param pEventSenders The eventSenders to set.
   */
  public void setEventSenders(Map<String,EventSender> pEventSenders) {
    // Replaces the map outright; later behaviour follows whatever Map type is passed in, not
    // necessarily a Hashtable.
    this.mEventSenders = pEventSenders;
  }

}  // end of DropletEventSendersWrapper class.
