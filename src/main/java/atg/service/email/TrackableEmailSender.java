package atg.service.email;

import java.util.Map;

/**
 * The TrackableEmailSender will allows you to send e-mail with tracking data, which allows you to
 * obtain information about the e-mail recipient through use of the atg.servlet.EmailClickEventServlet.
 * Classes that implement a TrackableEmailSender should allow sending of mail with the values for the
 * tracking data being stored in the message as a Map.
 */
public interface TrackableEmailSender extends EmailSender
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/email/TrackableEmailSender.java#2 $$Change: 768621 $";

  //-------------------------------------

  /**
   * Send an email message to a user.
   * @param pFromAddress the from email address
   * @param pToAddress the email address to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   * @param pCcAddresses the list of email addresses to cc to
   * @param pTrackingData information that will be saved to be used in the mail tracking process
   */
  public void sendEmailMessage( String pFromAddress,
                                String pToAddress,
                                String pSubject,
                                String pBody,
                                String[] pCcAddresses,
                                Map pTrackingData )
    throws EmailException;

  /**
   * Send an email message to multiple users.
   * @param pFromAddress the from email address
   * @param pToAddresses the list of email addresses to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   * @param pCcAddresses the list of email addresses to cc to
   * @param pTrackingData information that will be saved to be used in the mail tracking process
   */
  public void sendEmailMessage( String pFromAddress,
                                String[] pToAddresses,
                                String pSubject,
                                String pBody,
                                String[] pCcAddresses,
                                Map pTrackingData )
    throws EmailException;


}
