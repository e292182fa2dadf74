package atg.nucleus.dms;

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
 * Message source for DAS messages sent over JMS.  It
 * provides convenience methods for firing messages from Dynamo components.
 *
 */
public class DASMessageSource extends GenericService 
  implements MessageSource
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/dms/DASMessageSource.java#2 $$Change: 768621 $";
  
  /*--------------------------------------------------
   * Property: messageSourceContext
   *--------------------------------------------------*/
  MessageSourceContext mMessageSourceContext;
  public void setMessageSourceContext(MessageSourceContext pContext) {
    mMessageSourceContext = pContext;
  }
  public MessageSourceContext getMessageSourceContext() {
    return mMessageSourceContext;
  }


  /*--------------------------------------------------
   * Property: transactionManager
   *--------------------------------------------------*/
  TransactionManager mTransactionManager;
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }
  
  
  /*--------------------------------------------------
   * Property: sendingMessages
   *--------------------------------------------------*/
  boolean mSendingMessages = false;

  public void startMessageSource() {
    // mSendingMessages starts false, so every fire call is dropped until this is called.
    mSendingMessages = true;
  }

  public void stopMessageSource() {
    mSendingMessages = false;
  }
  
  
  /**
   * Fires a startup message.
   **/
  public void fireStartupMessage() {
    // Startup and shutdown messages carry an empty DASMessage, so only the port and the JMS type
    // distinguish them.
    DASMessage objmsg = new DASMessage();
    fireObjectMessage(objmsg, "Startup", "atg.das.Startup");
  }


  /**
   * Fires a shutdown message.
   **/
  public void fireShutdownMessage() {
    DASMessage objmsg = new DASMessage();
    fireObjectMessage(objmsg, "Shutdown", "atg.das.Shutdown");
  }


  /**
   * Fires a form submission message.
   **/
  public void fireFormSubmissionMessage(DASMessage msg, String portName, String jmsType)
  {
    fireObjectMessage(msg, portName, jmsType);
  }

  
  /**
   * A convenience method for firing an ObjectMessage over a given output port
   * with a given JMS type.
   * @param jmsType  the JMS type for the message.
   **/
  protected void fireObjectMessage(Serializable messageBean, String portName, String jmsType)
  {
    // -1 means no delivery date property is attached.
    fireObjectMessage(messageBean, portName, jmsType, -1);
  }


  /**
   * A convenience method for firing an ObjectMessage over a given output port
   * with a given JMS type.
   * @param jmsType  the JMS type for the message.
   * @param pDeliveryDate the delivery time of the message, or -1 for none
   **/
  protected void fireObjectMessage(Serializable messageBean, String portName, String jmsType, long pDeliveryDate)
  {
    // A missing context, a missing transaction manager or a stopped source each drop the message.
    // Only logging records it, and callers never see a failure.
    if (mMessageSourceContext == null) {
      if (isLoggingDebug())
        logDebug ("source context is null");
      return;
    }
    if (mTransactionManager == null) {
      if (isLoggingWarning())
        logWarning ("transaction manager is null");
      return;
    }

    if (!mSendingMessages) {
      if (isLoggingDebug())
        logDebug ("not sending messages");
      return;
    }

    if (isLoggingDebug())
      logDebug ("firing JMS message of type " + jmsType + " to output port " + portName + ", message = " + messageBean + (pDeliveryDate == -1 ? "" : (", delivery time " + pDeliveryDate)));

    TransactionDemarcation td = null;
    try {
      td = new TransactionDemarcation();
      // Creating and sending the message both happen between begin and end of this demarcation.
      td.begin (mTransactionManager, TransactionDemarcation.REQUIRED);
      ObjectMessage message = 
          mMessageSourceContext.createObjectMessage (portName);
      message.setJMSType (jmsType);
      message.setObject (messageBean);
      // The delivery date is attached only when it is not -1, as a Long object property.
      if (pDeliveryDate != -1) message.setObjectProperty("ATG_JMS_DELIVERY_DATE", new Long(pDeliveryDate));
      mMessageSourceContext.sendMessage (portName, message);
    }
    catch (JMSException jmse) {
      // JMS and demarcation failures are logged, not rethrown, so callers continue normally.
      if (isLoggingError())
        logError (jmse);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError())
        logError (exc);
    } finally {
      try {
        // end runs whenever the demarcation object was created, even after a failure. Exceptions
        // from end are swallowed.
        if (td != null) td.end();
      } catch (TransactionDemarcationException exc) {
      }
    }
    
  } // fireObjectMessage()
}
