package atg.epub.purge;

import java.sql.Timestamp;

/**
 * Describes a singular purging event which is emitted by
 * a {@link PurgingService}. 
 *
 */
public class PurgeEvent {  

  // --------------------------------------------------
  /**
   * <code>START_STATE</code> Indicates the start state
   */
  public static int START_STATE = 1;

  // --------------------------------------------------
  /**
   * <code>PRE_COMMIT_STATE</code> Indicates the stage
   * where a purge event is about to commit to the system.
   */
  public static int PRE_COMMIT_STATE = 2;
 
  // --------------------------------------------------
  /**
   * <code>END_STATE_SUCCESS</code> indicates a transition to 
   * a successful ending state.
   */
  public static int END_STATE_SUCCESS = 3;
  
  /**
   * States run from 1 to 4. Nothing in this class checks that a state is one of them.
   */
  public static int END_STATE_FAILURE = 4;

  // --------------------------------------------------
  /**
   * CVS version id for this class
   */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PurgeEvent.java#3 $$Change: 788278 $";

  // --------------------------------------------------
  /**
   * CTOR for this parametric event object.
   *
   * @param pPurgeTime Represents the maximum time which was eligible for purging
   * @param pState One of the states of this class
   */
  public PurgeEvent(Timestamp pPurgeTime, int pState) {
    // The Timestamp is kept by reference and is mutable, so changes made by the caller show
    // through getPurgeCutOff().
    mPurgeCuttoff = pPurgeTime;
    // Any int is accepted as the state.
    mState = pState;
  }

  // --------------------------------------------------
  /**
   * <code>setInterrupted</code> sets the interrupt state
   *
   * @param pInterrupted if the current operation has been interrupted or stopped
   *        prematurely
   */
  void setInterrupted(boolean pInterrupted) {
    // Package-private, so only code in this package can clear or set the flag directly. Outside
    // callers have only interrupt().
    mInterrupted = pInterrupted;
  }
  
  // --------------------------------------------------
  /**
   * <code>mInterrupted</code> notes whether this operation was ever interrupted
   */
  boolean mInterrupted;
  
  // --------------------------------------------------
  /**
   * <code>isInterrupted</code> 
   *
   * @return whether this event was interrupted
   */
  public boolean isInterrupted() {
    return mInterrupted;
  }

  // --------------------------------------------------
  /**
   * <code>setInterruptCaller</code> sets the interrupt caller
   *
   * @param pInterruptCaller who interrupted this operation
   */
  void setInterruptCaller(String pInterruptCaller) {
    mInterruptCaller = pInterruptCaller;
  }
  
  /**
   * <code>mInterruptCaller</code> notes who interrupted this operation
   */
  String mInterruptCaller;
  
  // --------------------------------------------------
  /**
   * <code>getInterruptCaller</code> returns the caller
   * who interrupted this operation if it was interrupted.
   *
   * @return the interrupt caller
   */
  public String getInterruptCaller() {
    return mInterruptCaller;
  }
  
  // --------------------------------------------------
  /**
   * <code>setInterruptReason</code> 
   *
   * @param pInterruptReason why this operation was interrupted
   */
  void setInterruptReason(String pInterruptReason) {
    mInterruptReason = pInterruptReason;
  }
  
  /**
   * <code>mInterruptReason</code> holds a free form description of why this
   * operation was interrupted
   */
  String mInterruptReason;
  
  // --------------------------------------------------
  /**
   * <code>getInterruptReason</code> returns the reason
   * for this operation being interrupted
   * @return the interrupt reason
   */
  public String getInterruptReason() {
    return mInterruptReason;
  }
  
  // --------------------------------------------------
  /**
   * <code>interrupt</code> marks this event as interrupted and records
   * the caller and the reason. Listeners should check the interrupted state
   * of incoming events and not process them if they have been interrupted.
   *
   * @param pCaller The calling object that wants to stop this operation
   * @param pReason The reason for the stopping 
   * @return always true
   */
  public boolean interrupt(String pCaller, String pReason) {
    // A second interrupt overwrites the caller and reason of the first. The flag itself never
    // returns to false through this method.
    mInterrupted = true;
    mInterruptCaller = pCaller;
    mInterruptReason = pReason;
    // Always true, so the return value carries no information.
    return true;
  }

  // --------------------------------------------------
  /**
   * <code>getState</code> returns the state of this 
   * transition.
   * 
   * @return int the state
   */
  public int getState() {
    return mState;
  }

  // --------------------------------------------------
  /**
   * <code>setState</code> sets the state of this event
   *
   * @param pState the state
   */
  void setState(int pState) {
    // Package-private, letting the sending service move one event object through its states.
    mState = pState;
  }
  
  // --------------------------------------------------
  /**
   * <code>mPurgeCuttoff</code> holds the purge cut off date
   * for this event.
   */
  private Timestamp mPurgeCuttoff;

  // --------------------------------------------------
  /**
   * <code>mState</code> the state of this event.
   */
  private int mState;

  // --------------------------------------------------
  /**
   * <code>getPurgeCutOff</code> Returns the time which was used as a 
   * cut off to determine the purged objects.
   *
   * @return the purge cut off
   */
  public Timestamp getPurgeCutOff() {
    // Returns the stored Timestamp object itself, not a copy.
    return mPurgeCuttoff;
  }

  // --------------------------------------------------
  /**
   * <code>setPurgeCuttoff</code> sets the upper bound cut off of when resources should
   * given the criteria, be purged.
   *
   * @param pPurgeCuttoff the purge cut off
   */
  void setPurgeCuttoff(Timestamp pPurgeCuttoff) {
    mPurgeCuttoff = pPurgeCuttoff;
  }

  
}
