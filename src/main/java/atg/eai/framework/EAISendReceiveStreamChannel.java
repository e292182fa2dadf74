package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

/**
 * Send/Receive Stream Channel component
 */
public interface EAISendReceiveStreamChannel extends EAIOutputChannel {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAISendReceiveStreamChannel.java#2 $$Change: 768621 $";

  /**
   * Returns a stub giving access to both an input and an output stream.
   * @param pContext current routing context
   * @return a connected stream stub, which will be released by the caller
   */
  public SendReceiveStub send(EAIRoutingContext pContext);


}
