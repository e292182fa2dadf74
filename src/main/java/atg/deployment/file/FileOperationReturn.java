/*
 * Immutable pair built by the receiver actor; receiveFile drains the file bytes and replies at
 * once unless the error is null and a transfer id is given.
 */
package atg.deployment.file;

/**
 * What a receiver answers to a file operation: the transfer to write the file's bytes to, or the
 * error that stopped the operation.
 */
public class FileOperationReturn {
  String mTransferId;
  FileDeploymentError mError;

  public FileOperationReturn(String pTransferId, FileDeploymentError pError) {
    mTransferId = pTransferId;
    mError = pError;
  }

  /** Null if no bytes are to follow. */
  public String getTransferId() { return mTransferId; }

  /** Null if the operation went through. */
  public FileDeploymentError getError() { return mError; }
}
