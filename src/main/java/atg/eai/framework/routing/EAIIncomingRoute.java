/*
 * Incoming route type: it adds to EAIRoute the parser that reads a stream message arriving over
 * the route.
 */
package atg.eai.framework.routing;

import atg.eai.framework.EAIParser;

/**
 * A route of messages coming from an external system; a stream message is read by the
 * route's parser.
 */
public class EAIIncomingRoute extends EAIRoute {

  //-------------------------------------
  // property: parser
  EAIParser mParser;
  /** Reads a message from its stream */
  public EAIParser getParser() { return mParser; }
  public void setParser(EAIParser pParser) { mParser = pParser; }
}
