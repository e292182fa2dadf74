/*
 * Adapts a broker XA session into a plain JMS Session. The constructor opens a dedicated
 * connection from the given XA factory, makes one XA session on it and starts that connection.
 * Every Session method then fetches the broker session through s() and hands the call on, while
 * topicSession gives the same session typed for topic-only calls. close shuts the owned
 * connection, and under JMS closing a connection also closes its sessions.
 */
package atg.dms.sql;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.XAConnection;
import javax.jms.XAConnectionFactory;
import javax.jms.XASession;

/**
 * The session behind an SQL-JMS XA session: an XA session of its own
 * connection to the patch bay's broker, to which every call is handed on.
 */
public class SqlSession implements Session
{
  /** The broker connection this session owns */
  XAConnection mBrokerConnection;
  /** The broker session */
  XASession mXASession;

  SqlSession(XAConnectionFactory pFactory) throws JMSException
  {
    // createXAConnection may throw before the try, and then there is no connection to close.
    mBrokerConnection = pFactory.createXAConnection();
    // If making the session or starting the connection fails, the connection just opened is closed
    // before the exception is rethrown, so a failed constructor leaves no broker connection open.
    try {
      mXASession = mBrokerConnection.createXASession();
      // The connection is started here so that consumers made later receive messages without the
      // caller starting anything; SqlXAConnection.start only checks state.
      mBrokerConnection.start();
    }
    catch (JMSException exc) {
      mBrokerConnection.close();
      throw exc;
    }
  }

  /** The broker session as a topic session */
  TopicSession topicSession() throws JMSException { return (TopicSession) mXASession.getSession(); }

  /**
   * Called when messages arrived for this session's consumers. The broker
   * pushes messages to consumers itself, so there is nothing to wake.
   */
  void wakeupConsumers() { }

  /** Closes the broker session and connection */
  public void close() throws JMSException { mBrokerConnection.close(); }

  /**
   * The XA session is asked for its Session on every call rather than it being cached. Each
   * delegate below goes through here, so a failure at this point surfaces as the JMSException of
   * whatever call was made.
   */
  Session s() throws JMSException { return mXASession.getSession(); }

  /**
   * Messages come from the broker session, so they carry the broker's implementation classes.
   */
  public BytesMessage createBytesMessage() throws JMSException { return s().createBytesMessage(); }
  public MapMessage createMapMessage() throws JMSException { return s().createMapMessage(); }
  public Message createMessage() throws JMSException { return s().createMessage(); }
  public ObjectMessage createObjectMessage() throws JMSException { return s().createObjectMessage(); }
  public ObjectMessage createObjectMessage(Serializable pObject) throws JMSException { return s().createObjectMessage(pObject); }
  public StreamMessage createStreamMessage() throws JMSException { return s().createStreamMessage(); }
  public TextMessage createTextMessage() throws JMSException { return s().createTextMessage(); }
  public TextMessage createTextMessage(String pText) throws JMSException { return s().createTextMessage(pText); }
  public boolean getTransacted() throws JMSException { return s().getTransacted(); }
  public int getAcknowledgeMode() throws JMSException { return s().getAcknowledgeMode(); }
  /**
   * commit, rollback and recover are handed to the broker session unchanged, so how they behave
   * inside an XA session is up to the broker.
   */
  public void commit() throws JMSException { s().commit(); }
  public void rollback() throws JMSException { s().rollback(); }
  public void recover() throws JMSException { s().recover(); }
  public MessageListener getMessageListener() throws JMSException { return s().getMessageListener(); }
  public void setMessageListener(MessageListener pListener) throws JMSException { s().setMessageListener(pListener); }
  /**
   * Session.run declares no JMSException, so it calls the XA session directly instead of going
   * through s().
   */
  public void run() { mXASession.run(); }
  public MessageProducer createProducer(Destination pDest) throws JMSException { return s().createProducer(pDest); }
  public MessageConsumer createConsumer(Destination pDest) throws JMSException { return s().createConsumer(pDest); }
  public MessageConsumer createConsumer(Destination pDest, String pSelector) throws JMSException { return s().createConsumer(pDest, pSelector); }
  public MessageConsumer createConsumer(Destination pDest, String pSelector, boolean pNoLocal) throws JMSException { return s().createConsumer(pDest, pSelector, pNoLocal); }
  /**
   * Subscription names pass straight to the broker session, so shared and durable subscriptions
   * are kept by the broker, not by this object.
   */
  public MessageConsumer createSharedConsumer(Topic pTopic, String pName) throws JMSException { return s().createSharedConsumer(pTopic, pName); }
  public MessageConsumer createSharedConsumer(Topic pTopic, String pName, String pSelector) throws JMSException { return s().createSharedConsumer(pTopic, pName, pSelector); }
  public Queue createQueue(String pName) throws JMSException { return s().createQueue(pName); }
  public Topic createTopic(String pName) throws JMSException { return s().createTopic(pName); }
  public TopicSubscriber createDurableSubscriber(Topic pTopic, String pName) throws JMSException { return s().createDurableSubscriber(pTopic, pName); }
  public TopicSubscriber createDurableSubscriber(Topic pTopic, String pName, String pSelector, boolean pNoLocal) throws JMSException { return s().createDurableSubscriber(pTopic, pName, pSelector, pNoLocal); }
  public MessageConsumer createDurableConsumer(Topic pTopic, String pName) throws JMSException { return s().createDurableConsumer(pTopic, pName); }
  public MessageConsumer createDurableConsumer(Topic pTopic, String pName, String pSelector, boolean pNoLocal) throws JMSException { return s().createDurableConsumer(pTopic, pName, pSelector, pNoLocal); }
  public MessageConsumer createSharedDurableConsumer(Topic pTopic, String pName) throws JMSException { return s().createSharedDurableConsumer(pTopic, pName); }
  public MessageConsumer createSharedDurableConsumer(Topic pTopic, String pName, String pSelector) throws JMSException { return s().createSharedDurableConsumer(pTopic, pName, pSelector); }
  public QueueBrowser createBrowser(Queue pQueue) throws JMSException { return s().createBrowser(pQueue); }
  public QueueBrowser createBrowser(Queue pQueue, String pSelector) throws JMSException { return s().createBrowser(pQueue, pSelector); }
  /**
   * Temporary destinations live as long as the broker connection this object owns, so close ends
   * them.
   */
  public TemporaryQueue createTemporaryQueue() throws JMSException { return s().createTemporaryQueue(); }
  public TemporaryTopic createTemporaryTopic() throws JMSException { return s().createTemporaryTopic(); }
  public void unsubscribe(String pName) throws JMSException { s().unsubscribe(pName); }
}
