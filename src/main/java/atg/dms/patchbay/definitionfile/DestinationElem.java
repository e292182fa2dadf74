/*
 * Value object for one destination: a name and a type string. The type is validated by the reader,
 * not by the setter.
 */
package atg.dms.patchbay.definitionfile;

/**
 * A JMS destination named in the definition file: its JNDI-style name (a
 * <code>localdms:</code> or <code>sqldms:</code> URL, or a plain name) and
 * its type, <code>Topic</code> or <code>Queue</code>.
 */
public class DestinationElem
{
  /** The destination type of topics */
  public static final String TOPIC = "Topic";
  /** The destination type of queues */
  public static final String QUEUE = "Queue";

  String mDestinationName;
  /** The destination's name */
  public String getDestinationName() { return mDestinationName; }
  public void setDestinationName(String pDestinationName) { mDestinationName = pDestinationName; }

  /**
   * Topic until set, so a destination read without a type is a topic.
   */
  String mDestinationType = TOPIC;
  /** Topic (the default) or Queue */
  public void setDestinationType(String pDestinationType) { mDestinationType = pDestinationType; }

  /** True if this destination is a queue */
  public boolean isQueue() { return QUEUE.equalsIgnoreCase(mDestinationType); }

  /**
   * Gives name and type, for example "orders (Queue)". An unset name prints as "null".
   */
  public String toString() { return mDestinationName + " (" + mDestinationType + ")"; }
}
