package atg.deployment.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is the definition for methods of performing deployment
 * with the information on the sender and receiver side never
 * actually together
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentProtocol.java#2 $$Change: 768621 $
 */

public interface DeploymentProtocol
{

  /**
   * Class version string
   */

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentProtocol.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Operation: handleReceiving
  /**
   * This is the method where we handle the "receive" side of the
   * deployment operation.
   */
  void handleReceiving (InputStream pClientInput,
                         OutputStream pClientOutput,
                         DeploymentReceiverActor pActor)
    throws IOException;

  //-------------------------------------
  // Operation: sendHeaders
  /**
   * This is the method where we send the headers on the "send" side of
   * the deployment operation.
   */
  void sendHeaders (InputStream pServerInput,
                     OutputStream pServerOutput,
                     DeploymentSenderActor pActor)
    throws IOException;

  //-------------------------------------
  // Operation: sendCommand
  /**
   * Some commands actually need interactions with the agent defined in
   * terms of a socket stream.  In this case, the sender needs to send
   * such a command to the receiver and that's how we're going to do it.
   */
  void sendCommand (InputStream pServerInput,
                     OutputStream pServerOutput,
                     DeploymentSenderActor pActor,
                     DeploymentCommand pCommand)
    throws IOException;

  //-------------------------------------
  // Operation: sendClose
  /**
   * The close command sends a signal down the wire that receiver can and
   * should stop listening -- it should close the socket connection on the
   * receive side and the method should do the same for this side.
   */
  void sendClose (InputStream pServerInput,
                   OutputStream pServerOutput,
                   DeploymentSenderActor pActor)
    throws IOException;
}
