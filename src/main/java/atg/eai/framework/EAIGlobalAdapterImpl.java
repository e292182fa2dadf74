package atg.eai.framework;

import atg.dms.patchbay.MessageSink;
import atg.eai.framework.routing.EAIIncomingRoute;
import atg.eai.framework.routing.EAIOutgoingRoute;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Global EAI adapter. On the global server it registers the input channels of the
 * routing manager; it converts incoming messages and passes them to the event sender,
 * and it sends outgoing messages received through its DMS message sink.
 */
public class EAIGlobalAdapterImpl
  extends EAIAdapterImpl
  implements EAIGlobalServices, MessageSink
{
  //-------------------------------------
  /**
   * class version string
   **/
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIGlobalAdapterImpl.java#2 $$Change: 768621 $";


  /**
   * Must be set before either handleIncomingMessage is called; both use it without a null check.
   */
  EAIEventSender mEventSender;
  public void setEventSender (EAIEventSender sender) { mEventSender = sender; }
  public EAIEventSender getEventSender () { return mEventSender; }
  //-------------------------------------
  /**
   * Defines whether or not this is running within the global server. The default is
   * to be global.
   **/
  boolean mGlobalServer = true;
  //-------------------------------------
  /**
   * property: GlobalServer
   * Only the global server registers input channels and validates incoming routes.
   **/
  public void setGlobalServer (boolean gsParam) { mGlobalServer = gsParam; }
  /**
   * return true if this is running within an instance of the GlobalServer
   * @beaninfo description: true if this component happens to be sitting in the global server
   * @beaninfo bound: false
   **/
  public boolean isGlobalServer () { return mGlobalServer; }



  //-------------------------------------
  /**
   * Called by ServiceManager
   * for the EAIGlobal, we register input channels (if this machine happens to be
   * a global server) and validate the routes
   **/
  @Override
  public void doStartService ()
  {
    // Only the global server registers input channels, but validation runs on every instance.
    if (isGlobalServer())
      mRoutingManager.registerInputChannels();

    doValidate ();
  }

  //-------------------------------------
  /**
   * Perform validation in order to detect any configuration abnormalities, ie. make
   * sure that:
   *  each route has a channel and a name
   *  outgoing routes with a stream channel have a renderer
   * Maps are not validated.
   **/
  public void doValidate ()
  {
    // The name arrays are iterated directly, so the routing manager must return non-null arrays.
    String [] inNames = mRoutingManager.getIncomingRouteNames ();
    String [] outNames = mRoutingManager.getOutgoingRouteNames ();
    String routeName = null;

    EAIIncomingRoute inRoute = null;
    EAIOutgoingRoute outRoute = null;
    Object channelRef = null;
    Object rendererRef = null;

    //---------------------------------------
    // Step through all of the INCOMING ROUTES and make sure that 
    // they are of valid configuration
    //---------------------------------------
    
    //--------------------------------------
    // Only check incoming routes if this is running in the global server
    //--------------------------------------
    if (isGlobalServer())
    {
      // Incoming routes are checked only on the global server, matching where input channels are
      // registered.
      for (int inCtr=0; inCtr<inNames.length; inCtr++)
      {
        routeName = inNames [inCtr];
  
        // A failure fetching one route is logged, and the loop moves on to the next name.
        try
        {
          inRoute = (EAIIncomingRoute)mRoutingManager.getIncomingRoute (routeName);
          if (inRoute != null)
          {
            //-----------------------------------------
            // Check that route has a channel
            //-----------------------------------------
            if (inRoute.getChannel() == null)
              if (isLoggingError ()) logError ("Missing Channel for Incoming Route "+routeName);
            //-----------------------------------------
            // Check that route has a name
            //-----------------------------------------
            if (inRoute.getName() == null)
              if (isLoggingError ()) logError ("Missing Name for Incoming Route "+routeName);
          }
        }
        catch (Exception e)
        {
          if (isLoggingError ()) logError ("Failed to get Incoming Route "+routeName,e);
        }
      }
    }

    //---------------------------------------
    // Step through all of the OUTGOING ROUTES and make sure that 
    // they are of valid configuration
    //---------------------------------------
    for (int outCtr=0; outCtr<outNames.length; outCtr++)
    {
      routeName = outNames [outCtr];

      try
      {
        outRoute = (EAIOutgoingRoute)mRoutingManager.getOutgoingRoute (routeName);
      }
      catch (Exception e)
      {
        if (isLoggingError ()) logError ("Failed to get Outgoing Route "+routeName,e);
      }

      if (outRoute != null)
      {
        //-----------------------------------------
        // Check that route has a channel
        //-----------------------------------------
        if (outRoute.getChannel() == null)
          if (isLoggingError ()) logError ("Missing Channel for Outgoing Route "+routeName);
        //-----------------------------------------
        // Check that route has a name
        //-----------------------------------------
        if (outRoute.getName() == null)
          if (isLoggingError ()) logError ("Missing Name for Outgoing Route "+routeName);
        //-----------------------------------------
        // Check that if route has a stream channel, validate the renderer
        //-----------------------------------------
        channelRef = outRoute.getChannel ();
        // A renderer is required only for stream channels. Object channels receive unrendered
        // bodies, so a missing renderer on them is not reported.
        if (channelRef instanceof EAISendStreamChannel || 
            channelRef instanceof EAISendReceiveStreamChannel  )
        {
          rendererRef = outRoute.getRenderer ();
          if (rendererRef == null || !(rendererRef instanceof EAIRenderer))
            if (isLoggingError ()) logError ("Missing or Invalid Renderer for Outgoing Route: "+routeName);
        }
      }
    }
  }

  Map mDelayTable = new HashMap ();

  long mDelaySeedMillis = 1000l;


  //-------------------------------------
  /**
   * Handle incoming object messages from the outside world
   *
   * @param message the incoming object
   * @param routeName the name of the route
   * @throws IOException if an error occurs while converting the message
   * @throws EAIException if an unexpected error occurs
   **/
  public void handleIncomingMessage (Object message, String routeName)
    throws IOException, EAIException
  {
    if (isLoggingInfo ()) logInfo ("Handling incoming message over route "+routeName);

    //--------------------------------------
    // Create an EAIEnvelope that contains the message in INTERNAL-ATG format
    //--------------------------------------
    EAIEnvelope envelope = convert (message, routeName);

    //--------------------------------------
    // Send the message through the event service.
    //--------------------------------------
    mEventSender.sendIncomingMessage(envelope);
  }


  //-------------------------------------
  /**
   * Handle incoming messages from the outside world
   *
   * @param stub the stub representing the incoming stream
   * @param routeName the name of the route
   * @throws IOException if an error occurs while reading from the stream
   * @throws EAIException if an unexpected error occurs
   **/
  public void handleIncomingMessage (InputStub stub, String routeName)
    throws IOException, EAIException
  {
    if (isLoggingInfo ()) logInfo("Handling incoming message over route "+routeName);

    //--------------------------------------
    // Create an EAIEnvelope that contains the message in INTERNAL-ATG format
    //--------------------------------------
    EAIEnvelope envelope = convert (stub, routeName);

    //--------------------------------------
    // Send the message through the event service.
    //--------------------------------------
    mEventSender.sendIncomingMessage(envelope);
  }



  //-------------------------------------
  /**
   * Receive messages from the local port using the atg.dms.patchbay.MessageSink
   *
   * Only ObjectMessages are accepted since only they can be used
   * with the EAIRoutingAdapter
   **/
  public void receiveMessage (String port, Message event)
    throws JMSException
  {
    // Non-object messages are logged and dropped without throwing.
    if (!(event instanceof ObjectMessage))
    {
      logError ("event should be an ObjectMessage");
      return;
    }

    ObjectMessage objMsg = (ObjectMessage)event;
    // getObject sits outside the try, so a JMSException while reading the body reaches the caller.
    // Failures while sending are caught below.
    Object msgBody = objMsg.getObject();
    try
    {
      // An envelope body is sent on the route it names. Any other body is wrapped under the
      // outgoing route registered for the message's JMS type.
      if (msgBody instanceof EAIEnvelope)
      {
        EAIEnvelope envelope = (EAIEnvelope)msgBody;
        sendMessage (envelope);
      }
      else
      {
        //-------------------------------------
        // If the message is an arbitrary object, we expect the JMSType attribute
        // to point directly to an EAIRoute, in which case the message will be wrapped
        // in an envelope with the routeName stored in it
        //-------------------------------------
        String jmsType = objMsg.getJMSType();
        EAIOutgoingRoute route = mRoutingManager.getOutgoingRouteForJMSType(jmsType);
        if (route != null)
        {
          EAIEnvelope envelope = new EAIEnvelope(msgBody, route.getName());
          sendMessage(envelope);
        }
        else
        {
          logError("There's no route registered for JMS object of type "+jmsType);
        }
      }
    }
    catch (Exception exc)
    {
      // Send failures are only logged, so receiveMessage does not throw for them.
      logError(exc);
    }
  }
}
