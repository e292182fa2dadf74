package atg.eai.framework;

import atg.eai.framework.routing.EAIRoutingContext;

import java.io.IOException;

/**
 * Interface for handling objects sent from this framework.
 * Objects are sent and received
 */
public interface EAISendReceiveObjectChannel extends EAIOutputChannel {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAISendReceiveObjectChannel.java#2 $$Change: 768621 $";

  /**
   * Handles an object to be sent out from the framework.  Response object
   * is returned.
   * @param pObject object to be sent out
   * @param pContext environment for this operation
   *
   * @exception EAIException on non-I/O error (unrecoverable)
   * @exception IOException on I/O error (possibly recoverable)
   */
  public Object sendReceive(Object pObject, EAIRoutingContext pContext)
    throws EAIException, IOException;
}
