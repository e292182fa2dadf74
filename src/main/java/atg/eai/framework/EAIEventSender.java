package atg.eai.framework;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.eai.framework.routing.EAIRoute;
import atg.eai.framework.routing.EAIRoutingManager;
import atg.nucleus.GenericService;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * An EAIEventSender sends EAI envelopes as JMS object messages through the
 * incoming and outgoing ports of its DMS message source context.
 *
 */
public class EAIEventSender
  extends GenericService
  implements MessageSource
{
  //-------------------------------------
  /**
   * class version string
   **/
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIEventSender.java#2 $$Change: 768621 $";


  /**
   * mSendingMessages starts false, so nothing is sent until startMessageSource is called.
   */
  MessageSourceContext mDmsCtx;
  boolean mSendingMessages;
  EAIRoutingManager mRoutingMgr;

  public boolean isSendingMessages() { return mSendingMessages; }
  public MessageSourceContext getMessageSourceContext() { return mDmsCtx; }

  public EAIRoutingManager getRoutingManager() { return mRoutingMgr; }
  public void setRoutingManager(EAIRoutingManager mgr) { mRoutingMgr = mgr; }

  public void setMessageSourceContext(MessageSourceContext pContext) { mDmsCtx = pContext; }
  public void startMessageSource() { mSendingMessages = true; }
  public void stopMessageSource() { mSendingMessages = false; }


  //-------------------------------------
  /**
   * Send incoming messages through the incoming port
   **/
  void sendIncomingMessage(EAIEnvelope envelope)
    throws EAIException
  {
    //--------------------------------------
    // By default we're gonna send messages with type atg.eai.IncomingMessage
    //--------------------------------------
    String jmsType = EAIConstants.IN_MSG_TYPE;

    //--------------------------------------
    // Get the route so we can see which JMS type should be used
    //--------------------------------------
    EAIRoute route = mRoutingMgr.getIncomingRoute(envelope.getRoute());
    // The route's own JMS type wins. An unknown route or a null type falls back to IN_MSG_TYPE.
    if (route != null)
    {
      if (route.getJmsType() != null)
        jmsType = route.getJmsType();
    }

    try
    {
      // While the source is stopped, or before a context has been set, the message is dropped
      // without any error.
      if (mSendingMessages && mDmsCtx != null)
      {
        ObjectMessage objMsg = mDmsCtx.createObjectMessage(EAIConstants.IN_PORT_NAME);
        objMsg.setJMSType(jmsType);
        objMsg.setObject(envelope);
        mDmsCtx.sendMessage(EAIConstants.IN_PORT_NAME,objMsg);
      }
    }
    catch ( JMSException jmse )
    {
      // Only the text of the JMS exception is kept; EAIException has no constructor taking a
      // cause.
      throw new EAIException("JMS exception: "+jmse);
    }
  }


  //-------------------------------------
  /**
   * Send outgoing messages through the outgoing port
   **/
  public void sendOutgoingMessage(EAIEnvelope  envelope)
    throws EAIException
  {
    //--------------------------------------
    // Outgoing messages are always sent with type atg.eai.OutgoingMessage
    //--------------------------------------
    String jmsType = EAIConstants.OUT_MSG_TYPE;

    envelope.getRoute();

    try
    {
      // The same silent drop applies here when the source is stopped or has no context.
      if (mSendingMessages && mDmsCtx != null)
      {
        ObjectMessage objMsg = mDmsCtx.createObjectMessage(EAIConstants.OUT_PORT_NAME);
        objMsg.setJMSType(jmsType);
        objMsg.setObject(envelope);
        mDmsCtx.sendMessage(EAIConstants.OUT_PORT_NAME,objMsg);
      }
    }
    catch ( JMSException jmse )
    {
      throw new EAIException("JMS exception: "+jmse);
    }
  }
}
