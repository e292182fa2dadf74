/*
 * Base connection of the SQL-JMS provider. It registers itself with the manager's TopicManager
 * when made, keeps the sessions a subclass records through addSession, and on close marks itself
 * closed and closes each recorded session. isOpen guards setClientID, start and stop. The non-XA
 * session factories, createXASession, getMetaData and every connection consumer factory throw
 * UnsupportedOperationException.
 */
package atg.dms.sql;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.IllegalStateException;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.XAConnection;
import javax.jms.XASession;

/**
 * The base of the SQL-JMS XA connections: it keeps the connection's open
 * sessions and closes them with the connection. Subclasses make the
 * sessions; the plain (non-XA) session and connection consumer methods are
 * not supported.
 */
public abstract class SqlXAConnection implements XAConnection
{
  /** The provider's manager */
  SqlJmsManager mManager;

  /** The sessions kept by this connection */
  List<Session> mSessions = new CopyOnWriteArrayList<Session>();

  /**
   * Set once by close and never cleared; after that isOpen throws IllegalStateException with
   * CLOSED_CONNECTION.
   */
  boolean mClosed;
  String mClientID;
  ExceptionListener mExceptionListener;

  SqlXAConnection(SqlJmsManager pManager)
  {
    mManager = pManager;
    // The connection is registered while it is still being constructed, so TopicManager holds it
    // before any subclass constructor has finished.
    pManager.mTopicManager.addConnection(this);
  }

  /** Throws if the connection is closed */
  void isOpen() throws JMSException
  {
    if (mClosed)
      throw new IllegalStateException(ResourceConstants.CLOSED_CONNECTION);
  }

  /**
   * Subclasses record sessions here and removeSession drops one; close closes only the recorded
   * sessions.
   */
  void addSession(Session pSession) { mSessions.add(pSession); }

  void removeSession(Session pSession) { mSessions.remove(pSession); }

  /** Closes the kept sessions, then the connection; a second close does nothing */
  public void close() throws JMSException
  {
    // Repeat closes return at once, so the sessions are closed only once.
    if (mClosed)
      return;
    mClosed = true;
    // The copy-on-write list iterates over a snapshot, so a session that calls removeSession while
    // closing does not disturb the loop.
    for (Session session : mSessions)
      session.close();
    mSessions.clear();
  }

  public String getClientID() { return mClientID; }
  /**
   * Refused with IllegalStateException once the connection is closed; the ID is only stored, with
   * no check that it is unique.
   */
  public void setClientID(String pClientID) throws JMSException { isOpen(); mClientID = pClientID; }
  public ExceptionListener getExceptionListener() { return mExceptionListener; }
  public void setExceptionListener(ExceptionListener pListener) { mExceptionListener = pListener; }

  /** Sessions deliver as soon as they are made, so start and stop only check the connection */
  public void start() throws JMSException { isOpen(); }
  public void stop() throws JMSException { isOpen(); }

  public ConnectionMetaData getMetaData() { throw new UnsupportedOperationException(); }
  /**
   * Throws unless a subclass overrides it.
   */
  public XASession createXASession() throws JMSException { throw new UnsupportedOperationException(); }
  /**
   * UnsupportedOperationException is unchecked, so callers get it even though the signature
   * declares only JMSException.
   */
  public Session createSession(boolean pTransacted, int pAcknowledgeMode) throws JMSException { throw new UnsupportedOperationException(); }
  public Session createSession(int pSessionMode) throws JMSException { throw new UnsupportedOperationException(); }
  public Session createSession() throws JMSException { throw new UnsupportedOperationException(); }

  public ConnectionConsumer createConnectionConsumer(Destination pDestination, String pSelector,
                                                     ServerSessionPool pPool, int pMaxMessages)
    throws JMSException { throw new UnsupportedOperationException(); }

  public ConnectionConsumer createSharedConnectionConsumer(Topic pTopic, String pSubscriptionName, String pSelector,
                                                           ServerSessionPool pPool, int pMaxMessages)
    throws JMSException { throw new UnsupportedOperationException(); }

  public ConnectionConsumer createSharedDurableConnectionConsumer(Topic pTopic, String pSubscriptionName, String pSelector,
                                                                  ServerSessionPool pPool, int pMaxMessages)
    throws JMSException { throw new UnsupportedOperationException(); }

  public ConnectionConsumer createDurableConnectionConsumer(Topic pTopic, String pSubscriptionName, String pSelector,
                                                            ServerSessionPool pPool, int pMaxMessages)
    throws JMSException { throw new UnsupportedOperationException(); }
}
