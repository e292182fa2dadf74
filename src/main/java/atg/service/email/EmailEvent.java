/*
 * An event object that carries only the sender of the message as its source and holds no message
 * data.
 */
package atg.service.email;

import java.util.EventObject;

/**
 * The event an EmailListener receives before and after a message is sent.
 */
public class EmailEvent extends EventObject
{
  /**
   * @param pSource the object that sends the message
   */
  public EmailEvent(Object pSource)
  {
    super(pSource);
  }
}
