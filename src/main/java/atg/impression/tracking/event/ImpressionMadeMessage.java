package atg.impression.tracking.event;

import atg.impression.tracking.Impression;

/**
 * This class is used by clients to notify
 * the ImpressionTrackerManager that an 
 * Impression has been made.
 * 
 */
public class ImpressionMadeMessage 
	extends ImpressionMessage
{
  
  /**
   * Standard version header.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/impression/tracking/event/ImpressionMadeMessage.java#2 $$Change: 768621 $"; //$NON-NLS-1$
  
	/**
   * serialVersionUID - compatibility across releases
   */
  static final long serialVersionUID = 0L;
  
  /**
   * Impression that was made.
   */
  Impression mImpression;

  /**
   * Get the impression that was made.
   * @return The impression that was made.
   */
  public Impression getImpression() {
    return mImpression;
  }
  
  /**
   * Set the impression that was made.
   * @param pImpression The impression that was made.
   */
  public void setImpression(Impression pImpression) {
    // The field is assigned before getId is called. A null impression therefore stores null and
    // then throws NullPointerException.
    mImpression = pImpression;
    // Keep a copy of the impression Id on the message
    mImpressionId = pImpression.getId();
  }
  
}
