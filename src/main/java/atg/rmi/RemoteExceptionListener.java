package atg.rmi;

/**
 * This interface is meant to be implemented by classes that wish to be
 * notified when an event occurs (for example, when a remote exception
 * occurs). The event is encapsulated by a RemoteExceptionEvent.
 *
 */

public interface RemoteExceptionListener
{
  /**
   * Listeners are called synchronously, while the manager holds its lock, in the order they were
   * added.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteExceptionListener.java#2 $$Change: 768621 $";

  /**
   * Handle a remote exception event.
   *
   * @param pRemoteExceptionEvent the remote exception event to handle.
   */
  public void handleRemoteException(RemoteExceptionEvent pRemoteExceptionEvent);
}
