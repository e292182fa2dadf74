package atg.security;

import atg.userdirectory.UserDirectoryLoginUserAuthority;

/**
 * Passwords are verified by an LDAP repository account manager, but personae come from this
 * authority.
 */
public class LDAPAuthenticationProxy extends UserDirectoryLoginUserAuthority
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/LDAPAuthenticationProxy.java#2 $$Change: 768621 $";

  /** Account manager that checks the logins */
  LDAPRepositoryAccountManager  mAccountManager;

  //-------------------------------------
  /**
   * Method to establish the local account manager.
   **/

  public void setAccountManager(LDAPRepositoryAccountManager pAccountManager)
  {
    mAccountManager = pAccountManager;
  }

  //-------------------------------------
  /**
   * Returns the local account manager.
   **/

  public LDAPRepositoryAccountManager getAccountManager()
  {
    return mAccountManager;
  }

  //-------------------------------------
  /**
   * Implements the login method by checking the login with the account
   * manager, then assigning this authority's persona for the login name.
   **/

  public boolean login(User pUser, String pLoginName, 
                      String pPassword, Object pHashKey)
  {
    if(isLoggingDebug())
      logDebug("Proxying login as " + pLoginName);

    // First check LDAP for login
    User obUser = new User();
    // Credentials are checked against a throwaway User, so personae the account manager assigns
    // never reach pUser. mAccountManager must be set before login is called.
    if(!mAccountManager.login(obUser, pLoginName, pPassword, pHashKey)){
      return false;
    }

    // If the login was OK, then assign the matching persona to the user.
    pUser.addPersona(getPersona(pLoginName));
    // pUser gains only the persona this authority returns for pLoginName. That persona is added to
    // pUser's existing ones.
    return true;
  }
}
