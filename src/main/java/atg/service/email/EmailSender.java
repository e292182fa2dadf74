package atg.service.email;

/**
 * EmailSender defines methods that provide a simple way to send an e-mail message.  Classes that
 * implement this interface define logic for sending an email message.  The SMTPMessageSender class
 * is used by default.  To use a different implementation just set the new class as the messageSender
 * for the TransportEmailSender.
 */
public interface EmailSender
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/email/EmailSender.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Send an e-mail message.
   * @param pFromAddress the from email address
   * @param pToAddress the email address to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   */
  public void sendEmailMessage( String pFromAddress,
                                String pToAddress,
                                String pSubject,
                                String pBody )
    throws EmailException;

  /**
   * Send an e-mail message.
   * @param pFromAddress the from email address
   * @param pToAddresses the list of email addresses to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   */
  public void sendEmailMessage( String pFromAddress,
                                String[] pToAddresses,
                                String pSubject,
                                String pBody )
    throws EmailException;

  /**
   * Send an e-mail message.
   * @param pFromAddress the from email address
   * @param pToAddress the email address to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   * @param pCcAddress the email address to cc
   */
  public void sendEmailMessage( String pFromAddress,
                                String pToAddress,
                                String pSubject,
                                String pBody,
                                String pCcAddress )
    throws EmailException;

  /**
   * Send an e-mail message.
   * @param pFromAddress the from email address
   * @param pToAddress the email address to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   * @param pCcAddresses the list of email addresses to cc to
   */
  public void sendEmailMessage( String pFromAddress,
                                String pToAddress,
                                String pSubject,
                                String pBody,
                                String[] pCcAddresses )
    throws EmailException;

  /**
   * Send an e-mail message.
   * @param pFromAddress the from email address
   * @param pToAddresses the list of email addresses to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   * @param pCcAddress the email address to cc
   */
  public void sendEmailMessage( String pFromAddress,
                                String[] pToAddresses,
                                String pSubject,
                                String pBody,
                                String pCcAddress )
    throws EmailException;

  /**
   * Send an e-mail message.
   * @param pFromAddress the from email address
   * @param pToAddresses the list of email addresses to send to
   * @param pSubject the email subject line
   * @param pBody the email body
   * @param pCcAddresses the list of email addresses to cc
   */
  public void sendEmailMessage( String pFromAddress,
                                String[] pToAddresses,
                                String pSubject,
                                String pBody,
                                String[] pCcAddresses )
    throws EmailException;
}
