package atg.security;

/**
 * A user authority that checks a login and password.
 */
public interface LoginUserAuthority extends UserAuthority
{
  /**
   * Checks pPassword for pLogin and, if it is right, gives pUser the
   * persona of that login in this authority.
   *
   * @param pUser the user who logs in
   * @param pLogin the login name
   * @param pPassword the clear-text password
   * @param pHashKey a value the password hasher takes as part of the hash, or null
   * @return true if the login succeeded
   */
  public boolean login(User pUser, String pLogin, String pPassword, Object pHashKey);
}
