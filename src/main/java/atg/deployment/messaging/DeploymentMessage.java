package atg.deployment.messaging;

import atg.dtm.TransactionDemarcationException;
import atg.nucleus.Nucleus;

import java.io.Serializable;
import java.util.Map;

import javax.jms.JMSException;

/**
 * This is the message class that gets transferred between a source ( an
 * instance of DeploymentMessagingSource) and the deployment manager.
 *
 * This message contains information about the status of a deployment.
 *
 */
public class DeploymentMessage
  implements Serializable
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/messaging/DeploymentMessage.java#2 $$Change: 768621 $";
  /**
   * Port and JMS type that the shorter sendMessage overloads pass on to the messaging source.
   */
  public static final String PORT_NAME = "Deployment";
  public static final String TYPE_NAME = "atg.deployment.Deployment";
  //-------------------------------------
  // Properties
  //-------------------------------------
  // deploymentId property
  private String mDeploymentId = null;
  /**
   * Get the deploymentId.
   * @return The deploymentId property, or null if deploymentId was not supplied.
   */
  public String getDeploymentId() { return mDeploymentId; }
  /**
   * Set the deploymentId.
   * @param pDeploymentId The new deploymentId.
   */
  public void setDeploymentId ( String pDeploymentId ) { mDeploymentId = pDeploymentId; }

  // status property
  private String mStatus = null;
  /**
   * Get the status.
   * @return The status property
   */
  public String getStatus() { return mStatus; }
  /**
   * Set the status.
   * @param pStatus The new status.
   */
  public void setStatus ( String pStatus ) { mStatus = pStatus; }

  // data Property
  private Map mData = null;
  /**
   * Get the data.
   * @return The data property
   */
  public Map getData() { return mData; }
  /**
   * Set the data.
   * @param pData The new data.
   */
  public void setData ( Map pData ) { mData = pData; }

  /**
   * Shared by every send in this class loader; looked up on the first send and reused after that.
   */
  private static DeploymentMessagingSource sMessagingSource = null;

  //-------------------------------------
  /**
   * Given the parameters, send the message.
   *
   * This implementation uses the default port and JMS type.
   *
   * @param pDeploymentId The deploymentId
   * @param pStatus  The status
   *
   * @throws JMSException
   * @throws TransactionDemarcationException
   */
  public static void sendMessage ( String pDeploymentId , String pStatus )
    throws JMSException, TransactionDemarcationException
  {
    sendMessage( pDeploymentId, pStatus, null, PORT_NAME , TYPE_NAME );
  }

  /**
   * Same as the two-argument form, but also carries pData on the default port and type.
   */
  public static void sendMessage ( String pDeploymentId , String pStatus, Map pData )
    throws JMSException, TransactionDemarcationException
  {
    sendMessage( pDeploymentId, pStatus, pData, PORT_NAME , TYPE_NAME );
  }

  //-------------------------------------
  /**
   * Given the parameters, send the message on the
   * given port and using the given JMS type.
   *
   * @param pDeploymentId The deploymentId
   * @param pStatus  The status
   * @param pData  The data.
   * @param pPortName  The port.
   * @param pJMSType  The JMS type.
   *
   * @throws JMSException
   * @throws TransactionDemarcationException
   */
  public static void sendMessage
    ( String pDeploymentId, String pStatus, Map pData, String pPortName , String pJMSType )
    throws JMSException, TransactionDemarcationException
  {
    // The source is resolved by its Nucleus path only once, so a later change to that component is
    // not picked up here.
    if( sMessagingSource == null ) {
      sMessagingSource = ( DeploymentMessagingSource ) Nucleus.getGlobalNucleus().resolveName( "/atg/deployment/messaging/DeploymentMessagingSource" );
    } // endif

    // The map is stored by reference, not copied. It ends up inside a JMS ObjectMessage, so its
    // keys and values must be serializable.
    DeploymentMessage mess = new DeploymentMessage( pDeploymentId, pStatus, pData );
    sMessagingSource.sendMessage( mess, pPortName , pJMSType );
  }

  //-------------------------------------
  /**
   * Creates an empty message.
   */
  public DeploymentMessage () {}

  //-------------------------------------
  /**
   * This constructor allows the properties to be set.
   *
   */
  public DeploymentMessage ( String pDeploymentId, String pStatus, Map pData ) {
    setDeploymentId( pDeploymentId );
    setStatus( pStatus );
    setData( pData );
  }

  //-------------------------------------
  /**
   * Returns string representation of the object.
   * @return string representation of the object
   */
  @Override
  public String toString() {
    // Only the id and status are printed. The data map is left out, whatever its size.
    StringBuffer b = new StringBuffer();
    b.append ( getClass().getName() + ": " );
    b.append ( "deploymentId: " + getDeploymentId() );
    b.append ( " status: " + getStatus() );

    return b.toString();
  }

} // end class
