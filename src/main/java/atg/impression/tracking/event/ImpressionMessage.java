package atg.impression.tracking.event;

import atg.nucleus.dms.DASMessage;

import java.io.Serializable;

/**
 * A base class for all Impression messages
 * All impression messages have a timestamp associated with them
 */
public abstract class ImpressionMessage extends DASMessage implements Serializable {
	
  /**
   * Serialized messages only deserialize while this value stays the same on both sides.
   */
  static final long serialVersionUID = 0L;

  /**
   * Standard version header.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/impression/tracking/event/ImpressionMessage.java#2 $$Change: 768621 $"; //$NON-NLS-1$
  
  /** The timestamp when the event occurred */
  long mTimestamp;
  
  /** The profile Id of the visitor to whom this impression was made. */
  String mProfileId;

  /** The session ID of this user session. */
  String mSessionId;

  /** Id of the look up object for the message */
  Object mImpressionId;
  
  /**
   * @return  Timestamp of the message
   */
  public long getTimestamp() {
    return mTimestamp;
  }
  public void setTimestamp(long pTimestamp) {
    // The timestamp is not filled in automatically and stays 0 unless the sender sets it.
    mTimestamp = pTimestamp;
  }
  
  /**
   * @return  ProfileId of the object associated with the message
   */
  public String getProfileId() {
    return mProfileId;
  }
  public void setProfileId(String pProfileId) {
    mProfileId = pProfileId;
  }
  
  /**
   * @return  SessionId of the object associated with the message
   */
  public String getSessionId() {
    // Subclasses may override these accessors with their own fields; ImpressionHistoryMessage does
    // so.
    return mSessionId;
  }
  public void setSessionId(String pSessionId) {
    mSessionId = pSessionId;
  }
  
  /**
   * @return  Id of the impression associated with the message
   */
  public Object getImpressionId() {
    return mImpressionId;
  }
  /**
   * This is typed as Object so any id type fits. ImpressionMadeMessage stores the impression's
   * getId result here.
   */
  public void setImpressionId(Object pImpressionId) {
    mImpressionId = pImpressionId;
  }
  
}
