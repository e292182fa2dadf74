package atg.rmi;

import java.util.Vector;

/**
 * This class is meant to be used by classes that want to issue
 * RemoteExceptionEvents.
 *
 */

public class RemoteExceptionManager
  implements java.io.Serializable
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteExceptionManager.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  /** the vector of remote exception listeners. */
  private transient Vector mListeners;
    
  //-------------------------------------
  // Member functions
  //-------------------------------------

  /**
   * Adds a new RemoteExceptionListener.
   *
   * @param pNewListener the new remote exception listener.
   */
  public synchronized void addRemoteExceptionListener(RemoteExceptionListener pNewListener)
  {
    // The list is created lazily. It is transient, so a deserialized manager starts with no
    // listeners and prints exceptions instead.
    if (mListeners == null) 
      mListeners = new Vector(7);
    
    // Duplicates are allowed. A listener added twice is notified twice.
    mListeners.addElement(pNewListener);
  }

  /**
   * Removes the given listener.
   *
   * @param pOldListener the old remote exception listener.
   */
  public synchronized void removeRemoteExceptionListener(RemoteExceptionListener pOldListener)
  {
    if (mListeners != null) {
      // removeElement drops only the first entry equal to pOldListener.
      mListeners.removeElement(pOldListener);
      // An empty list goes back to null, so notify falls back to printing.
      if (mListeners.size() == 0)
        mListeners = null;   // so it will be gc'ed
    }
  }

  /**
   * Notifies all the listeners that a remote exception has occurred.
   *
   * @param pSource the object sourcing this event.
   * @param pRemoteException the remote exception to issue.
   */
  public synchronized void notifyRemoteExceptionListeners(Object pSource, 
                                                          java.rmi.RemoteException pRemoteException)
  {
    // With no listeners the exception is still reported, on standard error.
    if (mListeners == null) {
      System.err.println("java.rmi.RemoteException seen by "+pSource+":");
      pRemoteException.printStackTrace();
    } else {
      RemoteExceptionEvent event = new RemoteExceptionEvent(pSource, pRemoteException);
      RemoteExceptionListener l;
      
      // Listeners run on the calling thread under this lock. If one throws, the rest are skipped
      // and the exception reaches the caller.
      Object[] listeners = mListeners.toArray();
      for (int i = 0; i < listeners.length; i++) {
        l = (RemoteExceptionListener) listeners[i];
        l.handleRemoteException(event);
      }
    }
  }
}
