package atg.security;

import java.util.Iterator;
import java.util.Map;

/**
 * An Account represents an external authentication account.
 *
 * Accounts may be of different types.  The AccountTypes
 * interface defines these types.
 *
 * An Account may be part of a group of Accounts.
 *
 * @see AccountTypes
 * @see AccountManager
 * @see User
 */
public interface Account extends AccountTypes
{
  /**
   * Reading and writing treat unknown attributes differently: getAttribute returns null for an
   * attribute the archive does not define, while setAttribute and setAttributes throw
   * InvalidAttributeException. The comparators rely on that null to mean no value. getAccountType
   * returns one of the AccountTypes values. Group changes can fail with NoSuchAccountException or
   * PermissionDeniedException. listMembers returns an empty iterator, not null, for an account
   * that is not a group.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/Account.java#2 $$Change: 768621 $";

  /**
   * Returns the AccountManager that manages this account.
   * @return the AccountManager that manages this account.
   */
  public AccountManager getAccountManager ();

  /**
   * Returns the name of the account.
   *
   * @return the name of the account.
   */
  public String getAccountName ();

  /**
   * Returns the type of the account.
   *
   * @return the type of the account.  This will be one of the
   * values defined by the AccountTypes interface.
   * @see AccountTypes
   */
  public int getAccountType ();

  /**
   * Returns the named archived attribute.
   *
   * @return the named archived attribute.  This will be a String value stored in
   * the archive for the account.  If the attribute is not defined this method
   * will return null.
   */
  public String getAttribute (String pName);

  /**
   * Returns a set of String values that represent the archived attributes
   * for this account.
   *
   * @return a set of String values that represent the archived attributes
   * for this account.
   */
  public Map getAttributes ();

  /**
   * Sets the value of the named attribute.
   *
   * @param pName The name of the attribute.
   * @param pValue The new value for the attribute.
   *
   * @exception InvalidAttributeException Thrown if the account archive does not define such an attribute.
   */
  public void setAttribute (String pName, String pValue)
    throws InvalidAttributeException;

  /**
   * Sets the values of the Account's attributes.
   *
   * @param pAttrs The new attribute values.
   *
   * @exception InvalidAttributeException Thrown if the archive does not define an attribute.
   */
  public void setAttributes (Map pAttrs)
    throws InvalidAttributeException;

  /**
   * Returns the names of the groups that this account is a part of.
   *
   * @return the names of the groups that this account is a part of.
   */
  public Iterator listGroups ();

  /**
   * Adds the account to the named group.
   *
   * @param pGroupName The name of the group.
   */
  public void addGroup (String pGroupName)
    throws NoSuchAccountException, PermissionDeniedException;  

  /**
   * Changes the set of groups this account is a part of.
   *
   * @param pGroups The names of the groups to add the account to.
   */
  public void setGroups (String[] pGroups)
    throws NoSuchAccountException, PermissionDeniedException;  

  /**
   * Removes the account from the named group.
   *
   * @param pGroupName The name of the group.
   */
  public void removeGroup (String pGroupName)
    throws NoSuchAccountException, PermissionDeniedException;  

  /**
   * Returns a list of the accounts that are members of this account, if this
   * Account is a group.  Otherwise it returns an empty list.
   */
  public Iterator listMembers ();

}
