package atg.eai.framework;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This object carries a message body together with the name of its route,
 * an optional reply route and process parameters between EAI components.
 *
 */
public class EAIEnvelope
  implements Serializable
{
  //-------------------------------------
  /**
   * class version string
   **/
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIEnvelope.java#2 $$Change: 768621 $";


  /**
   * EAIEventSender places the whole envelope in a JMS ObjectMessage, so the body and parameter
   * values must be serializable for that send to succeed.
   */
  String mRoute;
  Object mBody;
  boolean mNeedsReply;
  String mReplyRoute;
  /**
   * Defaults to an empty map, so addProcessParameter works on envelopes built without parameters.
   */
  Map mParameters = new HashMap ();


  //--------------------------------------------------------------------------------
  /**
   * Default constructor
   */
  public EAIEnvelope ()
  {
    mNeedsReply = false;
  }

  //--------------------------------------------------------------------------------
  /**
   * Essentially this envelope contains a reference to an EAI MESSAGE and the name
   * of the ROUTE to which it belongs.
   *
   * @param body the message body
   *
   * @param route the name of the route
   */
  public EAIEnvelope (Object body, String route)
  {
    mBody = body;
    mRoute = route;
    mNeedsReply = false;
  }


  //--------------------------------------------------------------------------------
  /**
   * Essentially this envelope contains a reference to an EAI MESSAGE and the name
   * of the ROUTE to which it belongs.
   *
   * @param body the message body
   *
   * @param route the name of the route
   *
   * @param parameters the process parameters
   */
  public EAIEnvelope (Object body, String route, Map parameters)
  {
    mBody = body;
    mRoute = route;
    mNeedsReply = false;
    // The caller's map is stored by reference, not copied, so later changes on either side are
    // shared. A null map makes addProcessParameter throw NullPointerException.
    mParameters = parameters;
  }


  //--------------------------------------------------------------------------------
  /**
   * Store a process parameter in this envelope
   *
   * @param name the parameter name
   * @param value the parameter value
   */
  public void addProcessParameter (String name, Object value)
  {
    mParameters.put (name, value);
  }

  /**
   * Return the process parameters of this envelope
   *
   * @return the map of process parameters
   */
  public Map getProcessParameters ()
  {
    // Returns the live map. The adapter hands it to the routing context, so maps and channels see
    // parameters added through this envelope.
    return mParameters;
  }


  //--------------------------------------------------------------------------------
  /**
   * Print this envelope as a string for debug purposes
   */
  @Override
  public String toString ()
  {
    StringBuffer me = new StringBuffer ();
    me.append ("{EAI MSG ROUTE: "+mRoute+" PARAMS: "+mParameters+" BODY: "+mBody);
    return me.toString ();
  }


  //--------------------------------------------------------------------------------
  /**
   * Set the route to which this message relates. No validation is made to ensure
   * that the route exists at this stage.
   *
   * @param route the name of the route.
   */
  public void setRoute (String route) { mRoute = route; }
  public String getRoute () { return mRoute; }


  //--------------------------------------------------------------------------------
  /**
   * Set the body of this envelope
   *
   * @param body the message body
   */
  public void setBody (Object body) { mBody = body; }
  public Object getBody () { return mBody; }


  //--------------------------------------------------------------------------------
  /**
   * If the envelope represents a request to an external agent, this method can tell the
   * receiver whether or not a reply is expected in response.
   *
   * @param b true if a reply is part of this transaction
   */
  public void setNeedsReply (boolean b) { mNeedsReply = b; }
  /**
   * The adapter's incoming conversions always set this to false.
   */
  public boolean getNeedsReply () { return mNeedsReply; }

  
  //--------------------------------------------------------------------------------
  /**
   * This is used in the sendReceive method so that the client can indicate which route
   * converts the reply.
   *
   * @param route the name of the route to receive the reply
   */
  public void setReplyRoute (String route) { mReplyRoute = route; }
  /**
   * When this is null, sendReceive wraps an object-channel reply without mapping it and with a
   * null route.
   */
  public String getReplyRoute () { return mReplyRoute; }

}
