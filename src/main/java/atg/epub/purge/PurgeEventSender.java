package atg.epub.purge;

/**
 * Defines a singular interface to implement to
 * send purging events to listeners.
 *
 */
public interface PurgeEventSender {
  /** CVS version id for this class */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/purge/PurgeEventSender.java#2 $$Change: 768693 $";

  // --------------------------------------------------
  /**
   * <code>getPurgeEventListeners</code> returns a complete list of current
   * listeners.
   *
   * @return a reference to the array of {@link PurgeEventListener}
   *         as specified by the implementation.
   */
  public PurgeEventListener[] getPurgeEventListeners();

  // --------------------------------------------------
  /**
   * <code>addPurgeEventListener</code> adds the given listener for 
   * all operations.
   *
   * @param pListener the listener to add
   */
  public void addPurgeEventListener(PurgeEventListener pListener);

  // --------------------------------------------------
  /**
   * <code>removePurgeEventListener</code> Removes a previously
   * added listener. Implementations are unspecified as to the outcome
   * of removing a listener that was never added.
   *
   * @param pListener the reference to be removed. 
   */
  public void removePurgeEventListener(PurgeEventListener pListener);

  
  // --------------------------------------------------
  /**
   * <code>firePurgeEvent</code> sends the given event to all
   * purge listeners.
   *
   * @param pEvent the given event
   */
  public void firePurgeEvent(PurgeEvent pEvent);
}
