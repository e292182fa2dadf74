/*
 * Exposes a UserAuthority to remote callers; createProxy wraps a new instance in a
 * UserSessionProxy, and each remote method delegates to the wrapped authority. The batch
 * getPersonae methods build arrays from single persona lookups. The account-type variant works
 * only when the authority is also an AccountManager: it lists that type's account names and
 * resolves each one to a persona.
 */
package atg.security;

import atg.security.proxy.UserSessionProxy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * This class provides the server-side implementation of a
 * UserAuthority for remote access.
 */

public class RemoteUserAuthorityImpl implements RemoteUserAuthority
{
  //-------------------------------------
  /** Version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteUserAuthorityImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables.
  //-------------------------------------
  private UserAuthority mUserAuthority;
  
  //-------------------------------------
  /**
   * Creates a new remote implementation of the given UserAuthority.
   */
  private RemoteUserAuthorityImpl (UserAuthority pUserAuthority)
    throws RemoteException
  {
    mUserAuthority = pUserAuthority;
  }
  
  //-------------------------------------
  // This makes a RemoteUserAuthority proxy for the given UserAuthority.
  //
  public static RemoteUserAuthority createProxy (UserAuthority pUserAuthority)
     throws RemoteException
  {
    // The constructor is private, so outside code gets an instance only through this proxy.
    return (RemoteUserAuthority) UserSessionProxy.createProxy
      (new RemoteUserAuthorityImpl (pUserAuthority));
  }
  
  //-------------------------------------
  public String getUserAuthorityName ()
  {
    return mUserAuthority.getUserAuthorityName ();
  }

  //-------------------------------------
  public Persona getPersona (Object pId) 
  {
    return mUserAuthority.getPersona (pId);
  }

  //-------------------------------------
  public Persona[] getPersonae (Object[] pIds)
  {
    // The result keeps the input order and length, and a null persona stays in its slot; an empty
    // id array gives an empty result.
    Persona[] personae = new Persona[pIds.length];
    for (int i = 0; i < pIds.length; i++) {
      personae[i] = getPersona (pIds[i]);
    }
    return personae;
  }

  //-------------------------------------
  public Persona[] getPersonae (int pAccountType) 
  {
    // An authority that cannot list accounts yields null, not an empty array, so callers must
    // check for null.
    if (!(mUserAuthority instanceof AccountManager)) {
      return null;
    } else {
      AccountManager manager = (AccountManager) mUserAuthority;
      try {
        Iterator accountIter = manager.listAccounts (pAccountType);
        if (accountIter == null) {
          return null;
        }
        ArrayList personaList = new ArrayList ();
        while (accountIter.hasNext ()) {
          String accountName = (String) accountIter.next ();
          Persona persona = mUserAuthority.getPersona (accountName);
          // Unresolved names are skipped, so three listed accounts with one missing persona give
          // an array of length two.
          if (persona != null) {
            personaList.add (persona);
          }
        }
        Persona[] personae = new Persona[personaList.size()];
        return (Persona[]) personaList.toArray (personae);
        
      } catch (TooManyAccountsException e) {
        // Too many matching accounts is reported the same way as an unsupported authority, as
        // null.
        return null;
      }
    }
  }
}
