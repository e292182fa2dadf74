/*
 * Verifies an admin account's current password and replaces it with a new one, also recording the
 * update time and adding the old password to the password history. changePassword looks up the
 * account through the repository account manager and checks the current password with that
 * manager's hasher. It then checks the confirmation and, if the checker is enabled, the password
 * rules, before storing the encrypted new password. Each failure puts a message in failureReason
 * and returns false. failureReason is one field shared by every call on an instance. The manager,
 * checker and previous-password manager must all be set before changePassword is called.
 */
package atg.security;

import atg.beans.PropertyNotFoundException;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.servlet.ServletUtil;

import java.util.Calendar;

/**
 * Changes the password of an admin account after checking the current one.
 */
public class AdminChangePasswordService extends GenericService {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AdminChangePasswordService.java#2 $$Change: 768621 $";

  /**
   * Name of the bundle from which localized failure messages are loaded, using the current user's
   * locale.
   */
  public static String RESOURCE_BUNDLE = "atg.security.SecurityResources";

  /**
   ** Repository Account Manager.
   **/
  private RepositoryAccountManager mRepositoryAccountManager;
  public RepositoryAccountManager getRepositoryAccountManager() {
    return mRepositoryAccountManager;
  }
  public void setRepositoryAccountManager(RepositoryAccountManager pRepositoryAccountManager) {
    mRepositoryAccountManager = pRepositoryAccountManager;
  }

  /**
   ** PasswordRuleChecker for admin change password.
   **/
  private PasswordRuleChecker mAdminPasswordChecker;
  public PasswordRuleChecker getAdminPasswordChecker() {
    return mAdminPasswordChecker;
  }
  public void setAdminPasswordChecker(PasswordRuleChecker pAdminPasswordChecker) {
    mAdminPasswordChecker = pAdminPasswordChecker;
  }

  /**
   ** PreviousNPasswordManager for admin change password.
   **/
  private PreviousNPasswordManager mAdminPreviousNPasswordManager;
  public PreviousNPasswordManager getAdminPreviousNPasswordManager() {
    return mAdminPreviousNPasswordManager;
  }
  public void setAdminPreviousNPasswordManager(PreviousNPasswordManager pAdminPreviousNPasswordManager) {
    mAdminPreviousNPasswordManager = pAdminPreviousNPasswordManager;
  }

  /**
   * Last reason for failure.
   **/
  private String failureReason = "";
  public String getFailureReason() {
    return failureReason;
  }

  /**
   * Changes the password of the given account. Returns false and sets the
   * failure reason if the change is not possible.
   */
  public boolean changePassword(String username, String currentPassword, String newPassword, String confirmNewPassword) {

    // get account
    Account acct = mRepositoryAccountManager.getAccount(username);
    // An unknown username stops the method before any password hashing is done.
    if (acct == null) {
      failureReason = ResourceUtils.getBundle(RESOURCE_BUNDLE, ServletUtil.getUserLocale()).getString("adminUsernameDoesNotExist");
      return false;
    }

    // check current password
    PasswordHasher ph = mRepositoryAccountManager.getPasswordHasher();
    boolean currentPasswordCorrect = false;
    // A PasswordHasher2 also takes the username, both when hashing the typed password and when
    // comparing it. Other hashers use the forms without the username. The stored hash is read from
    // the account attribute named by the manager's password property.
    if (ph instanceof PasswordHasher2) {
      currentPasswordCorrect = ((PasswordHasher2)ph).checkPassword(username, ((PasswordHasher2)ph).hashPasswordForLogin(username, currentPassword), acct.getAttribute(mRepositoryAccountManager.getPasswordProperty()), ph.getPasswordHashKey());
    } else {
      currentPasswordCorrect = ph.checkPassword(ph.hashPasswordForLogin(currentPassword), acct.getAttribute(mRepositoryAccountManager.getPasswordProperty()), ph.getPasswordHashKey());
    }

    if (!currentPasswordCorrect) {
      failureReason = ResourceUtils.getBundle(RESOURCE_BUNDLE, ServletUtil.getUserLocale()).getString("adminCurrentPasswordIncorrect");
      return false;
    }

    // check that the confirmation matches the new password
    if (confirmNewPassword != null && !confirmNewPassword.equals(newPassword)) {
      // A null confirmation skips this check entirely, so only a non-null mismatch fails. Unlike
      // the earlier messages, this one is fixed English text.
      failureReason = "New password and confirmation do not match.";
      return false;
    }

    // check new password
    if (mAdminPasswordChecker.isEnabled() && !mAdminPasswordChecker.checkRules(newPassword, null)) {
      // When the checker is disabled, every new password passes. When a rule fails, the
      // description of the last rule checked becomes the failure reason.
      failureReason = mAdminPasswordChecker.getLastRuleCheckedDescription();
      return false;
    }

    // set password on account
    String password = null;
    // Encrypts with the same hasher branching that was used to check the current password.
    if (ph instanceof PasswordHasher2) {
      password = ((PasswordHasher2)ph).encryptPassword(username, newPassword);
    } else {
      password = ph.encryptPassword(newPassword);
    }
    // The password attribute is written first, so if a later step throws, the stored password has
    // already changed even though false is returned.
    try {
      acct.setAttribute(mRepositoryAccountManager.getPasswordProperty(), password);
      //set lastPasswordUpdate as current time
      MutableRepositoryItem ri = (MutableRepositoryItem)mRepositoryAccountManager.getAccountItem(username, mRepositoryAccountManager.getLoginDescriptorName());
      Calendar cal = Calendar.getInstance();
      // Records the present moment, taken from the default calendar, on the mutable repository
      // item for the login descriptor.
      ri.setPropertyValue(mRepositoryAccountManager.getLastPasswordUpdatePropertyName(), cal.getTime());
      String currentHashed = null;
      // Re-encrypts the typed current password rather than reusing the stored value, then passes
      // it to the previous-password manager for the history.
      if (ph instanceof PasswordHasher2) {
        currentHashed = ((PasswordHasher2)ph).encryptPassword(username, currentPassword);
      } else {
        currentHashed = ph.encryptPassword(currentPassword);
      }
      //add current password into previous passwords
      mAdminPreviousNPasswordManager.updatePreviousPasswordsProperty(ri, currentHashed);
    } catch (InvalidAttributeException e) {
      // The warning is logged only when warning logging is on, but the failure reason is always
      // set.
      String msg = "Unable to set password property.";
      if (isLoggingWarning()) {
        logWarning(msg);
      }
      failureReason = msg;
      return false;
    } catch (PropertyNotFoundException e) {
      // Raised when the item lacks the previous-passwords or last-update property.
      String msg = "Unable to set previous password property.";
      if (isLoggingWarning()) {
        logWarning(msg);
      }
      failureReason = msg;
      return false;
    }

    // Reached only after every step succeeds. failureReason is not cleared, so it still holds the
    // text of any earlier failure.
    return true;
  }

}
