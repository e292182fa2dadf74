package atg.deployment.messaging;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.transaction.TransactionManager;

/**
 * This is the source of messages being sent to the deployment manager.
 *
 * This is a "push source", meaning that this service will be calling into
 * the messaging system when messages are available to be sent rather than
 * being asked to produce them by the messaging system.
 *
 */
public class DeploymentMessagingSource
  extends GenericService
  implements MessageSource
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/messaging/DeploymentMessagingSource.java#2 $$Change: 768621 $";
  //-------------------------------------
  // Properties
  //-------------------------------------
  // sendingMessages property
  private boolean mSendingMessages = true;
  //-------------------------------------
  // messageSourceContext property
  private MessageSourceContext mMessageSourceContext = null;
  //-------------------------------------
  /**
   * Set the messageSourceContext.
   * @param pContext The new context.
   */
  public void setMessageSourceContext ( MessageSourceContext pContext )
  { mMessageSourceContext = pContext; }
  //-------------------------------------
  /**
   * Get the messageSourceContext.
   * @return The context.
   */
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }

  //-------------------------------------
  // transactionManager property
  private TransactionManager mTransactionManager = null;

  //-------------------------------------
  /**
   * Gets the transaction manager.
   *
   * @return transaction manager
   */
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  //-------------------------------------
  /**
   * Sets the transaction manager.
   *
   * @param pTransactionManager The new transaction manager.
   */
  public void setTransactionManager( TransactionManager pTransactionManager ){
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  // Operational methods
  //-------------------------------------
  /**
   * Turns on the firing of messages.
   */
  public void startMessageSource() { mSendingMessages = true; }

  //-------------------------------------
  /**
   * Turns off the firing of messages.
   */
  public void stopMessageSource() { mSendingMessages = false; }

  //-------------------------------------
  /**
   * @param pMessageBean is a serializable object representing the message
   * @param pPortName is the port on which the message is being sent to
   * @param pJMSType is the type of the message
   *
   * Sends the message to the message port using the given JMS type.
   *
   * @exception javax.jms.JMSException is thrown if cannot create or send a
   * message
   * @exception atg.dtm.TransactionDemarcationException is thrown an error
   * occurs notifying the transaction manager about the beginning or end of the
   * transaction.
   */
  public void sendMessage( Serializable pMessageBean, String pPortName , String pJMSType )
    throws javax.jms.JMSException, atg.dtm.TransactionDemarcationException
  {
    // Without a context no message can be created, so the call fails instead of quietly dropping
    // the message.
    if( getMessageSourceContext() == null ) {
      throw new JMSException( "DeploymentMessagingSource not initialized properly" );
    } else if ( !mSendingMessages ) {
      if( isLoggingDebug() )
        logDebug( "not sending messages" );
    } else {
      if ( isLoggingDebug() )
        logDebug( "firing JMS message of type " + pJMSType + " to output port " + pPortName + ", message = " + pMessageBean );

      ObjectMessage message = null;
      TransactionDemarcation td = null;
      // This stays false unless every step up to and including the send returns normally. end()
      // then receives true for any failure and false only after a full send.
      boolean success = false;

      try {
        // The demarcation is created inside the try, so td can still be null in the finally block
        // if construction throws.
        td = new TransactionDemarcation();
        td.begin( mTransactionManager, TransactionDemarcation.REQUIRED );
        message = mMessageSourceContext.createObjectMessage( pPortName );
        message.setJMSType( pJMSType );
        message.setObject( pMessageBean );
        mMessageSourceContext.sendMessage( pPortName, message );
        success = true;
      } finally {
        // Errors from ending the transaction are only logged. They never replace an exception from
        // the try block, and they never reach the caller, even after a successful send.
        try {
          if( td != null ) td.end( ! success );
        } catch( TransactionDemarcationException exc ) {
          if ( isLoggingError() ) logError( exc );
        } // endcatch
      }// end finally
    } // end else
  } // sendMessage

} // end class
