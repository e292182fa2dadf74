package atg.security;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *
 * This interface provides the remote interface to a UserAuthority.
 * A corresponding RemoteUserAuthorityImpl implementation provides a server
 * stub to the functionality of the real UserAuthority.
 *
 * For descriptions of the methods, see the equivalent methods in UserAuthority.
 *
 */

public interface RemoteUserAuthority extends Remote, AccountTypes
{
  //-------------------------------------
  /** Version string */
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteUserAuthority.java#2 $$Change: 768621 $";
    
  //-------------------------------------
  String getUserAuthorityName ()
    throws RemoteException;

  //-------------------------------------
  Persona getPersona (Object pId) 
    throws RemoteException;

  //-------------------------------------
  Persona[] getPersonae (Object[] pIds)
    throws RemoteException;

  //-------------------------------------
  Persona[] getPersonae (int pAccountType) 
    throws RemoteException;
}
