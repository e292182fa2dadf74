/*
 * Carries one authentication outcome (application, user, event time, client IP, server and a
 * SUCCESS or FAILURE result) as a serializable DAS message. It also renders these fields as one
 * tab-separated line. The fields are filled by plain setters. toStringProperties reads all of them
 * at once, so every field, and the event time above all, should be set before the message is
 * printed or logged.
 */
package atg.nucleus.dms;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JMS message for user authentication success and failure.
 */
public class AuthenticationMessage extends DASMessage {

  /**
   * Fixed so that instances serialized into an object message by the sender still deserialize on
   * the receiving side after the class is recompiled.
   */
  private static final long serialVersionUID = 1700689157722192933L;

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/AuthenticationMessage.java#2 $$Change: 791340 $";

  /**
   * The only two values the trigger stores in authenticationResult, chosen from its success flag.
   */
  public static final String SUCCESS = "SUCCESS";
  public static final String FAILURE = "FAILURE";
  
  /*------------------------------------------------------------
   * Property "applicationName"
   *------------------------------------------------------------*/
  String mApplicationName;
  public void setApplicationName(String pApplicationName) {
  	mApplicationName = pApplicationName;
  }
  public String getApplicationName() {
	return mApplicationName;
  }

  /*------------------------------------------------------------
   * Property "userName"
   *------------------------------------------------------------*/
  String mUserName;
  public void setUserName(String pUserName) {
	mUserName = pUserName;
  }
  public String getUserName() {
	return mUserName;
  }

  /*------------------------------------------------------------
   * Property "eventTime"
   *------------------------------------------------------------*/
  Date mEventTime;
  public void setEventTime(Date pEventTime) {
	mEventTime = pEventTime;
  }
  public Date getEventTime() {
	return mEventTime;
  }

  /*------------------------------------------------------------
   * Property "serverName"
   *------------------------------------------------------------*/
  String mServerName;
  public void setServerName(String pServerName) {
	mServerName = pServerName;
  }
  public String getServerName() {
	return mServerName;
  }

  /*------------------------------------------------------------
   * Property "ipAddress"
   *------------------------------------------------------------*/
  String mIpAddress;
  public void setIpAddress(String pIpAddress) {
	mIpAddress = pIpAddress;
  }
  public String getIpAddress() {
	return mIpAddress;
  }

  /*------------------------------------------------------------
   * Property "authenticationResult"
   *------------------------------------------------------------*/
  String mAuthenticationResult;
  public void setAuthenticationResult(String pAuthenticationResult) {
	mAuthenticationResult = pAuthenticationResult;
  }
  public String getAuthenticationResult() {
	return mAuthenticationResult;
  }
  
  /**
   * One formatter shared by every instance: month/day/year, 24-hour time, then a numeric zone
   * offset such as +0100.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss Z");


  /**
   * Joins the fields with tabs in a fixed order: application, formatted time, IP, server, user
   * name in double quotes, result. A null string field is appended as the text null, but eventTime
   * must be non-null because the formatter cannot format a null date.
   */
  @Override
  protected String toStringProperties() {
	StringBuilder sb = new StringBuilder();
	sb
		.append(getApplicationName())
		.append("\t")
		.append(sdf.format(getEventTime()))
		.append("\t")
		.append(getIpAddress())
		.append("\t")
		.append(getServerName())
		.append("\t")
		.append("\"")
		.append(getUserName())
		.append("\"")
		.append("\t")
		.append(getAuthenticationResult())
		;
	return sb.toString();
  }
}
