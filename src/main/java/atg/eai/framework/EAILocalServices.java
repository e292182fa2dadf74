/*
 * Declares the adapter's conversions. Outgoing envelopes are mapped to an object or rendered to a
 * stub, and incoming streams or objects become envelopes. sendMessage and sendReceive pick a
 * channel from the route and call those conversions.
 */
package atg.eai.framework;

import java.io.IOException;

/**
 * Conversion and sending services of the EAI adapter.
 */
public interface EAILocalServices
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAILocalServices.java#2 $$Change: 768621 $";


  Object convert (EAIEnvelope envelope)
    throws IOException, EAIException;

  void convert (EAIEnvelope envelope, OutputStub stub)
    throws IOException, EAIException;

  EAIEnvelope convert (InputStub stub, String routeName)
    throws IOException, EAIException;

  EAIEnvelope convert (Object message, String routeName)
    throws IOException, EAIException;

  EAIEnvelope sendReceive (EAIEnvelope envelope)
    throws IOException, EAIException;

  void sendMessage (EAIEnvelope envelope)
    throws IOException, EAIException;
}
