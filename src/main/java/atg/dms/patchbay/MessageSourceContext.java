package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * What a MessageSource sends through: the output ports the patch bay's
 * definition file gives it, each bound to one or more destinations.
 */
public interface MessageSourceContext
{
  /** Creates an ObjectMessage for sending on port pPortName */
  public ObjectMessage createObjectMessage(String pPortName)
    throws JMSException;

  /** Sends pMessage to every destination of output port pPortName */
  public void sendMessage(String pPortName, Message pMessage)
    throws JMSException;
}
