/*
 * Exports itself to the RMI runtime in its constructor, so remote calls can arrive once the object
 * exists, and withdraws that export in stopService after the normal stop logic has run.
 */
package atg.nucleus;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A GenericService whose remote interfaces can be called over RMI: it is
 * exported (on an anonymous port) when it is made, and unexported when it
 * stops. Binding it to a name in an RMI registry is left to whoever serves it.
 */
public class GenericRMIService
  extends GenericService
  implements Remote
{
  static final long serialVersionUID = 1L;

  /**
   * Makes and exports the service.
   */
  public GenericRMIService() throws RemoteException
  {
    // Port 0 lets the RMI runtime choose the port.
    UnicastRemoteObject.exportObject(this, 0);
  }

  /**
   * Stops the service, then stops it accepting remote calls.
   */
  @Override
  public void stopService() throws ServiceException
  {
    super.stopService();
    try {
      // true unexports even while calls are in progress.
      UnicastRemoteObject.unexportObject(this, true);
    }
    catch (NoSuchObjectException exc) {
      // already unexported
    }
  }
}
