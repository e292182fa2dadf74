package atg.impression.tracking.event;

import atg.impression.tracking.Impression;

/**
 * This class is used by clients to notify
 * the ImpressionTrackerManager that an 
 * Impression was clicked.
 * 
 */
public class ImpressionClickedMessage 
	extends ImpressionMessage
{
  
  /**
   * Standard version header.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/impression/tracking/event/ImpressionClickedMessage.java#2 $$Change: 768621 $"; //$NON-NLS-1$
  
  /**
   * serialVersionUID - compatibility across releases
   */
  static final long serialVersionUID = 0L;
  
  /**
   * Impression that was clicked.
   */  
  Impression mImpression;

  /**
   * Get the clicked impression.
   * @return The clicked impression.
   */
  public Impression getImpression() {
    return mImpression;
  }
  
  /**
   * Set the clicked impression.
   * @param pImpression The clicked impression.
   */
  public void setImpression(Impression pImpression) {
    // Unlike ImpressionMadeMessage, this does not copy the impression's id into the message's
    // impression id. setImpressionId must be called separately.
    mImpression = pImpression;
  }
  
}
