/*
 * Holds the shared string constants of the EAI framework: transport names, DMS port names, JMS
 * message types, a default route name, an HTTP encoding and parameter keys. The class is abstract
 * and declares only static members, so code reads these values through the class name.
 */
package atg.eai.framework;

/**
 * Constants used by the EAI framework
 *
 */
public abstract class EAIConstants
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIConstants.java#2 $$Change: 768621 $";


  //---------------------------------------
  // Transport types
  //---------------------------------------
  public static final String TRANSPORT_HTTP = "HTTP";
  public static final String TRANSPORT_JMS = "JMS";
  public static final String TRANSPORT_EJB = "EJB";
  public static final String TRANSPORT_FILE = "FILE";
  public static final String TRANSPORT_UNKNOWN = "UNKNOWN";
  //---------------------------------------
  // Port names
  //---------------------------------------
  public static final String IN_PORT_NAME  = "Incoming";
  /**
   * The event sender creates and sends incoming envelopes on the port named by IN_PORT_NAME and
   * outgoing envelopes on this one, so these names must match the ports configured for the message
   * source.
   */
  public static final String OUT_PORT_NAME = "Outgoing";
  //---------------------------------------
  // JMS message types or sub-types
  //---------------------------------------
  public static final String IN_MSG_TYPE  = "atg.eai.IncomingMessage";
  /**
   * The event sender sets OUT_MSG_TYPE as the JMS type of each outgoing message it sends.
   * IN_MSG_TYPE is only a fallback, used when the incoming route is missing or has no JMS type of
   * its own.
   */
  public static final String OUT_MSG_TYPE = "atg.eai.OutgoingMessage";
  //---------------------------------------
  // Default route name
  //---------------------------------------
  public static final String DEFAULT_ROUTE = "default_route";


  //---------------------------------------
  // HTTP content encoding
  //---------------------------------------
  public static final String HTTP_ENCODING = "application/xxx-urlencoded";

  //---------------------------------------
  // Property names
  //---------------------------------------
  public static final String PARAM_MESSAGE              = "message";
  public static final String PARAM_REPOSITORY_ITEM      = "item";
  public static final String PARAM_REPOSITORY_ITEM_TYPE = "itemType";
  public static final String PARAM_REPOSITORY_ID        = "repositoryId";
  public static final String PARAM_REPOSITORY           = "repository";
  public static final String PARAM_ROUTE                = "route";
  public static final String PARAM_MATCH_PROPERTY       = "matchProperty";
  public static final String PARAM_MATCH_PROPERTIES     = "matchProperties";
  public static final String PARAM_JNDI_REF             = "jndi";
  public static final String PARAM_METHOD_NAME          = "method";
  public static final String PARAM_METHOD_ARGS          = "arguments";

}
