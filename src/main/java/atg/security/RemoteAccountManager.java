package atg.security;

import atg.rmi.RemoteIterator;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 *
 * This class defines a remote interface for the AccountManager class.
 * It allows an AccountManager to be referenced remotely.
 *
 * For descriptions of the methods, see the AccountManager interface.
 *
 */

public interface RemoteAccountManager extends Remote
{

  //-------------------------------------
  /** Version string */
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteAccountManager.java#2 $$Change: 768621 $";
  //-------------------------------------
  //-------------------------------------
  RemoteIterator listAccounts (int pAccountType)
     throws TooManyAccountsException, RemoteException;

  //-------------------------------------
  RemoteIterator listMatchingAccounts (String pExpression, int pAccountType)
     throws TooManyAccountsException, RemoteException;

  //-------------------------------------
  RemoteAccount getAccount (String pAccountName)
    throws RemoteException;

  //-------------------------------------
  RemoteAccount createAccount (String pAccountName, int pAccountType,
                               Map pAttributes)
     throws AccountExistsException, InvalidAttributeException,
            PermissionDeniedException, RemoteException;

  //-------------------------------------
  void removeAccount (String pAccountName)
     throws NoSuchAccountException, PermissionDeniedException,
            RemoteException;

  //-------------------------------------
  // Attribute-related methods
  //-------------------------------------
          
  String getDescriptionAttribute ()
    throws RemoteException;

  //-------------------------------------

  String getFirstNameAttribute ()
    throws RemoteException;

  //-------------------------------------

  String getLastNameAttribute ()
    throws RemoteException;

  //-------------------------------------

  String getPasswordAttribute ()
    throws RemoteException;

  //-------------------------------------
  // Password-related methods
  //-------------------------------------

  PasswordHasher getPasswordHasher ()
    throws RemoteException;

}
