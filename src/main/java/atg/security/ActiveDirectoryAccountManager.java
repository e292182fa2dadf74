package atg.security;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.resourcepool.JNDIEnvironment;

import java.text.MessageFormat;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * This implementation of an AccountManager operates on the Microsoft Active
 * Directory style.  This implementation introduces the loginContext and
 * baseCNs properties.
 */
public class ActiveDirectoryAccountManager extends LDAPRepositoryAccountManager
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/security/ActiveDirectoryAccountManager.java#2 $$Change: 768621 $";

  // JNDI environment containing security parameters for connecting
  // to the Active Directory server.
  JNDIEnvironment mLoginContext;
  /**
   * Each entry is prefixed to ",CN=" plus the login name to form a bind principal. Entries are
   * tried in order until one bind succeeds.
   */
  String[] mBaseCNs;
  
  //---------------------------------------------------
  // property: loginContext
  //---------------------------------------------------

  /**
   * Sets Active Directory credentials to use when binding.
   */
  public void setLoginContext (JNDIEnvironment pJNDIEnvironment)
  {
    // The same environment object is kept, and every login call overwrites its credentials and
    // principal.
    mLoginContext = pJNDIEnvironment;
  }

  /**
   * Gets the Active Directory credentials to use when binding.
   */
  public JNDIEnvironment getLoginContext ()
  {
    return (mLoginContext);
  }

  //---------------------------------------------------
  // property: baseCNs
  //---------------------------------------------------

  /**
   * Sets the base names that are combined with the login name
   * to form the principal when binding.
   */
  public void setBaseCNs (String[] pBaseCN)
  {
    mBaseCNs = pBaseCN;
  }

  /**
   * Gets the base names that are combined with the login name
   * to form the principal when binding.
   */
  public String[] getBaseCNs ()
  {
    return (mBaseCNs);
  }

  //---------------------------------------------------

  /**
   * Returns a repository item for the given account name.
   * 
   * @param pAccountName The name of the account to retrieve.
   * @param pDescriptorName The descriptor to use for the account.
   *
   * @return The item with the given descriptor and account name
   * if it exists.
   */
  @Override
  public RepositoryItem getAccountItem (String pAccountName,
                                        String pDescriptorName)
  {
    try {
      // When item names equal account names, a direct lookup is enough; otherwise the account name
      // property is queried.
      if (getItemNameIsAccountName()) {
        if (isLoggingDebug())
          logDebug("Getting Login Account " + pAccountName + " by " + pDescriptorName);
        return getRepository().getItem(pAccountName, pDescriptorName);
      }
      else {
        RepositoryView view = getRepository().getView(pDescriptorName);
        QueryBuilder builder = view.getQueryBuilder();
        Query query = builder.createComparisonQuery(
          builder.createPropertyQueryExpression(getAccountNameProperty()),
          builder.createConstantQueryExpression(pAccountName),
          QueryBuilder.EQUALS);
        // If several items share the name, the first result is taken.
        RepositoryItem[] results = view.executeQuery(query);

        // Report success or failure.
        if (results == null || results.length <= 0)
          return null;
        else
          return results[0];
      }
    }
    catch (RepositoryException e) {
      // Repository errors are logged only at debug level and are reported to the caller as a
      // missing account.
      if (isLoggingDebug())
        logDebug(MessageFormat.format(RETRIEVE_ACCOUNT_FAILURE, pAccountName) + e);
      return null;
    }
  }

  /**
   * Performs a login on the given user with the given password.
   *
   * Active Directory's authentication model allows one to authenticate
   * with any relative DN to the Base DN since the name is stored
   * in the cn property.
   *
   * @param pUser The User on whom to login.
   * @param pLoginName The user name to login as, as specified by the user.
   * @param pPassword The password for the user.
   * @param pHashKey An object whose value should be used as a part of the hash.
   *
   * @return true if this login has been performed successfully
   * on the user with the specified password, false otherwise.
   */
  @Override
  public boolean login (User pUser, String pLoginName,
                        String pPassword, Object pHashKey)
  {
    // An empty password would result in an unauthenticated bind that succeeds
    if (pPassword == null || pPassword.length() == 0 || mLoginContext == null || mBaseCNs == null)
      return false;

    // The account must exist in the repository and be a login account before any bind is tried, so
    // group and privilege accounts cannot log in.
    LDAPRepositoryAccount account = (LDAPRepositoryAccount)getAccount(pLoginName);
    if (account == null || account.getAccountType() != LOGIN_ACCOUNT)
      return false;

    boolean bSuccess = false;
    // The password is set once and reused for every base name; only the principal changes between
    // attempts.
    synchronized (mLoginContext) {
    mLoginContext.setSecurityCredentials(pPassword);
    for (int i = 0; i < mBaseCNs.length; i++) {
      DirContext ctx = null;
      // For example, the base "OU=Staff" and the login "ann" give the principal "OU=Staff,CN=ann".
      mLoginContext.setSecurityPrincipal(mBaseCNs[i] + ",CN=" + pLoginName);
      try {
        // Successfully constructing the context is the authentication test. Any naming failure
        // just moves on to the next base name.
        ctx = new InitialDirContext(mLoginContext);
      } 
      catch (AuthenticationException ae) {
        if (isLoggingDebug())
          logDebug("Could not Autheticate: AuthEx:" + ae);
      } 
      catch (NamingException ne) {
        if (isLoggingDebug())
          logDebug("Could not Autheticate: NamingEx: " + ne);
      }
      if (ctx != null) {
        bSuccess = true;
        try {
          ctx.close();
        }
        catch (NamingException ne) {
          if (isLoggingDebug())
            logDebug("Could not close context: " + ne);
        }
        break;
      }
    }
    }

    if (!bSuccess) {
      return false;
    }
    else if (pUser != null) {
      // On success a non-null user is given this account's persona. An InvalidPersonaException is
      // ignored, and login still returns true.
      try {
        pUser.setPersonae(this,
                          new Persona[] { account.getPersona() });
      } 
      catch (InvalidPersonaException pExc) {}
    }

    if (isLoggingDebug())
      logDebug("Authenticated as " + pLoginName);

    return true;
  }
}
