package atg.rmi;

/**
 * This class represents a remote exception event. This is meant to be
 * used by a RemoteExceptionManager to notify its listeners that a
 * RemoteException has occurred.
 *
 */

public class RemoteExceptionEvent
  extends java.util.EventObject
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rmi/RemoteExceptionEvent.java#2 $$Change: 768621 $";

  /** 
   * the remote exception that this event encapsulates.
   */
  private java.rmi.RemoteException mRemoteException;

  /**
   * Constructs a RemoteExceptionEvent with a given source object and
   * remote exception.
   *
   * @param pSource the source of the event.
   * @param pRemoteException the remote exception to be encapsulated
   * by this event.
   */
  public RemoteExceptionEvent(Object pSource,
                        java.rmi.RemoteException pRemoteException)
  {
    // EventObject rejects a null source with IllegalArgumentException, so pSource must not be
    // null.
    super(pSource);
    // The exception is kept as given, so it may be null.
    mRemoteException = pRemoteException;
  }

  /**
   * @return the remote exception that this event encapsulates.
   */
  public java.rmi.RemoteException getRemoteException()
  { return mRemoteException; }
}
