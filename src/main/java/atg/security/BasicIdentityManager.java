package atg.security;

import atg.nucleus.GenericService;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This implementation of the {@link atg.security.IdentityManager} interface
 * manages the personae of a single user (or the thread's user) within one
 * user authority.
 */
public class BasicIdentityManager extends GenericService implements IdentityManager {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/security/BasicIdentityManager.java#2 $$Change: 768621 $";

  /**
   * Message texts are loaded once, when the class is loaded. A missing bundle or key fails class
   * initialization.
   */
  private static final ResourceBundle sResources = ResourceBundle.getBundle("atg.security.BasicIdentityManagerResources");

  // Logging messages
  protected static final String LOG_ASSUME_ID_ATTEMPT = sResources.getString("logAssumeIdAttempt");
  protected static final String LOG_ASSUME_LOGIN_ATTEMPT = sResources.getString("logAssumeLoginAttempt");
  protected static final String LOG_ASSUMED_IDENTITY = sResources.getString("logAssumedIdentity");
  protected static final String LOG_AUTHENTICATION_ATTEMPT = sResources.getString("logAuthenticationAttempt");
  protected static final String LOG_LOGGED_OUT = sResources.getString("logLoggedOut");
  protected static final String LOG_LOGIN_QUERY_NOT_SUPPORTED = sResources.getString("logLoginQueryNotSupported");
  protected static final String LOG_MISSING_LOGIN_PERSONA = sResources.getString("logMissingLoginPersona");
  protected static final String LOG_NOT_LOGGED_IN = sResources.getString("logNotLoggedIn");
  protected static final String LOG_PASSWORD_AUTHENTICATED = sResources.getString("logPasswordAuthenticated");
  protected static final String LOG_PASSWORD_AUTHENTICATION_ATTEMPT =
      sResources.getString("logPasswordAuthenticationAttempt");
  protected static final String LOG_PASSWORD_AUTHENTICATION_FAILED =
      sResources.getString("logPasswordAuthenticationFailed");
  protected static final String LOG_PASSWORD_NOT_SUPPORTED = sResources.getString("logPasswordNotSupported");
  protected static final String LOG_UNRECOGNIZED_ID = sResources.getString("logUnrecognizedId");

  //--------------------------------------------------
  // Data members
  //--------------------------------------------------

  /**
   * The user authority to use for managing personae
   */
  private UserAuthority mAuthority;

  /**
   * The user to use.
   */
  private User mUser;

  //--------------------------------------------------
  // Basic Identity Manager methods
  //--------------------------------------------------

  /**
   * Sets the user that this identity manager manages. If none is provided, then
   * the identity manager manages the thread's user.
   */
  public void setUser(User pUser) {
    mUser = pUser;
  }

  /**
   * Sets the user authority whose personae this identity manager manages.
   */
  public void setUserAuthority(UserAuthority pAuthority) {
    mAuthority = pAuthority;
  }

  /**
   * <p>
   * Creates a string that identifies a persona in log messages.
   *
   * @param pPersona
   * @return Returns a string that identifies a persona in log messages.
   */
  protected String getIdentityName(Persona pPersona) {
    // Example: a persona named admin gives "<ID:admin>".
    if (pPersona == null)
      return "<null>";
    return "<ID:" + pPersona.getName() + '>';
  }

  //--------------------------------------------------
  // Methods from atg.security.IdentityManager
  //--------------------------------------------------

  /**
   * Returns the user this identity manager is modifying.
   */
  public User getUser() {
    // With no user set, each call works on the current thread's user, which can differ from one
    // call to the next.
    if (mUser == null)
      return ThreadSecurityManager.currentUser();
    return mUser;
  }

  /**
   *
   * @return the UserAuthority associated with this IdentityManager.
   **/
  public UserAuthority getUserAuthority() {
    return mAuthority;
  }

  /**
   * Assumes the identity of the persona or role whose identifier matches the
   * argument. If the identifier does not exist then the identity is unchanged.
   * Otherwise, the user's persona is changed to be the acquired one, and the
   * user is set as the current thread user.
   *
   * @param pId The persona identifier to assume. It is equivalent to the
   * persona name.
   * @return true if the persona has been assumed.
   */
  public boolean assumeIdentityById(String pId) {
    if (isLoggingDebug())
      logDebug(MessageFormat.format(LOG_ASSUME_ID_ATTEMPT, pId));

    // The persona id is the persona name in this authority.
    Persona userPersona = mAuthority.getPersona(pId);
    if (userPersona == null) {
      if (isLoggingError())
        logError(MessageFormat.format(LOG_UNRECOGNIZED_ID, pId));
      return false;
    }

    // Clear the cached personae and give the user the new persona.
    try {
      // invalidate reads the user's current personae, so it has to run before they are replaced in
      // order to drop the old ones from the cache.
      invalidate();
      getUser().setPersonae(mAuthority, new Persona[] { userPersona });
    }
    catch (InvalidPersonaException exc) {
    }

    // This second pass drops any cached data for the newly assigned persona.
    invalidate();

    // The managed user becomes the thread user, so later security checks on this thread see the
    // new identity.
    ThreadSecurityManager.setThreadUser(getUser());

    if (isLoggingInfo())
      logInfo(MessageFormat.format(LOG_ASSUMED_IDENTITY, getIdentityName(userPersona)));

    return true;
  }

  /**
   * Associates the user attached to this identity manager with a specific
   * persona from the managed user authority, indicated by the given login. If no
   * such persona exists, no action is performed.
   *
   * @param pLogin The login that identifies the user's persona to associate with
   * the user.
   * @return true if the persona has been assumed.
   */
  public boolean assumeIdentityByLogin(String pLogin) {
    if (isLoggingDebug())
      logDebug(MessageFormat.format(LOG_ASSUME_LOGIN_ATTEMPT, pLogin));

    // Lookup by login needs a QueryUserAuthority. Any other authority gives false and does not
    // throw.
    if (!(mAuthority instanceof QueryUserAuthority)) {
      if (isLoggingError())
        logError(LOG_LOGIN_QUERY_NOT_SUPPORTED);
      return false;
    }

    Persona userPersona = ((QueryUserAuthority)mAuthority).getUserPersonaByLogin(pLogin);
    if (userPersona == null) {
      if (isLoggingError())
        logError(MessageFormat.format(LOG_MISSING_LOGIN_PERSONA, pLogin));
      return false;
    }

    try {
      getUser().setPersonae(mAuthority, new Persona[] { userPersona });
    }
    catch (InvalidPersonaException exc) {
    }
    invalidate();

    ThreadSecurityManager.setThreadUser(getUser());

    if (isLoggingInfo())
      logInfo(MessageFormat.format(LOG_ASSUMED_IDENTITY, pLogin));
    return true;
  }

  /**
   * Attempts to authenticate the current or specified user (depending on the
   * implementation), and if successful, assumes an identity associated with the
   * login.
   *
   * <p>
   * Authentication is performed when the user authority of a login type can
   * locate a user persona based on the login information provided and the
   * password matches the provided one.
   *
   * @param pLogin The login attempting to be authenticate.
   * @param pPassword The password to attempt to use to verify this user.
   * @return Returns true if the password has been verified.
   * @exception SecurityException If there is a security configuration error,
   * such as lack of an authority.
   */
  public boolean authenticateByPassword(String pLogin, String pPassword) throws SecurityException {
    if (!checkAuthenticationByPassword(pLogin, pPassword))
      return false;

    // The result of this call is not checked, so a verified password returns true even when no
    // persona matches the login.
    assumeIdentityByLogin(pLogin);
    return true;
  }

  /**
   * Performs the same test as authenticateByPassword(String, String) but does
   * not perform the login assumption.
   *
   * @param pLogin The login attempting to be authenticated.
   * @param pPassword The unencrypted password being verified
   * @param pHashKey The key used to initialize the hasher of the password
   * service.
   * @return Returns true if the password is verified.
   * @exception SecurityException If there is a security configuration error, or
   * an exception occurs while hashing the password.
   */
  public boolean checkAuthenticationByPassword(String pLogin, String pPassword, Object pHashKey) throws SecurityException {
    if (isLoggingDebug())
      logDebug(MessageFormat.format(LOG_AUTHENTICATION_ATTEMPT, pLogin));

    // A missing password capability throws here, whereas the login lookup above returns false.
    if (!(mAuthority instanceof LoginUserAuthority)) {
      if (isLoggingError())
        logError(LOG_PASSWORD_NOT_SUPPORTED);
      throw new SecurityException(LOG_PASSWORD_NOT_SUPPORTED);
    }

    // This looks like a user authority, test the password with the password
    // service.
    LoginUserAuthority authority = (LoginUserAuthority)mAuthority;
    // The salt comes from getPasswordSalt, which is null by default. pHashKey may be null, as the
    // two-argument overload passes it.
    if (!SecurityUtils.checkAuthenticationByPassword(authority, pLogin, pPassword, pHashKey, getPasswordSalt(pLogin))) {
      if (isLoggingWarning())
        logWarning(MessageFormat.format(LOG_PASSWORD_AUTHENTICATION_FAILED, pLogin));
      return false;
    }

    if (isLoggingInfo())
      logInfo(MessageFormat.format(LOG_PASSWORD_AUTHENTICATED, pLogin));

    return true;
  }

  /**
   * <p>
   * Performs the same test as authenticateByPassword(String, String) but does
   * not perform the login assumption.
   *
   * @param pLogin
   * @param pPassword
   * @return Returns true if the password is verified.
   * @exception SecurityException If there is a security configuration error, or
   * an exception occurs while hashing the password.
   */
  public boolean checkAuthenticationByPassword(String pLogin, String pPassword) throws SecurityException {
    // Passes no hash key.
    return checkAuthenticationByPassword(pLogin, pPassword, null);
  }

  /**
   * Logs out all roles from the user and clears all the cached roles, as well as
   * removing the user from the thread security context.
   */
  public void logout() {
    User user = getUser();

    // If nobody is logged in, then return info about this.
    if (isLoggingDebug()) {
      if (user == null)
        logDebug(LOG_NOT_LOGGED_IN);
      else {
        Persona[] personae = user.getPersonae(mAuthority);
        if (personae == null || personae.length == 0)
          logDebug(LOG_NOT_LOGGED_IN);
      }
    }

    if (user == null)
      return;

    // Personae are read before they are cleared so the log can name the first one. With none, a
    // one-slot array holding null makes the message show "<null>".
    Persona[] userPersonae = user.getPersonae(mAuthority);
    if (userPersonae == null || userPersonae.length == 0)
      userPersonae = new Persona[1];

    // clear the cache
    invalidate();

    // Setting personae to null clears the user's personae for this authority
    try {
      // Must come after invalidate, which needs the user's personae still in place to know what to
      // evict.
      user.setPersonae(mAuthority, null);
    }
    catch (InvalidPersonaException exc) {
    }

    // The thread user is cleared even when the managed user was set explicitly.
    ThreadSecurityManager.clearThreadUser();

    if (isLoggingInfo())
      logInfo(MessageFormat.format(LOG_LOGGED_OUT, getIdentityName(userPersonae[0])));
  }

  /**
   * checks if the caller is logged in.
   *
   * @return true if the user's personae is not empty
   */
  public boolean isLoggedIn() {
    // A null array and an empty array both mean not logged in.
    User user = getUser();
    if (user == null)
      return false;
    Persona[] userPersonae = user.getPersonae(mAuthority);
    return (userPersonae != null && userPersonae.length > 0);
  }

  /**
   * Clears all authorization cached information from the user authority managed
   * by this identity manager. If the managed authority is not a caching
   * authority, then no action is performed.
   */
  public void invalidate() {
    // The caching test applies to the authority returned by SecurityUtils.baseUserAuthority, not
    // to mAuthority itself.
    UserAuthority authority = SecurityUtils.baseUserAuthority(mAuthority);
    if (!(authority instanceof CachingUserAuthority))
      return;

    // Invalidate all the user's personae that were accessed through this
    // authority.
    Persona[] userPersonae = getUser().getPersonae(authority);
    if (userPersonae == null)
      return;

    for (int i = 0; i < userPersonae.length; i++)
      ((CachingUserAuthority)authority).invalidatePersona(userPersonae[i]);
  }

  /**
   * This method should be overridden if a password hasher is used that depends
   * on one or more fields of a user records such as the login or e-mail, which
   * are unavailable to the password hasher service.</P>
   *
   * @param pLogin The login identifier of the user to authenticate.
   * @return The salt to apply to the password. The default implementation always
   * returns null.
   */
  protected String getPasswordSalt(String pLogin) {
    // Override this to give a per-user salt, for example one taken from a field of the user's
    // record.
    return null;
  }
}  // BasicIdentityManager
