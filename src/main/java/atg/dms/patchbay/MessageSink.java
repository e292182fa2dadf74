package atg.dms.patchbay;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * A component that receives JMS messages from the patch bay, on the input
 * ports the definition file gives it.
 */
public interface MessageSink
{
  /** Called with each message arriving at input port pPortName */
  public void receiveMessage(String pPortName, Message pMessage)
    throws JMSException;
}
