package atg.impression.tracking.event;

import atg.impression.tracking.ImpressionHistory;

/**
 * This class is used to pass an impression history to the ImpressionTrackerManager
 */
public class ImpressionHistoryMessage extends ImpressionMessage {
	
  static final long serialVersionUID = 0L;

  /**
   * Standard version header.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/impression/tracking/event/ImpressionHistoryMessage.java#2 $$Change: 768621 $"; //$NON-NLS-1$
 
  /** The profile Id of the visitor to whom this impression was made. */
  String mProfileId;
	

  /** The session ID of this user session. */
  String mSessionId;
  /**
   * These fields hide the base class fields of the same name. The overridden accessors use only
   * these, so the base class's own fields stay null.
   */
  @Override
  public String getSessionId() {
    return mSessionId;
  }
  @Override
  public void setSessionId(String pSessionId) {
    mSessionId = pSessionId;
  }
  
  /** The profile ID of the visitor to whom this impression was made */
  @Override
  public String getProfileId() {
    return mProfileId;
  }
  @Override
  public void setProfileId(String pProfileId) {
    mProfileId = pProfileId;
  }

  ImpressionHistory mImpression;
  public ImpressionHistory getImpressionHistory() {
    return mImpression;
  }
  /**
   * Setting the history does not set the impression id. getImpressionId stays null unless it is
   * set directly.
   */
  public void setImpressionHistory(ImpressionHistory pImpression) {
    mImpression = pImpression;
  }
	
}
