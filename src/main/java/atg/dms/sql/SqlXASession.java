/*
 * Adapts an XA session to JMS by forwarding message creation, listener access, recover and run to
 * the session each subclass supplies through getSession. Transaction work goes through the
 * XAResource held in sXAResource, so local commit and rollback always throw. The first close call
 * unregisters the session from its connection and closes mSession. Later close calls return at
 * once, and isOpen rejects work once the session is closed.
 */
package atg.dms.sql;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.jms.TransactionInProgressException;
import javax.jms.XASession;
import javax.transaction.xa.XAResource;

/**
 * This an abstract implementation of a XA Session.  Message creation and
 * listener handling are delegated to the session returned by
 * {@link #getSession()}; local commit and rollback are not supported.
 **/

public abstract class SqlXASession implements XASession
{
  //-------------------------------------
  /** Class version string 
   **/

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/dms/sql/SqlXASession.java#2 $$Change: 768621 $";

  //-------------------------------------
  //Properties
  //-------------------------------------

  SqlJmsXAResource sXAResource = new SqlJmsXAResource(); 
    
  //-------------------------------------

  SqlXAConnection mConnection;
  SqlSession mSession;

  //-------------------------------------

  boolean mClosed = false;

  //-------------------------------------

  SqlXASession(SqlXAConnection pConnection)
  {
    if (sXAResource == null)
      sXAResource = new SqlJmsXAResource();

    mConnection = pConnection;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  // Get a message listener for the session
  public MessageListener getMessageListener()
    throws JMSException
  {
    // Each call asks getSession anew, so which session receives the listener depends entirely on
    // the subclass's implementation.
    return getSession().getMessageListener();
  }
  
  // Set a message listener for the session
  public void setMessageListener(MessageListener pListener)
    throws JMSException
  {
    getSession().setMessageListener(pListener);
  }

  public XAResource getXAResource()
  {
    return sXAResource;
  }

  public boolean getTransacted()
    throws JMSException
  {
    // Reports true whether open or closed, since work is coordinated by the XAResource rather than
    // by local commit.
    return true;
  }

  public void commit()
    throws JMSException
  {
    // Checked first so a closed session raises the closed-session error rather than the JTA
    // message.
    isOpen();

    String msg = ResourceConstants.USE_JTA;
    throw new TransactionInProgressException (msg);
  }

  public void rollback()
    throws JMSException
  {
    isOpen();

    String msg = ResourceConstants.USE_JTA;
    throw new TransactionInProgressException (msg);
  }

  /**
   * Lock used only by close, so two threads closing at once cannot both pass the mClosed test.
   */
  Object mCloseLock = new Object();

  public void close()
    throws JMSException
  {
    synchronized (mCloseLock)
    {
      if (mClosed)
        return;

      // Set before cleanup, so if removeSession or mSession.close throws, a repeated close still
      // returns early.
      mClosed = true;

      mConnection.removeSession(this);

      if (mSession != null)
        mSession.close ();
    }
  }

  public BytesMessage createBytesMessage()
    throws JMSException
  {
    return getSession().createBytesMessage();
  }

  public MapMessage createMapMessage()
    throws JMSException
  {
    return getSession().createMapMessage();
  }

  public Message createMessage()
    throws JMSException
  {
    return getSession().createMessage();
  }

  public ObjectMessage createObjectMessage()
    throws JMSException
  {
    return getSession().createObjectMessage();
  }

  public ObjectMessage createObjectMessage(Serializable pObject)
    throws JMSException
  {
    return getSession().createObjectMessage(pObject);
  }

  public StreamMessage createStreamMessage()
    throws JMSException
  {
    return getSession().createStreamMessage();
  }

  public TextMessage createTextMessage()
    throws JMSException
  {
    return getSession().createTextMessage();
  }

  public TextMessage createTextMessage(String pText)
    throws JMSException
  {
    return getSession().createTextMessage(pText);
  }

  public void recover()
    throws JMSException
  {
    getSession().recover();
  }

  public void run()
  {
    try
    {
      // The JMSException has to be caught because run cannot declare checked exceptions, so
      // delegate failures are dropped silently here.
      getSession().run();
    }
    catch (JMSException jmse)
    {

    }
  }

  /**
   * Returns nothing; it throws when the session is closed and otherwise does nothing, so callers
   * use it as a guard.
   */
  void isOpen()
    throws JMSException
  {
    if (mClosed)
    {
      String msg = ResourceConstants.CLOSED_SESSION;
      throw new JMSException(msg);
    }
  }

  /**
   * Subclasses supply the session that every forwarding method calls through.
   */
  public abstract Session getSession()
    throws JMSException;

  //-------------------------------------

  void wakeupConsumers ()
  {
    // Does nothing when there is no underlying session to wake.
    if (mSession != null)
      mSession.wakeupConsumers ();
  }  

}
