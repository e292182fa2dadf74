/*
 * Builds an XA topic session for the SQL-JMS provider. The constructor reaches the broker through
 * the connection's manager and its MessagingManager, wraps a new broker session in an SqlSession,
 * and points the XA resource at that session's own XAResource so that enlistment joins the
 * broker's work. Generic Session calls go through getSession to the SqlSession, and topic-only
 * calls go through getTopicSession to the broker session; both run isOpen first.
 */
package atg.dms.sql;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.XATopicSession;

/**
 * An SQL-JMS XA topic session. It opens its own session on the patch bay's
 * broker when it is made; its XA resource hands on to that session's, so
 * its work joins the JTA transaction it is enlisted in.
 */
public class SqlXATopicSession extends SqlXASession implements XATopicSession
{
  SqlXATopicSession(SqlXAConnection pConnection) throws JMSException
  {
    super(pConnection);
    // If the manager has no MessagingManager, this call chain throws NullPointerException; any
    // JMSException from SqlSession ends construction here.
    mSession = new SqlSession(pConnection.mManager.getMessagingManager().getBroker().getXAConnectionFactory());
    // This must follow the SqlSession so that its broker XA session exists. From here on, calls on
    // the SqlJmsXAResource reach the broker instead of failing with XAER_RMFAIL.
    sXAResource.mResource = mSession.mXASession.getXAResource();
  }

  public Session getSession() throws JMSException
  {
    isOpen();
    // Returns the SqlSession wrapper, not the broker session, so callers go through its delegates.
    return mSession;
  }

  public TopicSession getTopicSession() throws JMSException
  {
    isOpen();
    // The broker session typed as TopicSession, which createSubscriber and createPublisher need
    // because Session has no such methods.
    return mSession.topicSession();
  }

  public int getAcknowledgeMode() throws JMSException { return getSession().getAcknowledgeMode(); }
  /**
   * Every delegate from here on goes through getSession or getTopicSession, so each call runs the
   * isOpen check before it reaches the broker.
   */
  public MessageProducer createProducer(Destination pDest) throws JMSException { return getSession().createProducer(pDest); }
  public MessageConsumer createConsumer(Destination pDest) throws JMSException { return getSession().createConsumer(pDest); }
  public MessageConsumer createConsumer(Destination pDest, String pSelector) throws JMSException { return getSession().createConsumer(pDest, pSelector); }
  public MessageConsumer createConsumer(Destination pDest, String pSelector, boolean pNoLocal) throws JMSException { return getSession().createConsumer(pDest, pSelector, pNoLocal); }
  public MessageConsumer createSharedConsumer(Topic pTopic, String pName) throws JMSException { return getSession().createSharedConsumer(pTopic, pName); }
  public MessageConsumer createSharedConsumer(Topic pTopic, String pName, String pSelector) throws JMSException { return getSession().createSharedConsumer(pTopic, pName, pSelector); }
  public Queue createQueue(String pName) throws JMSException { return getSession().createQueue(pName); }
  public Topic createTopic(String pName) throws JMSException { return getSession().createTopic(pName); }
  public TopicSubscriber createDurableSubscriber(Topic pTopic, String pName) throws JMSException { return getSession().createDurableSubscriber(pTopic, pName); }
  public TopicSubscriber createDurableSubscriber(Topic pTopic, String pName, String pSelector, boolean pNoLocal) throws JMSException { return getSession().createDurableSubscriber(pTopic, pName, pSelector, pNoLocal); }
  public MessageConsumer createDurableConsumer(Topic pTopic, String pName) throws JMSException { return getSession().createDurableConsumer(pTopic, pName); }
  public MessageConsumer createDurableConsumer(Topic pTopic, String pName, String pSelector, boolean pNoLocal) throws JMSException { return getSession().createDurableConsumer(pTopic, pName, pSelector, pNoLocal); }
  public MessageConsumer createSharedDurableConsumer(Topic pTopic, String pName) throws JMSException { return getSession().createSharedDurableConsumer(pTopic, pName); }
  public MessageConsumer createSharedDurableConsumer(Topic pTopic, String pName, String pSelector) throws JMSException { return getSession().createSharedDurableConsumer(pTopic, pName, pSelector); }
  public QueueBrowser createBrowser(Queue pQueue) throws JMSException { return getSession().createBrowser(pQueue); }
  public QueueBrowser createBrowser(Queue pQueue, String pSelector) throws JMSException { return getSession().createBrowser(pQueue, pSelector); }
  public TemporaryQueue createTemporaryQueue() throws JMSException { return getSession().createTemporaryQueue(); }
  public TemporaryTopic createTemporaryTopic() throws JMSException { return getSession().createTemporaryTopic(); }
  public void unsubscribe(String pName) throws JMSException { getSession().unsubscribe(pName); }
  /**
   * Subscribers and publishers come from the broker's topic session, so they are the broker's
   * objects, not SQL-JMS wrappers.
   */
  public TopicSubscriber createSubscriber(Topic pTopic) throws JMSException { return getTopicSession().createSubscriber(pTopic); }
  public TopicSubscriber createSubscriber(Topic pTopic, String pSelector, boolean pNoLocal) throws JMSException { return getTopicSession().createSubscriber(pTopic, pSelector, pNoLocal); }
  public TopicPublisher createPublisher(Topic pTopic) throws JMSException { return getTopicSession().createPublisher(pTopic); }
}
