package atg.service.email;

import java.util.EventListener;

/**
 * An EmailListener may be passed into the sendEmailEvent method of several classes.  These resources
 * will generate EmailEvents that will be sent to any listeners that may have been set on the object.
 * EmailListeners will receive EmailEvents both before and after a message has been sent.  The possible
 * EmailEvent types are:  TYPE_PRE_SEND and TYPE_POST_SEND.
 */
public interface EmailListener extends EventListener
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/email/EmailListener.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * This method is called when an event for sending an e-mail is fired, either before the message
   * is sent (TYPE_PRE_SEND) or after the message is sent (TYPE_POST_SEND)
   * @param pEvent the EmailEvent containing information about the message
   * @throws EmailException if there was a problem with sending the message
   * @beaninfo description: The event used to specify information about the message.
   */
  public abstract void sendEmailEvent(EmailEvent pEvent) throws EmailException;
}
