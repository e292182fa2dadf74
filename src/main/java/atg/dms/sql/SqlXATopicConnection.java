package atg.dms.sql;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.jms.XATopicConnection;
import javax.jms.XATopicSession;

/**
 * This an implementation of a XA Topic Connection.  Only XA topic sessions
 * can be created; the non-XA session and connection consumer methods are
 * not supported.
 **/

public class SqlXATopicConnection extends SqlXAConnection
  implements XATopicConnection
{
  //-------------------------------------
  /** Class version string 
   **/

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/dms/sql/SqlXATopicConnection.java#2 $$Change: 768621 $";

  SqlXATopicConnection(SqlJmsManager pManager)
  {
    super(pManager);
  }

  //-------------------------------------
  // Inherited methods for TopicConnection
  //-------------------------------------

  // Create a topic session
  public TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
    throws JMSException
  {
    // Throws the unchecked UnsupportedOperationException, not a JMSException, so callers catching
    // only JMSException will not see it.
    throw new UnsupportedOperationException();
  }

  // Create a connection consumer for this connection
  public ConnectionConsumer createConnectionConsumer(Topic topic,
                                                     String messageSelector,
                                                     ServerSessionPool sessionPool,
                                                     int maxMessages)
    throws JMSException
  {
    throw new UnsupportedOperationException();
  }

  // Create a durable connection consumer for this connection
  @Override
  public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
                                                            String subscriptionName,
                                                            String messageSelector,
                                                            ServerSessionPool sessionPool,
                                                            int maxMessages)
    throws JMSException
  {
    throw new UnsupportedOperationException();
  }
    
  //-------------------------------------
  // Inherited methods for XATopicConnection
  //-------------------------------------

  // Create an XA Topic session
  public XATopicSession createXATopicSession()
    throws JMSException
  {
    // Checked before any session object is built.
    isOpen();

    XATopicSession s = new SqlXATopicSession (this);

    // The new session is registered with the connection only when patch bay session pooling is on;
    // otherwise only the caller holds it. It is returned either way.
    if (mManager.getMessagingManager().isUsePatchBaySessionPooling()) {
      addSession (s);
    }

    return s;
  }

  // Create an XA Topic session - parameters are ignored
  public XATopicSession createXATopicSession(boolean transacted, int acknowledgeMode)
    throws JMSException
  {
    return createXATopicSession();
  }

  //-------------------------------------
  // Methods for AbstractConnection
  //-------------------------------------

  // Close a topic connection
  @Override
  public void close()
    throws JMSException
  {
    // The parent close runs first; the topic manager drops this connection only if that close
    // returns without throwing.
    super.close();

    mManager.mTopicManager.removeConnection(this);
  }

}
