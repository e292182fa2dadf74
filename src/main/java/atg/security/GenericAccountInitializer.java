/*
 * Copies default accounts from a source manager into a target manager, skipping names the target
 * already has or the source can't return. Groups go first, then privileges, then logins, so when a
 * login's template lists groups, those group accounts already exist in the target when addGroup
 * checks them. fromManager must be set before initializeAccounts is called.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.util.Iterator;

/**
 * Creates in an account manager the default accounts it lacks: the accounts of the fromManager,
 * groups and privileges before logins, each with the attributes and groups of its template.
 */
public class GenericAccountInitializer extends GenericService implements AccountInitializer, AccountTypes
{
  private AccountManager mFromManager;

  /** The manager holding the default accounts */
  public AccountManager getFromManager() { return mFromManager; }
  public void setFromManager(AccountManager pManager) { mFromManager = pManager; }

  public synchronized void initializeAccounts(AccountManager pToManager)
  {
    createAccounts(pToManager, GROUP_ACCOUNT);
    createAccounts(pToManager, PRIVILEGE_ACCOUNT);
    createAccounts(pToManager, LOGIN_ACCOUNT);
  }

  /** Creates the default accounts of pAccountType that pToManager lacks */
  public void createAccounts(AccountManager pToManager, int pAccountType)
  {
    for (Iterator names = listDefaultAccounts(pAccountType); names.hasNext(); ) {
      String name = (String) names.next();
      Account template = mFromManager.getAccount(name);
      // Skipping existing names makes repeated runs add only what is missing and never overwrite
      // accounts changed since.
      if (template == null || pToManager.getAccount(name) != null)
        continue;
      try {
        Account account = pToManager.createAccount(name, pAccountType, template.getAttributes());
        for (Iterator groups = template.listGroups(); groups.hasNext(); )
          account.addGroup((String) groups.next());
        if (isLoggingInfo())
          logInfo("Created account " + name);
      }
      catch (SecurityException exc) {
        // A failure on one account is logged and the loop moves on; an account created before a
        // failing addGroup is kept.
        if (isLoggingError())
          logError("Can't create account " + name, exc);
      }
    }
  }

  /** The names of the default accounts of pType */
  public Iterator listDefaultAccounts(int pType)
  {
    try {
      return mFromManager.listAccounts(pType);
    }
    catch (TooManyAccountsException exc) {
      if (isLoggingError())
        logError(exc);
      return java.util.Collections.emptyIterator();
    }
  }
}
