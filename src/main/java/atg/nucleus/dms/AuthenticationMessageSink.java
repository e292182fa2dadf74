/*
 * Receives JMS messages delivered to this patch bay message sink and passes on the authentication
 * messages among them. A message is forwarded only when its JMS type equals authenticationJMSType.
 * The payload is then handed to the registered data listeners through sendDataItem.
 */
package atg.nucleus.dms;

import atg.dms.patchbay.MessageSink;
import atg.service.datacollection.GenericDataListenerService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class AuthenticationMessageSink extends GenericDataListenerService
  implements MessageSink
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/AuthenticationMessageSink.java#2 $$Change: 791340 $";

  /*---------------------------------------------------------
   * Property "authenticationJMSType"
   *---------------------------------------------------------*/
  String mAuthenticationJMSType;

  public void setAuthenticationJMSType(String pAuthenticationJMSType) {
    mAuthenticationJMSType = pAuthenticationJMSType;
  }

  public String getAuthenticationJMSType() {
    return mAuthenticationJMSType;
  }

  /**
   * The port name is ignored, and messages of any other type are dropped without logging. The
   * incoming JMS type must be non-null, and a matching message must be an ObjectMessage holding an
   * AuthenticationMessage, or the cast below fails.
   */
  public synchronized void receiveMessage (String pPortName,
                                      Message pMessage)
      throws JMSException
  {
      String type = pMessage.getJMSType();
      if (type.equals (getAuthenticationJMSType())) {
          ObjectMessage oMessage = (ObjectMessage) pMessage;
          AuthenticationMessage authenticationMessage =
              (AuthenticationMessage) oMessage.getObject();
          if (isLoggingDebug())
              logDebug ("AuthenticationMessageSink received AuthenticationMessage = " + authenticationMessage.toStringProperties());
          sendDataItem (authenticationMessage);
      }
  }
}
