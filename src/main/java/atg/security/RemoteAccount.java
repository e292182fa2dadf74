package atg.security;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

/**
 *
 * This class defines a remote interface for the Account class.
 * It allows an Account to be referenced remotely.
 *
 * For descriptions of the methods, see the Account interface.
 *
 */

public interface RemoteAccount extends Remote, AccountTypes
{

  //-------------------------------------
  /** Version string */
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RemoteAccount.java#2 $$Change: 768621 $";
  //-------------------------------------
  //-------------------------------------
  String getAccountName ()
     throws RemoteException;
  //-------------------------------------
  int getAccountType ()
     throws RemoteException;
  //-------------------------------------
  String getAttribute (String pAttributeName)
     throws RemoteException;
  //-------------------------------------
  Map getAttributes ()
     throws RemoteException;
  //-------------------------------------
  void setAttribute (String pAttributeName, String pNewValue)
     throws InvalidAttributeException, RemoteException;
  //-------------------------------------
  void setAttributes (Map pNewAttributes)
     throws InvalidAttributeException, RemoteException;
  //-------------------------------------
  Set getGroups ()
     throws RemoteException;
  //-------------------------------------
  void addGroup (String pNewGroupName)
     throws NoSuchAccountException, PermissionDeniedException, RemoteException;
  //-------------------------------------
  void setGroups (String[] pNewGroups)
     throws NoSuchAccountException, PermissionDeniedException, RemoteException;
  //-------------------------------------
  void removeGroup (String pGroupName)
     throws NoSuchAccountException, PermissionDeniedException, RemoteException;
  //-------------------------------------
  Set getMembers ()
     throws RemoteException;
  //-------------------------------------
  Map getDisplayNamesForAttributes()
     throws RemoteException;
}
