package atg.deployment.file;

import atg.nucleus.logging.ApplicationLogging;

import java.io.OutputStream;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * This is the interface which says what the receiver side of the
 * deployment communications is required to provide in order to act on
 * the requests it receives from the client.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentReceiverActor.java#2 $$Change: 768621 $
 */
public interface DeploymentReceiverActor
{
  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentReceiverActor.java#2 $$Change: 768621 $";

  //-------------------------------------
  // property: MaximumStringLength
  public int getMaximumStringLength ();

  //-------------------------------------
  // property: MaximumFileSize
  public long getMaximumFileSize ();

  //-------------------------------------
  // property: TransactionManager
  public TransactionManager getTransactionManager ();

  //-------------------------------------
  // property: Logger (for debugging)

  public ApplicationLogging getLogger ();
  
  //-------------------------------------
  // Operation: getBuffer
  public byte[] getBuffer (long pFileSize);
  
  //-------------------------------------
  // Operation: addDeploymentId
  /**
   * Associate this deployment ID with all work done on the current
   * connection.
   */
  public void addDeploymentId (String pDeploymentId);

  //-------------------------------------
  // Operation: addDeploymentInfo
  /**
   * Take all of the info from this map and associate it with this deployment
   * so that it can be stored away for later.  Useful for stuff like owner
   * names that are consistent across the whole deployment.
   */
  public void addDeploymentInfo (Map pInfoMap)
    throws DeploymentTargetException;

  //-------------------------------------
  // Operation: fileOperationAdd
  /**
   * Add a file to this deployment.
   */
  public FileOperationReturn fileOperationAdd 
    (String pComponentPath, String pPath, 
     long pSize, long pTimestamp, 
     long pLength, int pCompressionCode);

  //-------------------------------------
  // Operation: fileOperationUpdate
  /**
   * Update a file in this deployment.
   */
  public FileOperationReturn fileOperationUpdate 
    (String pComponentPath, String pPath, 
     long pSize, long pTimestamp, 
     long pLength, int pCompressionCode);

  //-------------------------------------
  // Operation: fileOperationDelete
  /**
   * Delete the named file from the file structure.  
   */
  public FileOperationReturn fileOperationDelete 
    (String pComponentPath, String pPath, long pTimestamp);

  //-------------------------------------
  // Operation: fileOperationChecksum
  /**
   * Handle a checksum entry for the named file.
   */
  public FileOperationReturn fileOperationChecksum 
    (String pComponentPath, String pPath, 
     long pSize, long pTimestamp, 
     long pLength);

  //-------------------------------------
  // Operation: componentOperation
  /**
   * Perform a deployment-specified operation on a component
   */
  public FileDeploymentError componentOperation
    (String pComponentPath, String pOperation);

  //-------------------------------------
  // Operation: getTransferStream
  /**
   * Get a stream into which we'll actually save this stuff, identified
   * by a transfer ID.
   */
  public OutputStream getTransferStream
    (String pTransferId)
    throws DeploymentTargetException;

  //-------------------------------------
  // Operation: commitTransfer
  /**
   * Note that the transfer identified by this ID is finished, and whether
   * it was successful.
   */
  public FileDeploymentError commitTransfer
    (String pTransferId, boolean pSuccess);

  //-------------------------------------
  // Operation: connectionClosed
  /**
   * This tells us that the other end closed their connection to us.
   */
   public void connectionClosed ();
}
