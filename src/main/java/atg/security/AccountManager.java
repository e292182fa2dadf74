package atg.security;

import java.util.Iterator;
import java.util.Map;

/**
 * A class that manages accounts.
 *
 * An account manager is responsible for a complete set of accounts that
 * have enforced uniqueness.
 * 
 * @see Account
 * @see User
 */
public interface AccountManager extends AccountTypes
{
  /**
   * Account names are unique within one manager: createAccount throws AccountExistsException for a
   * name already in use, getAccount returns null for an unknown name, and removeAccount throws
   * NoSuchAccountException. The list methods may throw TooManyAccountsException instead of
   * returning a large result. Each attribute-name getter may return null, which AccountComparator
   * and AccountResetter take to mean the field is not archived. getPasswordHasher may also return
   * null, in which case AccountResetter stores the password exactly as read from the source
   * account. Note that listMatchingAccounts takes the pattern first and the type second.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AccountManager.java#2 $$Change: 768621 $";

  /**
   * Returns a list of the names of accounts that have the specified account type.
   *
   * If the number of such accounts exceeds a threshold a
   * TooManyAccountsException is thrown.
   *
   * @param pType The type of account, defined from the AccountTypes definitions.
   *
   * @return an Iterator of String values representing the names of the matching Accounts.
   * @exception atg.security.TooManyAccountsException if too many accounts would be
   * returned by this method call.
   */
  public Iterator listAccounts (int pType)
    throws TooManyAccountsException;

  /**
   * Returns a list of the names of accounts that have a name that matches the
   * search string.
   *
   * If the number of such accounts exceeds a threshold a
   * TooManyAccountsException is thrown.
   *
   * @param pType The type of account, defined from the AccountTypes definitions.
   * @param pPattern The pattern to match.
   *
   * @return an Iterator of String values representing the names of the matching Accounts.
   * @exception atg.security.TooManyAccountsException if too many accounts would be
   * returned by this method call.
   */
  public Iterator listMatchingAccounts (String pPattern, int pType)
    throws TooManyAccountsException;

  /**
   * Retrieves an Account by its accountName.
   *
   * @return the Account with the specified account name.  Returns null if the
   * account does not exist.
   */
  public Account getAccount (String pAccountName);

  /**
   * Creates a new account and stores it in the repository.
   *
   * @param pAccountName The account name to use for this object.
   * @param pAccountType The type of the account being created.
   * @param pAttrs Optional attributes for the account.
   *
   * @return the created Account record
   *
   * @exception AccountExistsException thrown if an account in the repository
   * matches pAccountName.
   * @exception InvalidAttributeException The given attribute did not exist in
   * the list of attributes for the account.
   * @exception PermissionDeniedException if the create operation was
   * denied by the repository's security policy.
   */
  public Account createAccount (String pAccountName, int pAccountType, Map pAttrs)
    throws AccountExistsException, InvalidAttributeException, PermissionDeniedException;

  /**
   * Removes an existing account from the repository.
   *
   * @param pAccountName The name of the account to remove.
   *
   * @exception NoSuchAccountException if the account does not exist.
   * @exception PermissionDeniedException if the delete operation
   * was denied by the repository's security policy.
   */
  public void removeAccount (String pAccountName)
    throws NoSuchAccountException, PermissionDeniedException;

  /**
   * Returns the name of the attribute that represents the account's description
   *
   * @return the name of the string attribute that represents the account's description.
   * This is an optional attribute, so this method may return null.
   *
   * @see Account#getAttribute(String)
   * @see Account#setAttribute(String, String)
   */
  public String getDescriptionAttribute ();

  /**
   * Returns the name of the string attribute that represents the account's first name.
   *
   * This is an optional attribute, so this method may return null.
   *
   * @see Account#getAttribute(String)
   * @see Account#setAttribute(String, String)
   */
  public String getFirstNameAttribute ();

  /**
   * Returns the name of the string attribute that represents the account's last name.
   *
   * This is an optional attribute, so this method may return null.
   *
   * @see Account#getAttribute(String)
   * @see Account#setAttribute(String, String)
   */
  public String getLastNameAttribute ();

  /**
   * Returns the name of the string attribute that represents the account's password.
   *
   * This is an optional attribute, so this method may return null.
   *
   * @see Account#getAttribute(String)
   * @see Account#setAttribute(String, String)
   */
  public String getPasswordAttribute ();

  /**
   * Returns the PasswordHasher implementation to use with this account.
   *
   * @return a PasswordHasher implementation, or null.
   */
  public PasswordHasher getPasswordHasher ();
}
