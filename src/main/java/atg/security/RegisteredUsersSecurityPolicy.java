package atg.security;

/**
 * This security policy grants access rights based on the current thread user.
 * If the current user has one or more personae in this user authority, then the
 * user is considered a registered user. If there is no such user, then access
 * rights are not granted, though individual Objects with more specific security
 * policies are free to grant access. <p>
 *
 */

public class RegisteredUsersSecurityPolicy extends StandardSecurityPolicy {

  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/RegisteredUsersSecurityPolicy.java#2 $$Change: 768621 $";

  /**
   * Registration is judged only against personae from this authority.
   */
  private UserAuthority mAuthority;

  /**
   * Get user authority.
   */
  public UserAuthority getUserAuthority() {
    return mAuthority;
  }

  /**
   * Set user authority.
   */
  public void setUserAuthority(UserAuthority pAuthority) {
    mAuthority = pAuthority;
  }



  /**
   * Get the current user. To obtain a user context other than that of the
   * current thread, override this method. <p>
   */
  protected User getCurrentUser() {
    return ThreadSecurityManager.currentUser();
  }


  /**
   * Test if the specified user is considered a registered user.
   */
  protected boolean isRegisteredUser(User pUser) {
    // A null user falls back to the thread's current user. If that is also null, the user counts
    // as not registered.
    if (pUser == null)
      pUser = getCurrentUser();
    if (pUser == null)
      return false;
    // Registered means holding at least one persona in this authority. A null or empty result
    // means not registered.
    Persona userPersonae[] = pUser.getPersonae(mAuthority);
    if (userPersonae != null && userPersonae.length > 0)
      return true;
    return false;
  }


  /**
   * Test whether the pUser has access for the specified access right pRight
   * upon an arbitrary object pObject. In this implementation, if the specified
   * pUser is not considered a registered user, then no access is granted.
   * However, this does not prevent individual components from making their
   * own access decisions. If the pUser is a registered user, then access is
   * granted unless the access check denies it.
   */
  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException
  {
    // An unregistered user is refused without consulting checkAccess. For a registered user, any
    // result other than deny grants access.
    if (!isRegisteredUser(pUser))
      return false;
    // 2 is the deny result of checkAccess
    return checkAccess(pObject, pUser, pRight) != 2;
  }

}
