/*
 * Builds an AuthenticationMessage for each login attempt and fires it through the configured
 * DASMessageSource, on portName with the JMS type authenticationMessageType. Nothing is sent
 * unless auditLogin is true. The success and failure wrappers both funnel into
 * sendAuthenticationMessage. On failure, when disableUserName is on, an optional UserValidator
 * lets user names it does not recognize be replaced by defaultUserName. The server name is
 * resolved lazily from the global Nucleus when it is not configured.
 */
package atg.nucleus.dms;

import atg.nucleus.Nucleus;
import atg.service.ServerName;
import atg.userdirectory.UserDirectory;

import java.util.Date;

/**
 * This component sends authentication success/failure message to JMS .
 */
public class AuthenticationMessageTrigger {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/AuthenticationMessageTrigger.java#2 $$Change: 791340 $";

  /*--------------------------------------------------
   * Property "messageSource"
   *--------------------------------------------------*/
  DASMessageSource mMessageSource;
  public void setMessageSource(DASMessageSource pMessageSource) {
    mMessageSource = pMessageSource;
  }
  public DASMessageSource getMessageSource() {
    return mMessageSource;
  }

  /*--------------------------------------------------
   * Property "userValidator"
   *--------------------------------------------------*/
  UserValidator mUserValidator;
  public void setUserValidator(UserValidator pUserValidator) {
    mUserValidator = pUserValidator;
  }
  public UserValidator getUserValidator() {
    return mUserValidator;
  }

  /*--------------------------------------------------
   * Property "auditLogin"
   *--------------------------------------------------*/
  boolean mAuditLogin = false;
  public void setAuditLogin(boolean pAuditLogin) {
    mAuditLogin = pAuditLogin;
  }
  public boolean isAuditLogin() {
    return mAuditLogin;
  }

  /*--------------------------------------------------
   * Property "applicationName"
   *--------------------------------------------------*/
  String mApplicationName;
  public void setApplicationName(String pApplicationName) {
    mApplicationName = pApplicationName;
  }
  public String getApplicationName() {
    return mApplicationName;
  }
  
  /*--------------------------------------------------
   * Property "serverName"
   *--------------------------------------------------*/
  ServerName mServerName;

  public void setServerName(ServerName pServerName) {
  	mServerName = pServerName;
  }

  /**
   * Resolves the ServerName component on first use and caches it. If resolution yields null, the
   * lookup is repeated on the next call, and sendAuthenticationMessage then falls back to an empty
   * server name.
   */
  public ServerName getServerName() {
	if (mServerName == null) {
		mServerName = (ServerName)
			Nucleus.getGlobalNucleus().resolveName (SERVERNAME_COMPONENTPATH);
	}
	return mServerName;
  }
  
  /*--------------------------------------------------
   * Property "disableUserName"
   *--------------------------------------------------*/
  boolean mDisableUserName = false;
  public void setDisableUserName(boolean pDisableUserName) {
    mDisableUserName = pDisableUserName;
  }
  public boolean isDisableUserName() {
    return mDisableUserName;
  }
  
  /*--------------------------------------------------
   * Property "defaultUserName"
   *--------------------------------------------------*/
  protected String mDefaultUserName = "UnknownUser";
  public void setDefaultUserName(String pDefaultUserName) {
    mDefaultUserName = pDefaultUserName;
  }
  public String getDefaultUserName() {
    return mDefaultUserName;
  }
  
  /*--------------------------------------------------
   * Property "portName"
   *--------------------------------------------------*/
  String mPortName = DEFAULT_PORT_NAME;

  public void setPortName(String pPortName) {
    mPortName = pPortName;
  }

  public String getPortName() {
    return mPortName;
  }

  /*--------------------------------------------------
   * Property "authenticationMessageType"
   *--------------------------------------------------*/
  String mAuthenticationMessageType = DEFAULT_AUTHENTICATION_MESSAGE_TYPE;

  public void setAuthenticationMessageType(String pAuthenticationMessageType) {
    mAuthenticationMessageType = pAuthenticationMessageType;
  }

  public String getAuthenticationMessageType() {
    return mAuthenticationMessageType;
  }

  /*--------------------------------------------------
   * Constants
   *--------------------------------------------------*/
  public static final String DEFAULT_PORT_NAME = "Authentication";
  public static final String DEFAULT_AUTHENTICATION_MESSAGE_TYPE =
    "atg.das.Authentication";
  public static final String SERVERNAME_COMPONENTPATH = "/atg/dynamo/service/ServerName";

  /**
   * Returns at once when auditing is off. Otherwise messageSource must be set, because it is
   * dereferenced directly. For example, take a failure for the name guest1 with disableUserName
   * true and a validator that rejects guest1: the message carries UnknownUser and FAILURE.
   */
  public void sendAuthenticationMessage(String pUserName, String pIpAddress, boolean pSuccess) {
    if (!isAuditLogin()) return;
    
    // On failure, unknown user names may be replaced by the default user name
    String userName = pUserName;
    // Success never consults the validator. With no validator configured, the raw name is kept
    // even when disableUserName is on.
    if (!pSuccess && isDisableUserName() && getUserValidator() != null) {
    	if (!getUserValidator().validateUserName(pUserName)) {
    		userName = getDefaultUserName();
    	}
    }
    AuthenticationMessage message = new AuthenticationMessage();
    
    message.setApplicationName(getApplicationName());
    message.setUserName(userName);
    // The event time is the moment of sending, not anything supplied by the caller.
    message.setEventTime(new Date());
    message.setIpAddress(pIpAddress);
    ServerName serverName = getServerName();
    // Stores an empty string rather than null when no ServerName component could be found.
    message.setServerName(serverName == null? "": serverName.getServerName());
    message.setAuthenticationResult(pSuccess? AuthenticationMessage.SUCCESS: AuthenticationMessage.FAILURE);

    // The message source may still drop the message without error if its context or transaction
    // manager is missing or it has not been started.
    mMessageSource.fireObjectMessage(message, getPortName(), getAuthenticationMessageType());
  }

  public void sendAuthenticationSuccessMessage(String pUserName, String pIpAddress) {
	  sendAuthenticationMessage(pUserName, pIpAddress, true);
  }

  public void sendAuthenticationFailureMessage(String pUserName, String pIpAddress) {
	  sendAuthenticationMessage(pUserName, pIpAddress, false);
  }

  
  /**
   * Returns true when the given user name is known; a false result on a failed attempt triggers
   * the default-name substitution.
   */
  public static interface UserValidator {
      public boolean validateUserName(String pUserName);
  }

  public static class UserDirectoryUserValidator implements UserValidator {
      /*------------------------------------------------------------
       * Property "userDirectory"
       *-----------------------------------------------------------*/
      UserDirectory mUserDirectory;
      public void setUserDirectory(UserDirectory pUserDirectory) {
          mUserDirectory = pUserDirectory;
      }
      public UserDirectory getUserDirectory() {
          return mUserDirectory;
      }

      /**
       * Treats a name as valid exactly when the directory finds a user with that login.
       * userDirectory must be set before the first call.
       */
      public boolean validateUserName(String pUserName) {
          return mUserDirectory.findUserByLogin(pUserName) != null;
      }
  }
}
