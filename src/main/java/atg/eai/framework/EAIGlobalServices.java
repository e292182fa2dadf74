package atg.eai.framework;

import java.io.IOException;

/**
 * Services of the global EAI adapter for messages arriving from external systems.
 *
 */
public interface EAIGlobalServices
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIGlobalServices.java#2 $$Change: 768621 $";

  /**
   * The object variant only runs maps. The stream variant also parses with the route's parser.
   */
  void handleIncomingMessage(Object message, String routeName)
    throws IOException, EAIException;

  void handleIncomingMessage(InputStub stub, String route)
    throws IOException, EAIException;
}
