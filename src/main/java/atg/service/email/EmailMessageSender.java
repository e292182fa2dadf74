package atg.service.email;

import javax.mail.Message;
import javax.mail.Transport;

/**
 * This interface defines methods for opening and closing Transports, and sending email messages for
 * each generated message in implementations of EmailSenders.  You can create your own implementations
 * of an EmailMessageSender.  To use an implementation of an EmailMessageSender that you have created,
 * set it on a component implementing a TransportEmailSender.  For example, for an implementation of
 * atg.service.email.SMTPEmailSender, set atg.service.email.TransportEmailSender.messageSender.
 */
public interface EmailMessageSender
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/email/EmailMessageSender.java#2 $$Change: 768621 $";

  //-------------------------------------

  /**
   * This method opens a Transport.  If the transport is already open, this method is a no-op.
   *
   * @return The open transport.
   * @throws EmailException Any errors while sending the email message.
   */
  public Transport openConnection() throws EmailException;

  /**
   * This method sends an email message to the specified Transport.  This method should not
   * open or close the transport; it should just send the generated message to the open
   * transport.  If the passed transport is in an invalid state, this method can roll back
   * abort and restart the transport, implementation specific.
   *
   * @param pMessage The email message to be sent over the open transport.
   * @param pTransport The transport over which the email message will be sent.
   * @throws EmailException Any errors while sending the email message.
   */
  public void sendEmailMessage( Message pMessage, Transport pTransport) throws EmailException;

  /**
   * This method sends an email message without an open Transport.  The EmailMessageSender implementation
   * must create the necessary Transport internally.  Each type of email message has its needs, so the
   * method implementation is up to the developer of the EmailMessageSender implementation.  This method
   * does not close the created Transport.
   *
   * @param pMessage The message to be sent over generated Transport.
   * @throws EmailException Any errors while sending the email message.
   */
  public void sendEmailMessage( Message pMessage ) throws EmailException;

  /**
   * This method closes the specified Transport. If the transport is already closed, this method
   * is a no-op.
   *
   * @throws EmailException Any errors while sending the email message.
   */
  public void closeConnection( Transport pTransport ) throws EmailException;
}
