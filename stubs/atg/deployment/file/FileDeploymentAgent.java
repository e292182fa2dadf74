/* Stand-in for the file deployment agent of a remote machine, on a loopback socket (see the class comment). */
package atg.deployment.file;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.logging.ApplicationLogging;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.transaction.TransactionManager;

/**
 * Stand-in for the file deployment agent of a remote machine: it listens on a loopback socket
 * (its port is set into the configuration's fileAgentPort), reads each connection with the
 * configuration's protocol and writes the files it receives under rootDirectory/componentPath.
 * Component operations are only recorded.
 */
public class FileDeploymentAgent extends GenericService implements DeploymentReceiverActor {
  DeploymentConfiguration mConfiguration;
  File mRootDirectory;
  ServerSocket mServerSocket;
  final List<String> mDeploymentIds = new ArrayList<>();
  final List<String> mComponentOperations = new ArrayList<>();
  final Map<String, Transfer> mTransfers = new ConcurrentHashMap<>();
  int mNextTransfer;

  /** A file being received. */
  static class Transfer {
    final File mFile;
    final long mTimestamp;
    final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    Transfer(File pFile, long pTimestamp) { mFile = pFile; mTimestamp = pTimestamp; }
  }

  public DeploymentConfiguration getConfiguration() { return mConfiguration; }
  public void setConfiguration(DeploymentConfiguration pConfiguration) { mConfiguration = pConfiguration; }

  public File getRootDirectory() { return mRootDirectory; }
  public void setRootDirectory(File pRootDirectory) { mRootDirectory = pRootDirectory; }

  public List<String> getDeploymentIds() { return mDeploymentIds; }
  public List<String> getComponentOperations() { return mComponentOperations; }

  @Override
  public void doStartService() throws ServiceException {
    try {
      mServerSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    }
    catch (IOException exc) {
      throw new ServiceException(exc);
    }
    mConfiguration.setFileAgentAddr(InetAddress.getLoopbackAddress());
    mConfiguration.setFileAgentPort(mServerSocket.getLocalPort());
    Thread thread = new Thread(this::accept, "FileDeploymentAgent");
    thread.setDaemon(true);
    thread.start();
  }

  @Override
  public void doStopService() throws ServiceException {
    try {
      mServerSocket.close();
    }
    catch (IOException exc) {
      throw new ServiceException(exc);
    }
  }

  void accept() {
    while (!mServerSocket.isClosed()) {
      try (Socket socket = mServerSocket.accept()) {
        mConfiguration.getDeploymentProtocol().handleReceiving(socket.getInputStream(), socket.getOutputStream(), this);
      }
      catch (IOException exc) {
        if (!mServerSocket.isClosed() && isLoggingError())
          logError(exc);
      }
    }
  }

  File fileOf(String pComponentPath, String pPath) {
    return new File(new File(mRootDirectory, pComponentPath), pPath);
  }

  public int getMaximumStringLength() { return mConfiguration.getMaximumStringLength(); }
  public long getMaximumFileSize() { return mConfiguration.getMaximumFileSize(); }
  public TransactionManager getTransactionManager() { return null; }
  public ApplicationLogging getLogger() { return this; }
  public byte[] getBuffer(long pFileSize) { return new byte[(int) Math.min(pFileSize + 1, mConfiguration.getBufferSize())]; }

  public synchronized void addDeploymentId(String pDeploymentId) { mDeploymentIds.add(pDeploymentId); }
  public void addDeploymentInfo(Map pInfoMap) { }

  synchronized FileOperationReturn startTransfer(String pComponentPath, String pPath, long pTimestamp) {
    String id = "t" + (++mNextTransfer);
    mTransfers.put(id, new Transfer(fileOf(pComponentPath, pPath), pTimestamp));
    return new FileOperationReturn(id, null);
  }

  public FileOperationReturn fileOperationAdd(String pComponentPath, String pPath, long pSize, long pTimestamp,
                                              long pLength, int pCompressionCode) {
    return startTransfer(pComponentPath, pPath, pTimestamp);
  }

  public FileOperationReturn fileOperationUpdate(String pComponentPath, String pPath, long pSize, long pTimestamp,
                                                 long pLength, int pCompressionCode) {
    if (!fileOf(pComponentPath, pPath).exists())
      return new FileOperationReturn(null, new FileDeploymentError(DeploymentConstants.ERROR_LEVEL_COMMAND_ERROR,
                                                                   MessageUtils.getResourceString("fileNotFound", pPath)));
    return startTransfer(pComponentPath, pPath, pTimestamp);
  }

  public FileOperationReturn fileOperationDelete(String pComponentPath, String pPath, long pTimestamp) {
    if (!fileOf(pComponentPath, pPath).delete())
      return new FileOperationReturn(null, new FileDeploymentError(DeploymentConstants.ERROR_LEVEL_COMMAND_ERROR,
                                                                   MessageUtils.getResourceString("fileNotFound", pPath)));
    return new FileOperationReturn(null, null);
  }

  public FileOperationReturn fileOperationChecksum(String pComponentPath, String pPath, long pSize, long pTimestamp,
                                                   long pLength) {
    return new FileOperationReturn(null, null);
  }

  public synchronized FileDeploymentError componentOperation(String pComponentPath, String pOperation) {
    mComponentOperations.add(pOperation + " " + pComponentPath);
    return null;
  }

  public OutputStream getTransferStream(String pTransferId) throws DeploymentTargetException {
    Transfer transfer = mTransfers.get(pTransferId);
    if (transfer == null)
      throw new DeploymentTargetException("unknownTransfer", MessageUtils.getResourceString("unknownTransfer", pTransferId), null);
    return transfer.mBytes;
  }

  public FileDeploymentError commitTransfer(String pTransferId, boolean pSuccess) {
    Transfer transfer = mTransfers.remove(pTransferId);
    if (transfer == null || !pSuccess)
      return null;
    try {
      transfer.mFile.getParentFile().mkdirs();
      Files.write(transfer.mFile.toPath(), transfer.mBytes.toByteArray());
      transfer.mFile.setLastModified(transfer.mTimestamp);
      return null;
    }
    catch (IOException exc) {
      return new FileDeploymentError(DeploymentConstants.ERROR_LEVEL_COMMAND_ERROR, exc.toString());
    }
  }

  public void connectionClosed() { }
}
