package atg.eai.framework;

import atg.eai.framework.routing.EAIIncomingRoute;
import atg.eai.framework.routing.EAIOutgoingRoute;
import atg.eai.framework.routing.EAIRoutingContext;
import atg.eai.framework.routing.EAIRoutingManager;
import atg.nucleus.GenericService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is the core of the EAI Integration Framework.
 */
public class EAIAdapterImpl
  extends GenericService
  implements EAILocalServices
{
  //-------------------------------------
  /**
   * class version string
   **/
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIAdapterImpl.java#2 $$Change: 768621 $";


  /**
   * The routing manager which supplies the incoming and outgoing routes.
   **/
  EAIRoutingManager mRoutingManager;

  /**
   * The routing manager must be set before any convert or send call; every one of them looks up
   * routes through it without a null check.
   */
  public void setRoutingManager (EAIRoutingManager mgr) { mRoutingManager = mgr; }
  public EAIRoutingManager getRoutingManager () { return mRoutingManager; }


  //-------------------------------------
  /**
   * The number of incoming messages processed.
   **/
  int mReadCount = 0;

  /**
   * @return the number of incoming messages processed since this component started
   * @beaninfo description: The number of incoming messages processed
   * @beaninfo metric: yes
   **/
  public int getCountReads() { return mReadCount; }

  //-------------------------------------
  /**
   * Total time taken for EAI to process all incoming messages
   **/
  long mTotalReadTime = 0;

  //-------------------------------------
  /**
   * Average time taken for EAI to process one incoming message
   **/
  long mAverageReadTime = 0;

  /**
   * @return the average time in milliseconds for the EAI to process an incoming message
   * @beaninfo description: The average time taken to process an incoming message
   * @beaninfo metric: yes
   **/
  public long getAverageReadTime() { return mAverageReadTime; }


  //-------------------------------------
  /**
   * The number of messages sent from the EAI
   **/
  int mWriteCount = 0;

  /**
   * @return the number of outgoing messages processed since this component started
   * @beaninfo description: The number of outgoing messages generated for external systems
   * @beaninfo metric: yes
   **/
  public int getCountWrites() { return mWriteCount; }

  //-------------------------------------
  /**
   * Total time taken for EAI to process all outgoing messages
   **/
  long mTotalWriteTime = 0;

  //-------------------------------------
  /**
   * Average time taken for EAI to process one outgoing message
   **/
  long mAverageWriteTime = 0;

  /**
   * @return the average time in milliseconds for the EAI to process an outgoing message
   * @beaninfo description: The average time taken to process an outgoing message
   * @beaninfo metric: yes
   **/
  public long getAverageWriteTime() { return mAverageWriteTime; }


   //-------------------------------------
  /**
   * Runs the maps of the envelope's outgoing route on the body of the envelope
   * and returns the mapped object without rendering it.
   *
   * @param envelope the envelope containing the internal message
   *
   * @return the mapped message, or null if the body is null or the route is unknown
   **/
  public Object convert (EAIEnvelope envelope)
    throws IOException, EAIException
  {
    Object message = envelope.getBody ();
    String routeName = envelope.getRoute ();

    // A null body is logged and returns null before the route lookup, so the write statistics are
    // not updated.
    if (message == null)
    {
      if (isLoggingError ()) logError ("Trying to convert null message");
      return null;
    }

    EAIOutgoingRoute route = (EAIOutgoingRoute)mRoutingManager.getOutgoingRoute (routeName);
    // An unknown outgoing route is logged, not thrown; callers get null and must handle it.
    if (route == null)
    {
      if (isLoggingError ()) logError ("Unrecognised Route "+routeName);
      return null;
    }

    EAIRoutingContext context = new EAIRoutingContext ();
    context.setRoute (route);
    context.setProcessParameters (envelope.getProcessParameters ());

    //--------------------------------------
    // Run Maps on the message
    //--------------------------------------
    long start = System.currentTimeMillis ();

    // Maps run in array order, each receiving the previous map's result, so a map may replace the
    // body with an object of another type. If hasMaps is false or the array is null, the body
    // passes through unchanged.
    if (route.hasMaps ())
    {
      EAIMap [] maps = route.getMaps ();
      if (maps != null)
      {
        for (int i=0; i<maps.length; i++)
          message = maps[i].map (message, context);
      }
    }
    // Only mapping time is measured here; nothing is rendered, yet the call still counts as a
    // write.
    long duration = System.currentTimeMillis () - start;

    synchronized (this)
    {
      // The count is raised before dividing, so the divisor is never zero. The average uses
      // integer division: 10 ms over 3 writes gives 3, and the remainder is dropped. Reads and
      // both write paths update these fields under this same lock.
      mWriteCount++;
      //---------------------------------
      // Update the stats
      //---------------------------------
      mTotalWriteTime += duration;
      mAverageWriteTime = (mTotalWriteTime / mWriteCount);
    }

    //--------------------------------------
    // Log any errors detected while mapping
    //--------------------------------------
    if (context.hasErrors ())
    {
      // Errors collected in the context are only logged. The mapped body is still returned.
      logError ("Route "+route.getName ()+" executed with errors: "+context.getErrors ());
    }

    return message;
  }


  //-------------------------------------
  /**
   * This method converts an EAI-PORTABLE message into an EAI-PROPRIETARY form and writes it to the
   * output stream of the specified stub.
   *
   * @param envelope an EAI-PORTABLE envelope containing the internal form of the message
   * @param stub an outputStream stub that will receive the rendered message
   *
   * @throws IOException if an error while writing to the stream
   * @throws EAIException if an unexpected error occurs during processing
   **/
  public void convert (EAIEnvelope envelope, OutputStub stub)
    throws IOException, EAIException
  {
    Object message = envelope.getBody ();
    String routeName = envelope.getRoute ();

    // These checks match the one-argument convert: a null body or unknown route is logged and
    // nothing is written to the stub.
    if (message == null)
    {
      if (isLoggingError ()) logError ("Null message");
      return;
    }

    EAIOutgoingRoute route = (EAIOutgoingRoute)mRoutingManager.getOutgoingRoute (routeName);
    if (route == null)
    {
      if (isLoggingError ()) logError ("Unrecognised Route "+routeName);
      return;
    }

    EAIRoutingContext context = new EAIRoutingContext ();
    context.setRoute (route);
    context.setProcessParameters (envelope.getProcessParameters ());

    //--------------------------------------
    // Run Maps on the message
    //--------------------------------------
    long start = System.currentTimeMillis ();
    // Maps run before the renderer is checked, so their work is done even when the renderer turns
    // out to be missing.
    if (route.hasMaps ())
    {
      EAIMap [] maps = route.getMaps ();
      if (maps != null)
      {
        for (int i=0; i<maps.length; i++)
          message = maps[i].map (message, context);
      }
    }

    //--------------------------------------
    // Get the renderer that was set for the output route
    //--------------------------------------
    EAIRenderer renderer = route.getRenderer ();
    // A missing renderer returns without touching the stub and without counting a write.
    if (renderer == null)
    {
      if (isLoggingError ()) logError ("Null renderer");
      return;
    }

    //--------------------------------------
    // Run filters on the outgoing message, last filter first
    //--------------------------------------
    OutputStub destinationStub = stub;

    if (route.hasFilters ())
    {
      EAIFilter [] filters = route.getFilters ();
      if (filters != null)
      {
        // Walking from the end wraps the last filter around the stub first, so filters[0] ends up
        // outermost and sees the rendered data first. With filters {a, b}, the destination is
        // a(b(stub)), and the bytes go through a, then b, then the original stub.
        for (int i=filters.length; i>0; --i)
          destinationStub = filters [i-1].filter (destinationStub, context);
      }
    }

    //--------------------------------------
    // Get the OutputStream that receives the message
    //--------------------------------------
    OutputStream stream = destinationStub.getOutputStream ();

    //--------------------------------------
    // Render the message
    //--------------------------------------
    renderer.render (message, stream, context);

    //--------------------------------------
    // Release the output stream
    //--------------------------------------
    destinationStub.releaseOutputStream ();

    // This duration covers mapping, filter setup, rendering and the stream release, unlike the
    // one-argument convert.
    long duration = System.currentTimeMillis () - start;

    synchronized (this)
    {
      mWriteCount++;
      //---------------------------------
      // Update the stats
      //---------------------------------
      mTotalWriteTime += duration;
      mAverageWriteTime = (mTotalWriteTime / mWriteCount);
    }

    //--------------------------------------
    // Log any errors detected while mapping
    //--------------------------------------
    if (context.hasErrors ())
    {
      logError ("Route "+route.getName ()+" executed with errors: "+context.getErrors ());
    }
  }


  /**
   * Converts a message arriving via an incoming route into a portable message
   *
   * @param stub a stub representing the incoming InputStream
   * @param routeName the name of the route which receives the message
   *
   * @return the EAI-PORTABLE format of the message
   *
   * @throws IOException if an error occurs while reading from the stream
   * @throws EAIException if an unexpected error occurs during processing
   **/
  public EAIEnvelope convert (InputStub stub, String routeName)
    throws IOException, EAIException
  {
    if (isLoggingInfo ()) logInfo ("Reading input stream...");

    //--------------------------------------
    // Get an input stream from wherever the message lives.
    //--------------------------------------
    if (stub == null)
    {
      if (isLoggingError ()) logError ("Null InputStub");
      return null;
    }

    InputStream inStream = stub.getInputStream ();
    
    //--------------------------------
    // Get the route for which this message is destined from the routing manager
    //--------------------------------
    EAIIncomingRoute route = (EAIIncomingRoute)mRoutingManager.getIncomingRoute (routeName);
    // An unknown incoming route is logged and returns null rather than throwing.
    if (route == null)
    {
      if (isLoggingError ()) logError ("Unrecognised Route "+routeName);
      return null;
    }

    EAIRoutingContext context = new EAIRoutingContext ();
    context.setRoute (route);

    //---------------------------------------
    // Use the parser specified by the route to convert incoming stream into java object
    //---------------------------------------
    long start = System.currentTimeMillis ();

    //---------------------------------------
    // Filters are not applied to incoming streams
    //---------------------------------------
    if (route.hasFilters ())
    {
    }

    //---------------------------------------
    // Run the message through the parser
    //---------------------------------------
    EAIParser parser = route.getParser ();
    if (parser == null)
    {
      if (isLoggingError ()) logError ("Null parser");
      return null;
    }

    // The parser reads the raw stream. The stream is released as soon as parse returns, before
    // mapping, so maps work only on the parsed object.
    Object message = parser.parse (inStream, context);
    
    //---------------------------------------
    // Release the input stream
    //---------------------------------------
    stub.releaseInputStream ();

    //---------------------------------------
    // Run the parse tree through some maps
    //---------------------------------------
    if (route.hasMaps ())
    {
      EAIMap [] maps = route.getMaps ();
      if (maps != null)
      {
        for (int i=0; i<maps.length; i++)
          message = maps[i].map (message, context);
      }
    }

    // Read time covers parsing and mapping, not obtaining the stream or the route lookup.
    long duration = System.currentTimeMillis () - start;

    //---------------------------------
    // Update the stats
    //---------------------------------
    synchronized (this)
    {
      mReadCount++;
      mTotalReadTime += duration;
      // The count is raised first, so the divisor is at least 1. Integer division: 7 ms over 2
      // reads gives 3.
      mAverageReadTime = (mTotalReadTime / mReadCount);
    }

    //--------------------------------------
    // Log any errors detected while parsing and mapping
    //--------------------------------------
    if (context.hasErrors ())
    {
      logError ("Route "+route.getName ()+" executed with errors: "+context.getErrors ());
    }

    //--------------------------------------
    // Wrap the message into an EAIEnvelope which is a 
    // system-wide, route-aware receptacle for communication
    //--------------------------------------
    EAIEnvelope envelope = new EAIEnvelope ();
    // The envelope keeps the route name it arrived on, has an empty parameter map and never asks
    // for a reply.
    envelope.setRoute (routeName);
    envelope.setBody (message);
    envelope.setNeedsReply (false);

    return envelope;
  }


  /**
   * Builds an EAIEnvelope containing a generic JAVA OBJECT message - the only thing this method does is
   * run the message through any Maps that have been assigned to the route
   *
   * @param object the raw incoming object
   * @param routeName the name of the route which receives the message
   *
   * @return the EAI-PORTABLE format of the message, or null if the object is null
   *
   * @throws IOException if an error occurs while reading from the stream
   * @throws EAIException if an unexpected error occurs during processing
   **/
  public EAIEnvelope convert (Object object, String routeName)
    throws IOException, EAIException
  {
    if (isLoggingInfo ()) logInfo ("Reading object message...");

    // A null object returns null before any route lookup; the read statistics are untouched.
    if (object == null)
    {
      if (isLoggingError ()) logError ("Cannot convert null Object");
      return null;
    }

    //--------------------------------
    // Get the route for which this message is destined from the routing manager
    //--------------------------------
    EAIIncomingRoute route = (EAIIncomingRoute)mRoutingManager.getIncomingRoute (routeName);
    
    Object message = object;
    
    // Unlike the stream variant, an unknown route is not an error: the object is wrapped unmapped
    // under the given route name, and the read statistics are not updated.
    if (route != null)
    {
      EAIRoutingContext context = new EAIRoutingContext ();
      context.setRoute (route);
      
      long start = System.currentTimeMillis ();
  
      //---------------------------------------
      // Run the message through some maps
      //---------------------------------------
      if (route.hasMaps ())
      {
        EAIMap [] maps = route.getMaps ();
        if (maps != null)
        {
          for (int i=0; i<maps.length; i++)
            message = maps[i].map (message, context);
        }
      }
  
      long duration = System.currentTimeMillis () - start;
  
      //---------------------------------
      // Update the stats
      //---------------------------------
      synchronized (this)
      {
        mReadCount++;
        mTotalReadTime += duration;
        mAverageReadTime = (mTotalReadTime / mReadCount);
      }
  
      //--------------------------------------
      // Log any errors detected while mapping
      //--------------------------------------
      if (context.hasErrors ())
      {
        logError ("Route "+route.getName ()+" executed with errors: "+context.getErrors ());
      }
    }

    //--------------------------------------
    // Wrap the message into an EAIEnvelope which is a 
    // system-wide, route-aware receptacle for communication
    //--------------------------------------
    EAIEnvelope envelope = new EAIEnvelope ();
    envelope.setRoute (routeName);
    envelope.setBody (message);
    envelope.setNeedsReply (false);

    return envelope;
  }


  /**
   * Sends an EAI-PORTABLE message over the specified route and waits for a response
   *
   * @param envelope an EAI-PORTABLE message contained in an envelope
   * 
   * @return EAIEnvelope a reply sent by the external system in response to this message
   *
   * @throws IOException if an error occurs while reading from the stream
   * @throws EAIException if the route or its channel is not supported, or an unexpected error occurs
   **/
  public EAIEnvelope sendReceive (EAIEnvelope envelope)
    throws IOException, EAIException
  {
    //--------------------------------------
    // Declare local variables
    //--------------------------------------
    EAIEnvelope reply = null;
    String routeName = envelope.getRoute ();
    // The reply route may be null; only the object-channel branch below handles that case itself.
    String replyRouteName = envelope.getReplyRoute ();

    //--------------------------------------
    // Get the Outgoing Route
    //--------------------------------------
    EAIOutgoingRoute route = (EAIOutgoingRoute)mRoutingManager.getOutgoingRoute (routeName);
    EAIRoutingContext context = new EAIRoutingContext ();
    context.setRoute (route);
    context.setProcessParameters (envelope.getProcessParameters ());
    // Unlike convert, an unknown route here throws instead of returning null.
    if (route == null)
      throw new EAIException ("Unrecognised route: "+routeName);

    //--------------------------------------
    // Send a message to the outside world through the route channel
    //--------------------------------------
    EAIChannel channel = route.getChannel ();
    // Only send-receive channels are accepted; a send-only channel reaches the final branch and
    // throws.
    if (channel instanceof EAISendReceiveStreamChannel)
    {
      //--------------------------------------
      // Obtain the stub to which the message should be written
      //--------------------------------------
      EAISendReceiveStreamChannel ch = (EAISendReceiveStreamChannel)channel;
      // The stub from send is both the write target and the reply source. The request must be
      // fully rendered and its output released before the reply is read.
      SendReceiveStub stub = ch.send (context);

      //--------------------------------------
      // Render the outgoing message to the OutputStream
      //--------------------------------------
      convert (envelope, stub);

      //--------------------------------------
      // Read the response from the input stream
      //--------------------------------------
      reply = convert (stub, replyRouteName);

      //--------------------------------------
      // Close the input stream
      //--------------------------------------
      stub.releaseInputStream ();
    }
    else if (channel instanceof EAISendReceiveObjectChannel)
    {
      //--------------------------------------
      // Obtain a reference to the actual channel
      //--------------------------------------
      EAISendReceiveObjectChannel ch = (EAISendReceiveObjectChannel)channel;

      //--------------------------------------
      // Convert the message from EAI-PORTABLE to the internal format
      //--------------------------------------
      Object obj = convert (envelope);

      //--------------------------------------
      // Send and receive object from the outside world
      //--------------------------------------
      Object replyObj = ch.sendReceive (obj, context);

      //--------------------------------------
      // Convert the reply from a raw-object into an EAI-PORTABLE reply
      //--------------------------------------
      if (replyRouteName == null)
        reply = new EAIEnvelope (replyObj, null);
      else
        reply = convert (replyObj, replyRouteName);
    }
    else
    {
      //--------------------------------------
      // This method can only deal with send-receive Object and Stream channels
      //--------------------------------------
      throw new EAIException ("Unrecognised Output Channel"+channel.toString ());
    }

    // May be null when the reply route is unknown or has no parser, or when a reply route is given
    // and the reply object is null.
    return reply;
  }


  /**
   * Sends an EAI-PORTABLE message over the outgoing route named in the envelope
   * without waiting for a reply.
   *
   * @param  envelope  EAIEnvelope containing an EAI-PORTABLE message
   *
   * @throws IOException if an error occurs while writing to the stream
   * @throws EAIException if an unexpected error occurs during processing
   **/
  public void sendMessage (EAIEnvelope envelope)
    throws IOException, EAIException
  {
    String routeName = envelope.getRoute ();
    if (isLoggingInfo ()) logInfo ("Handling outgoing message over route "+routeName);

    //--------------------------------------
    // Get the Outgoing Route
    //--------------------------------------
    EAIOutgoingRoute route = (EAIOutgoingRoute)mRoutingManager.getOutgoingRoute (routeName);
    EAIRoutingContext context = new EAIRoutingContext ();
    context.setRoute (route);
    context.setProcessParameters (envelope.getProcessParameters ());
    if (route == null)
      throw new EAIException ("Unrecognised route: "+routeName);

    //--------------------------------------
    // Send a message to the outside world through the route channel
    //--------------------------------------
    EAIChannel channel = route.getChannel ();

    //--------------------------------------
    // Stream channels get the rendered message, object channels
    // get the mapped message
    //--------------------------------------
    if (isLoggingDebug ()) logDebug ("Message body: "+envelope.getBody ());

    // The order of these tests matters: for a channel implementing more than one of these
    // interfaces, the first match wins. Stream channels get rendered output, and object channels
    // get the mapped body.
    if (channel instanceof EAISendStreamChannel)
    {
      //--------------------------------------
      // Obtain the stub to which the message should be written
      //--------------------------------------
      OutputStub stub = ((EAISendStreamChannel)channel).send (context);
      // convert only logs and returns on a null body, unknown route or missing renderer, so in
      // those cases nothing is sent and the caller sees no exception.
      convert (envelope, stub);
    }
    else if (channel instanceof EAISendReceiveStreamChannel)
    {
      //--------------------------------------
      // Obtain the stub to which the message should be written
      //--------------------------------------
      OutputStub stub = ((EAISendReceiveStreamChannel)channel).send (context);

      //--------------------------------------
      // Render the outgoing message to the OutputStream
      //--------------------------------------
      convert (envelope, stub);
    }
    else if (channel instanceof EAISendObjectChannel)
    {
      //--------------------------------------
      // Convert the message from EAI-PORTABLE to the internal format
      //--------------------------------------
      Object obj = convert (envelope);

      //--------------------------------------
      // Send object to the outside world
      //--------------------------------------
      EAISendObjectChannel ch = (EAISendObjectChannel)channel;
      ch.send (obj, context);
    }
    else if (channel instanceof EAISendReceiveObjectChannel)
    {
      //--------------------------------------
      // Convert the message from EAI-PORTABLE to the internal format
      //--------------------------------------
      Object obj = convert (envelope);

      //--------------------------------------
      // Send object to the outside world, the reply is ignored
      //--------------------------------------
      EAISendReceiveObjectChannel ch = (EAISendReceiveObjectChannel)channel;
      // The reply is discarded; use sendReceive to obtain it.
      ch.sendReceive (obj, context);
    }
    else
    {
      // Unlike sendReceive, an unsupported channel is logged here rather than thrown.
      logError ("Unrecognised output channel: "+channel.toString ());
    }
  }
}
