/*
 * Outgoing route type: it adds to EAIRoute the renderer that writes a message sent over a stream
 * channel.
 */
package atg.eai.framework.routing;

import atg.eai.framework.EAIRenderer;

/**
 * A route of messages going to an external system; a message for a stream channel is
 * written by the route's renderer.
 */
public class EAIOutgoingRoute extends EAIRoute {

  //-------------------------------------
  // property: renderer
  EAIRenderer mRenderer;
  /** Writes a message to its stream */
  public EAIRenderer getRenderer() { return mRenderer; }
  public void setRenderer(EAIRenderer pRenderer) { mRenderer = pRenderer; }
}
