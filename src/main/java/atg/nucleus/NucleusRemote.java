/*
 * Declares the Nucleus operations callable over Java RMI: stopping a named service or the whole
 * Nucleus with an exit code, removing a component, and resolving one by name. Any of these calls
 * may throw RemoteException.
 */
package atg.nucleus;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface NucleusRemote extends Remote
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NucleusRemote.java#2 $$Change: 768621 $";

  public void stopService (String pComponentName)
       throws RemoteException;

  public void stopNucleus (int pExitCode)
       throws RemoteException;

  /**
   * Remove the component at pComponentName.
   **/
  public void removeComponent (String pComponentName) throws RemoteException;

  public boolean resolveComponent( String pComponentName ) throws RemoteException;

}
