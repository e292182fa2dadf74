/*
 * Wraps a user item through RepositoryEntityImpl, passing property names to the inherited
 * getPropertyValue and casting each result to String. The login also serves as the name, so
 * getName and getLogin always agree.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.User;

import java.util.Collection;

/**
 * A user of the repository user directory, backed by a user item. Its name is its login.
 */
public class UserImpl extends RepositoryEntityImpl implements User
{
  /**
   * Property name read by getLogin and, through it, by getName.
   */
  static final String LOGIN = "login";

  UserImpl(RepositoryItem pItem, RepositoryUserDirectoryImpl pDirectory) {
    super(pItem, pDirectory);
  }

  String getEntityViewName() { return RepositoryUserDirectoryImpl.USER; }

  public String getName() { return getLogin(); }
  public String getLogin() { return (String) getPropertyValue(LOGIN); }
  /**
   * Returns the stored value exactly as the item holds it; this class changes nothing about it.
   */
  public String getPassword() { return (String) getPropertyValue("password"); }
  public String getFirstName() { return (String) getPropertyValue("firstName"); }
  public String getLastName() { return (String) getPropertyValue("lastName"); }
  public String getEmailAddress() { return (String) getPropertyValue("email"); }
  /**
   * Always throws, whatever the user's organizations are.
   */
  public Collection getSecondaryOrganizations() { throw unsupported("getSecondaryOrganizations"); }
}
