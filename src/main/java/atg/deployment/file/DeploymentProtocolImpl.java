/*
 * Speaks both ends of the file deployment protocol over blocking data streams and keeps no state
 * between calls. A sender calls sendHeaders once, then sendCommand for each command, then
 * sendClose. On the other end, handleReceiving checks the header, hands each command to the
 * DeploymentReceiverActor and writes back one status frame per command, which every sender call
 * blocks on. File bytes pass through receiveFile into a transfer that the actor opens and then
 * commits or rolls back. Both ends share the status frame that reply writes and readReply reads.
 */
package atg.deployment.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file deployment wire protocol over a pair of streams. The sender opens with a header
 * naming the deployment, then sends commands, each answered by a status (0, or an error level
 * and its message), and closes. A component command carries the component path and operation;
 * a file command carries its operation code, component path, file path, timestamp and, for
 * adds, updates and checksums, the length of the bytes that follow.
 */
public class DeploymentProtocolImpl
  implements DeploymentProtocol, DeploymentConstants
{
  /**
   * Written by sendHeaders and checked first by handleReceiving, so a connection speaking any
   * other protocol fails before anything reaches the actor.
   */
  static final String MAGIC = "FDP1";
  /**
   * Command codes are single bytes, written with write(int) and read with read(), where -1 means
   * end of stream; the char codes are all positive, so none is confused with it.
   */
  static final int CMD_COMPONENT = 'C';
  static final int CMD_FILE = 'F';
  static final int CMD_CLOSE = 'X';

  /**
   * A file operation to send: pData is the file's content for adds and updates, and null for
   * deletes.
   */
  public static class FileCommand implements DeploymentCommand {
    /**
     * Besides the add, update and delete codes, any other value is taken by receiveFile as a
     * checksum; sendCommand writes mData for every operation except delete.
     */
    final int mOperation;
    final String mComponentPath;
    final String mPath;
    final long mTimestamp;
    /**
     * Kept as passed, not copied; it must be non-null for every operation except delete, or
     * sendCommand throws NullPointerException reading its length.
     */
    final byte[] mData;

    public FileCommand(int pOperation, String pComponentPath, String pPath, long pTimestamp, byte[] pData) {
      mOperation = pOperation;
      mComponentPath = pComponentPath;
      mPath = pPath;
      mTimestamp = pTimestamp;
      mData = pData;
    }

    @Override
    public String toString() {
      return "FileCommand[" + mOperation + " " + mComponentPath + ":" + mPath + "]";
    }
  }

  //-------------------------------------
  // receiving side
  //-------------------------------------

  public void handleReceiving(InputStream pClientInput, OutputStream pClientOutput,
                              DeploymentReceiverActor pActor)
    throws IOException
  {
    DataInputStream in = new DataInputStream(pClientInput);
    DataOutputStream out = new DataOutputStream(pClientOutput);
    try {
      // readUTF reads a two-byte length followed by modified UTF-8, the form sendHeaders writes
      // with writeUTF.
      if (!MAGIC.equals(in.readUTF()))
        throw new IOException("not a file deployment connection");
      // The actor learns the deployment id before the header is acknowledged.
      pActor.addDeploymentId(in.readUTF());
      // Acknowledges the header with status 0; sendHeaders blocks until this reply arrives.
      reply(out, null);
      int cmd;
      // Loops until the close byte or end of stream (-1); each command gets exactly one reply, in
      // order, which is what sendCommand's blocking readReply relies on; an unknown byte ends the
      // connection with an IOException.
      while ((cmd = in.read()) != CMD_CLOSE && cmd != -1) {
        if (cmd == CMD_COMPONENT) {
          // Read into a local so the path is consumed before the operation, the order sendCommand
          // writes them in.
          String component = in.readUTF();
          reply(out, pActor.componentOperation(component, in.readUTF()));
        }
        else if (cmd == CMD_FILE)
          reply(out, receiveFile(in, pActor));
        else
          throw new IOException("unknown command " + cmd);
      }
    }
    catch (EOFException exc) {
      // the sender went away without closing
    }
    finally {
      // Runs on every exit (clean close, end of stream, EOFException mid-command, unknown command
      // or any other IOException), so the actor always learns that the connection ended.
      pActor.connectionClosed();
    }
  }

  /** Reads one file command, hands it to the actor and returns its error, or null. */
  FileDeploymentError receiveFile(DataInputStream pIn, DeploymentReceiverActor pActor)
    throws IOException
  {
    // Fields arrive in the order sendCommand writes them: int operation, UTF component path, UTF
    // file path, long timestamp.
    int op = pIn.readInt();
    String component = pIn.readUTF();
    String path = pIn.readUTF();
    long timestamp = pIn.readLong();
    // A delete carries no length or data, so nothing more is read; a null answer from the actor
    // becomes a 0 status.
    if (op == DEPLOYMENT_FILE_OP_DELETE)
      return errorOf(pActor.fileOperationDelete(component, path, timestamp));
    // Every other operation is followed by a long byte count, and exactly that many bytes must be
    // consumed on each path, or the next command byte would be read from the file data.
    long length = pIn.readLong();
    // An oversize file is drained and refused without calling the actor; e.g. with a 1000-byte
    // limit, a 1500-byte add is skipped and answered with a command error.
    if (length > pActor.getMaximumFileSize()) {
      skip(pIn, length);
      return new FileDeploymentError(ERROR_LEVEL_COMMAND_ERROR,
                                     MessageUtils.getResourceString("transferTooLarge", path));
    }
    FileOperationReturn ret;
    // Any code other than add or update (delete has returned already) goes to the checksum call.
    if (op == DEPLOYMENT_FILE_OP_ADD)
      ret = pActor.fileOperationAdd(component, path, length, timestamp, length, 0);
    else if (op == DEPLOYMENT_FILE_OP_UPDATE)
      ret = pActor.fileOperationUpdate(component, path, length, timestamp, length, 0);
    else
      ret = pActor.fileOperationChecksum(component, path, length, timestamp, length);
    // No transfer to write to: the answer is null, carries an error, or has no transfer id; the
    // bytes are drained and the error is returned, or a 0 status if there is none.
    if (ret == null || ret.getError() != null || ret.getTransferId() == null) {
      skip(pIn, length);
      return errorOf(ret);
    }
    String transferId = ret.getTransferId();
    // Stays false if the copy throws, so the finally block rolls the transfer back with
    // commitTransfer(id, false) before the exception leaves.
    boolean success = false;
    // try-with-resources closes the actor's stream before the catch and finally blocks run, and so
    // before any commit or rollback.
    try (OutputStream os = pActor.getTransferStream(transferId)) {
      // The buffer may be shorter than the file, so the loop reads in pieces of at most
      // buffer.length bytes.
      byte[] buffer = pActor.getBuffer(length);
      long left = length;
      while (left > 0) {
        // Math.min keeps the int cast in range; e.g. with 10000 bytes left and a 4096-byte buffer,
        // at most 4096 are read.
        int n = pIn.read(buffer, 0, (int) Math.min(buffer.length, left));
        // A stream that ends early raises EOFException, which the finally block rolls back and
        // handleReceiving treats as the sender going away.
        if (n < 0)
          throw new EOFException();
        os.write(buffer, 0, n);
        left -= n;
      }
      success = true;
    }
    catch (DeploymentTargetException exc) {
      skip(pIn, length);
      // A target failure is answered as a command error, and because success is still false the
      // transfer is rolled back.
      return new FileDeploymentError(ERROR_LEVEL_COMMAND_ERROR, exc.getMessage());
    }
    finally {
      // Rolls back on every failure path; on success the commit below is the only one.
      if (!success)
        pActor.commitTransfer(transferId, false);
    }
    // The commit's result becomes the command's reply: null for a 0 status, otherwise the error.
    return pActor.commitTransfer(transferId, true);
  }

  /**
   * Maps a missing answer to no error, so a null return from the actor reads as success.
   */
  static FileDeploymentError errorOf(FileOperationReturn pReturn) {
    return pReturn == null ? null : pReturn.getError();
  }

  /**
   * DataInputStream.skip may skip fewer bytes than asked, even none; when it skips none, one byte
   * is read instead, which throws EOFException at end of stream instead of looping forever.
   */
  static void skip(DataInputStream pIn, long pLength) throws IOException {
    long left = pLength;
    while (left > 0) {
      long n = pIn.skip(left);
      if (n <= 0) {
        pIn.readByte();
        n = 1;
      }
      left -= n;
    }
  }

  /**
   * Status frame: int 0 for success, or else the level followed by the message in writeUTF form.
   * String.valueOf turns a null message into the text null, because writeUTF cannot take null. An
   * error level of 0 would read back as success, so error levels must be nonzero.
   */
  static void reply(DataOutputStream pOut, FileDeploymentError pError) throws IOException {
    if (pError == null)
      pOut.writeInt(0);
    else {
      pOut.writeInt(pError.getLevel());
      pOut.writeUTF(String.valueOf(pError.getMessage()));
    }
    // Without the flush, the sender's blocking readReply might never see the reply.
    pOut.flush();
  }

  //-------------------------------------
  // sending side
  //-------------------------------------

  public void sendHeaders(InputStream pServerInput, OutputStream pServerOutput,
                          DeploymentSenderActor pActor)
    throws IOException
  {
    // Must be the first call on a connection. If the magic is refused, the receiver closes without
    // a reply and readReply fails with EOFException; an error reply becomes an IOException.
    DataOutputStream out = new DataOutputStream(pServerOutput);
    out.writeUTF(MAGIC);
    out.writeUTF(pActor.getDeploymentId());
    out.flush();
    FileDeploymentError error = readReply(pServerInput);
    if (error != null)
      throw new IOException(error.getMessage());
  }

  /**
   * A refusal does not throw: it is handed to pActor.commandFailed, and the caller can keep
   * sending.
   */
  public void sendCommand(InputStream pServerInput, OutputStream pServerOutput,
                          DeploymentSenderActor pActor, DeploymentCommand pCommand)
    throws IOException
  {
    DataOutputStream out = new DataOutputStream(pServerOutput);
    if (pCommand instanceof ComponentCommand) {
      ComponentCommand cc = (ComponentCommand) pCommand;
      // Code byte, component path, then operation, the order handleReceiving reads them in.
      out.write(CMD_COMPONENT);
      out.writeUTF(cc.getComponentPath());
      out.writeUTF(cc.getOperation());
    }
    else if (pCommand instanceof FileCommand) {
      FileCommand fc = (FileCommand) pCommand;
      out.write(CMD_FILE);
      out.writeInt(fc.mOperation);
      out.writeUTF(fc.mComponentPath);
      out.writeUTF(fc.mPath);
      out.writeLong(fc.mTimestamp);
      // Only delete omits the length and data, matching the early return in receiveFile.
      if (fc.mOperation != DEPLOYMENT_FILE_OP_DELETE) {
        // The whole file is held in memory and sent in one command; the array length is widened to
        // the long the receiver reads.
        out.writeLong(fc.mData.length);
        out.write(fc.mData);
      }
    }
    else
      throw new IllegalArgumentException("unknown command " + pCommand);
    // Flushed before blocking on the reply, or the receiver may never see the command.
    out.flush();
    FileDeploymentError error = readReply(pServerInput);
    if (error != null)
      pActor.commandFailed(pCommand, error);
  }

  /**
   * Sends only the close byte and reads no reply, because handleReceiving leaves its loop on that
   * byte without answering.
   */
  public void sendClose(InputStream pServerInput, OutputStream pServerOutput,
                        DeploymentSenderActor pActor)
    throws IOException
  {
    pServerOutput.write(CMD_CLOSE);
    pServerOutput.flush();
  }

  /**
   * Reads one frame as reply writes it; DataInputStream adds no buffering, so wrapping the stream
   * anew on each call reads no bytes ahead.
   */
  static FileDeploymentError readReply(InputStream pInput) throws IOException {
    DataInputStream in = new DataInputStream(pInput);
    int level = in.readInt();
    return level == 0 ? null : new FileDeploymentError(level, in.readUTF());
  }
}
