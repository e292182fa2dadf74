package atg.security;

import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * A class that resets the contents of an account manager
 * from the accounts of another account manager.
 */
public class AccountResetter extends GenericService
  implements AccountTypes
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AccountResetter.java#2 $$Change: 768621 $";

  /**
   * The message patterns are read once, when the class loads. A missing key throws
   * MissingResourceException at that point.
   */
  private static final ResourceBundle sResources =
    ResourceBundle.getBundle("atg.security.ResetterResources",
				      LangLicense.getLicensedDefault());

  private static final String ACCOUNT_TYPE_MISMATCH =
    sResources.getString("accountTypeMismatch");

  private static final String BAD_ATTRIBUTE =
    sResources.getString("badAttribute");

  private static final String CANNOT_CREATE_ACCOUNT =
    sResources.getString("cannotCreateAccount");

  private static final String CREATED_ACCOUNT =
    sResources.getString("createdAccount");

  private static final String NO_ACCOUNTS_TO_RESET =
    sResources.getString("noAccountsToReset");

  private static final String NO_TEMPLATE_ACCOUNT =
    sResources.getString("noTemplateAccount");

  private static final String RESETTING_ACCOUNT =
    sResources.getString("resettingAccount");

  private static final String RESET_PASSWORD =
    sResources.getString("resetPassword");

  private AccountManager fromManager;
  private AccountManager toManager;
  private String[] accounts;
  private boolean encryptPasswords;

  /**
   * Returns the names of the accounts that should
   * be reset.
   */
  public String[] getAccounts()
  {
    return accounts;
  }

  /**
  * Sets the names of the accounts to be reset.
  */
  public void setAccounts(String[] accounts)
  {
    this.accounts = accounts;
  }

  /**
   * Returns true if passwords should be encrypted.
   */
  public boolean getEncryptPasswords()
  {
    return this.encryptPasswords;
  }

  /**
   * Sets the boolean value indicating whether the accountResetter should
   * encrypt passwords copied from the from manager to the to manager.
   * This should only be true if the application uses an encrypted password
   * repository.
   */
  public void setEncryptPasswords(boolean bEncrypt)
  {
    this.encryptPasswords = bEncrypt;
  }
  
  /**
   * Returns the AccountManager to use as the source of all account
   * settings.
   */
  public AccountManager getFromManager()
  {
    return this.fromManager;
  }

  /**
   * Sets the AccountManager to use.
   */
  public void setFromManager (AccountManager newManager)
  {
    this.fromManager = newManager;
  }

  /**
   * Returns the AccountManager to modify in order to establish
   * account settings.
   */
  public AccountManager getToManager()
  {
    return this.toManager;
  }

  /**
   * Sets the AccountManager to manipulate.
   */
  public void setToManager (AccountManager newManager)
  {
    this.toManager = newManager;
  }

  /**
   * Returns true if the account has the corresponding group
   * in its list of groups.
   */
  private boolean hasGroup (Account account, String groupName)
  {
    // Uses an exact, case-sensitive match, and groupName must not be null.
    Iterator groupIter = account.listGroups();

    while (groupIter.hasNext()) {
      String n = (String)groupIter.next();
      if (groupName.equals(n)) return true;
    }
    return false;
  }

  /**
   * Resets an account's attributes to match the attributes
   * defined in its template account entry in the from
   * AccountManager.
   *
   * @param name The name of the account to reset.
   * @param toManager The manager to use in resetting the account.
   */
  private void resetAccount (String name, AccountManager toManager)
  {
    Account account;
    Account templateAccount;

    // The from manager is authoritative. A name it does not know is logged and skipped, which
    // leaves any account of that name in the target untouched.
    templateAccount = fromManager.getAccount(name);
    if (templateAccount == null) {
      if (isLoggingError()) {
        logError(MessageFormat.format(NO_TEMPLATE_ACCOUNT,
                                      name));
      }
      return;
    }

    account = toManager.getAccount(name);

    // A target account of the wrong type cannot be converted, so it is removed and recreated from
    // the template. A failed removal is ignored; only a failed create stops the reset of this
    // account.
    if (account == null ||
        account.getAccountType() != templateAccount.getAccountType()) {

      if (account != null) {

        if (isLoggingError()) {
          logError(MessageFormat.format(ACCOUNT_TYPE_MISMATCH,
                                        name));
        }
        try {
          toManager.removeAccount(name);
        } catch (SecurityException exc) {}
      }

      try {
        // A new account takes all template attributes at once. An existing account of the right
        // type keeps its attributes, except that a login account has its password reset below.
        account = toManager.createAccount(name,
                                          templateAccount.getAccountType(),
                                          templateAccount.getAttributes());
      } catch (SecurityException exc) {
        if (isLoggingError()) {
          logError(MessageFormat.format(CANNOT_CREATE_ACCOUNT,
                                        name),
                   exc);
        }
        return;
      }
      if (isLoggingInfo()) {
        logInfo (MessageFormat.format(CREATED_ACCOUNT,
                                   name));
      }
    } else if (account.getAccountType() == LOGIN_ACCOUNT) {
      // Reset the password when resetting an existing login account
      resetPassword(toManager, account, templateAccount);
      if (isLoggingInfo()) {
        logInfo (MessageFormat.format(RESET_PASSWORD,
                                   name));
      }
    }

    // Each group the template belongs to is reset first, so that it exists in the target before
    // this account joins it. Nothing records which groups were already reset, so a group shared by
    // several accounts is reset again for each one.
    Iterator dependentAccountIter = templateAccount.listGroups();
    while (dependentAccountIter.hasNext()) {
      String dependentAccountName = (String)dependentAccountIter.next();
      resetAccount (dependentAccountName, toManager);

      // Groups are only ever added here. A group that the target account holds but the template
      // lacks is kept.
      if (! hasGroup(account, dependentAccountName)) {
        try {
          account.addGroup(dependentAccountName);
        } catch (SecurityException exc) {
          // If we cannot add the group here, there is little we can do.
        }
      }
    }
  }

  /**
   * Resets the password property for an account
   *
   * @param toManager The manager to use in resetting the account.
   * @param account The account to modify.
   * @param templateAccount The source account to use for resetting
   *    the password (may be retrieved from a different account manager).
   */
  private void resetPassword (AccountManager toManager, Account account,
                              Account templateAccount)
  {
    // Each manager may use a different password attribute name, so both must be defined. Otherwise
    // the password is left as it is.
    String passwordAttr = toManager.getPasswordAttribute();
    String templatePasswordAttr = fromManager.getPasswordAttribute();
    if (passwordAttr == null || templatePasswordAttr == null) {
      return;
    }
    try {
      String passwordValue = templateAccount.getAttribute(templatePasswordAttr);

      // Note: If the application uses an encrypted password repository, then the
      //       password retrieved from the template account has to be encrypted
      //       before storing it in the target account manager.
      if (encryptPasswords) {
        // A PasswordHasher2 also receives the account name, so its hash can depend on the login
        // name; a plain hasher sees only the password. With no hasher, the value is stored exactly
        // as read.
        PasswordHasher hasher = toManager.getPasswordHasher();
        if (hasher != null) {
          if (hasher instanceof PasswordHasher2) {
            passwordValue =
              ((PasswordHasher2)hasher).encryptPassword(account.getAccountName(), passwordValue);
          }
          else {
            passwordValue = hasher.encryptPassword(passwordValue);
          }
        }
      }

      account.setAttribute(passwordAttr, passwordValue);
    } catch (InvalidAttributeException exc) {
      if (isLoggingError()) {
        logError (MessageFormat.format(BAD_ATTRIBUTE,
                                       passwordAttr,
                                       account.getAccountName()));
      }
    }
  }

  /**
   * Called when the service is started, to do the account resetting.
   */
  @Override
  public void doStartService()
  {
    // Accounts are reset in array order. A null or empty list only logs a message and changes
    // nothing.
    if (accounts != null && accounts.length != 0) {
      for (int i = 0; i < accounts.length; i++) {
        if (isLoggingInfo()) {
          logInfo (MessageFormat.format(RESETTING_ACCOUNT,
                                     accounts[i]));
        }
        resetAccount(accounts[i], toManager);
      }
    } else {
      if (isLoggingInfo()) {
        logInfo (NO_ACCOUNTS_TO_RESET);
      }
    }
  }

}
