package atg.security;

/**
 * Holds the current User for a caller. Every assume, authenticate and logout call replaces that
 * User instead of changing it in place. The checkAuthenticationByPassword variants only test
 * credentials and leave the current User as it is. The hash-key variant decrypts the password with
 * pHashKey before comparing it. isLoggedIn separates named users from anonymous ones, and
 * invalidate releases state so it can be garbage collected.
 */
public interface IdentityManager
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/IdentityManager.java#2 $$Change: 768621 $";

  // -------------------------------------
  /** 
   * Return current User instance
   **/
  User getUser();

  // -------------------------------------
  /**
   * Return current UserAuthority instance.
   **/

  UserAuthority getUserAuthority();

  // -------------------------------------
  /**
   * Looks up a valid principal for the specified identity.
   * Replaces the current User instance with a new one with a current
   * Persona set derived from the given identity.
   **/
  boolean assumeIdentityById(String pId);

  // -------------------------------------
  /**
   * Looks up a valid principal for the specified identity.
   * Replaces the current User instance with a new one with a current
   * Persona set derived from the given identity.
   **/

  boolean assumeIdentityByLogin(String pLogin);

  // -------------------------------------
  /**
   * Replaces the current User instance with a new one for pLogin and
   * pPassword, if such a valid principal is known to the UserAuthority.
   *
   * @param pLogin The login ID
   * @param pPassword The corresponding password
   *
   * @return boolean
   **/

  public boolean authenticateByPassword (String pLogin,
          String pPassword)
    throws SecurityException;

  // -------------------------------------

  /**
   * Checks if pLogin/pPassword is a valid principal known to the IdentityManagers
   * UserAuthority.
   *
   * @param pLogin The login ID
   * @param pPassword The corresponding password
   *
   * @return boolean
   **/

  public boolean checkAuthenticationByPassword (String pLogin,
          String pPassword)
    throws SecurityException;

  // -------------------------------------
  /**
   * Checks if pLogin/pPassword is a valid principal known to the IdentityManagers
   * UserAuthority.
   *
   * @param pLogin The login ID
   * @param pPassword The corresponding password
   * @param pHashKey A key to use for decrypting pPassword
   * before checking it against the authorities record
   *
   * @return boolean
   **/
  public boolean checkAuthenticationByPassword (String pLogin,
          String pPassword,Object pHashKey)
    throws SecurityException;

  // -------------------------------------
  /**
   * Replaces the current User instance with one of the same type but empty.
   **/

  void logout();

  // -------------------------------------
  /**
   * Checks if this is a non-anonymous `signed-on' user.
   *
   * @return boolean
   **/

  boolean isLoggedIn();

  // -------------------------------------
  /**
   * Allow for garbage collection.
   **/

  void invalidate();

}
