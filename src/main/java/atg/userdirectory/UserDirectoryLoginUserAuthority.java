/*
 * Logs a user in by finding the login across the configured directories, checking the password
 * through the hasher, and on success giving the caller's user this authority's persona for that
 * login.
 */
package atg.userdirectory;

import atg.security.InvalidPersonaException;
import atg.security.LoginUserAuthority;
import atg.security.NullPasswordHasher;
import atg.security.PasswordHasher;
import atg.security.Persona;

/**
 * A user-directory authority that logs users in: the password given must match the user's
 * password, as hashed by its password hasher (a NullPasswordHasher).
 */
public class UserDirectoryLoginUserAuthority extends UserDirectoryUserAuthority
  implements LoginUserAuthority
{
  private PasswordHasher mPasswordHasher = new NullPasswordHasher();

  public boolean login(atg.security.User pUser, String pLogin, String pPassword, Object pHashKey)
  {
    // A null login or password fails the login without any directory lookup.
    User user = (pLogin == null || pPassword == null) ? null : findUserByLogin(pLogin);
    // The given password is first prepared by hashPasswordForLogin, then checked against the
    // stored password using pHashKey.
    if (user == null || !mPasswordHasher.checkPassword(mPasswordHasher.hashPasswordForLogin(pPassword),
                                                       user.getPassword(), pHashKey))
      return false;
    if (pUser != null) {
      try {
        // If InvalidPersonaException is thrown, the user's personae are left unchanged, yet login
        // still returns true.
        pUser.setPersonae(this, new Persona[] { getPersona(pLogin) });
      }
      catch (InvalidPersonaException exc) {
      }
    }
    return true;
  }
}
