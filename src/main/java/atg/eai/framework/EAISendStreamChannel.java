package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

/**
 * Send Stream Channel component
 */
public interface EAISendStreamChannel extends EAIOutputChannel {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAISendStreamChannel.java#2 $$Change: 768621 $";

  /**
   * Handles a stream to be sent out from the framework.
   * @param pContext current routing context
   * @return a connected stream stub, which will be released by the caller
   */
  public OutputStub send(EAIRoutingContext pContext);


}
