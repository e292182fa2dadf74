/*
 * Looks accounts up exactly as RepositoryAccountManager does, login descriptor first, but wraps
 * the item in an LDAPRepositoryAccount.
 */
package atg.security;

import atg.repository.RepositoryItem;

/**
 * A repository account manager for accounts kept as in a directory: the item descriptor of an
 * account's item gives its type (the login or the group descriptor), so its accounts are
 * {@link LDAPRepositoryAccount}s. Subclasses check the passwords against the directory.
 */
public class LDAPRepositoryAccountManager extends RepositoryAccountManager
{
  @Override
  public Account getAccount(String pAccountName)
  {
    RepositoryItem item = getAccountItem(pAccountName, getLoginDescriptorName());
    if (item == null && !getGroupDescriptorName().equals(getLoginDescriptorName()))
      item = getAccountItem(pAccountName, getGroupDescriptorName());
    if (item == null)
      return null;
    try {
      // If the constructor rejects the item with InvalidAttributeException, the error is logged
      // and the account counts as missing, so inherited callers such as createAccount and
      // createPersona see null.
      return new LDAPRepositoryAccount(this, item);
    }
    catch (InvalidAttributeException exc) {
      if (isLoggingError())
        logError("Bad account item " + item, exc);
      return null;
    }
  }
}
