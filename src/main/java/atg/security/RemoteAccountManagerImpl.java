package atg.security;

import atg.rmi.RemoteIterator;
import atg.rmi.RemoteIteratorImpl;
import atg.security.proxy.UserSessionProxy;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * This class is a remote implementation of the AccountManager interface.
 * It lets us reference a remote account manager in a VM different from
 * an account manager actually lives in.
 *
 */

public class RemoteAccountManagerImpl implements RemoteAccountManager {
  
   //-------------------------------------
  /** Version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteAccountManagerImpl.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  // Member variables.
  //-------------------------------------
  
  private AccountManager mManager;
  
  //-------------------------------------
  
  private RemoteAccountManagerImpl (AccountManager pManager)
     throws RemoteException
  {
    mManager = pManager;
  }
  
  //-------------------------------------
  // This makes a RemoteAccountManager proxy for the given manager.
  //
  public static RemoteAccountManager createProxy (AccountManager pManager)
     throws RemoteException
  {
    // The constructor is private, so this factory is the only way to build one. The impl is
    // wrapped by UserSessionProxy before it is handed out.
    return (RemoteAccountManager)UserSessionProxy.createProxy
      ( new RemoteAccountManagerImpl (pManager));
  }
  
  //-------------------------------------
  // This lists all of the accounts of the given type
  //
  public RemoteIterator listAccounts (int pAccountType)
     throws TooManyAccountsException, RemoteException
  {
    // A null iterator from the manager is passed on as null. Otherwise the local iterator is
    // wrapped in RemoteIteratorImpl so callers walk it through RemoteIterator.
    // TooManyAccountsException propagates unchanged.
    Iterator iter = mManager.listAccounts (pAccountType);
    if (iter == null) {
      return null;
    } else {
      return new RemoteIteratorImpl (iter);
    }
  }
  
  //-------------------------------------
  // This lists all of the accounts of the given type with names
  // matching the given expression
  //
  public RemoteIterator listMatchingAccounts (String pExpression,
                                              int pAccountType)
    throws TooManyAccountsException, RemoteException
  {
    Iterator iter = mManager.listMatchingAccounts (pExpression, pAccountType);
    if (iter == null) {
      return null;
    } else {
      return new RemoteIteratorImpl (iter);
    }
  }
  
  //-------------------------------------
  // This gets a particular account given the name
  //
  public RemoteAccount getAccount (String pAccountName)
    throws RemoteException
  {
    // Null means no such account. A found account is wrapped by RemoteAccountImpl.createProxy, so
    // reads through it mask the password attribute.
    Account account = mManager.getAccount (pAccountName);
    if (account == null) {
      return null;
    } else {
      return RemoteAccountImpl.createProxy (account);
    }
  }
  
  //-------------------------------------
  // This creates an account given the name, type and attributes.
  //
  public RemoteAccount createAccount (String pAccountName, int pAccountType,
                                      Map pAttributes)
    throws AccountExistsException, InvalidAttributeException,
           PermissionDeniedException, RemoteException
  {
    // Manager exceptions propagate unchanged. A created account is wrapped the same way as in
    // getAccount, so its password value is masked on reads.
    Account account = mManager.createAccount (pAccountName, pAccountType,
                                              pAttributes);
    if (account == null) {
      return null;
    } else {
      return RemoteAccountImpl.createProxy (account);
    }
  }
  
  //-------------------------------------
  // This removes the account for the given account name.
  //
  public void removeAccount (String pAccountName)
     throws NoSuchAccountException, PermissionDeniedException
  {
    mManager.removeAccount (pAccountName);
  }
  
  //-------------------------------------
  // Attribute-related methods
  //-------------------------------------
          
  public String getDescriptionAttribute ()
  {
    return mManager.getDescriptionAttribute();
  }

  //-------------------------------------

  public String getFirstNameAttribute ()
  {
    return mManager.getFirstNameAttribute();
  }

  //-------------------------------------

  public String getLastNameAttribute ()
  {
    return mManager.getLastNameAttribute();
  }

  //-------------------------------------

  public String getPasswordAttribute ()
  {
    // This is the same attribute name that RemoteAccountImpl compares against when masking values.
    return mManager.getPasswordAttribute();
  }

  //-------------------------------------
  // Password-related methods
  //-------------------------------------

  public PasswordHasher getPasswordHasher ()
  {
    return mManager.getPasswordHasher();
  }
  
}
