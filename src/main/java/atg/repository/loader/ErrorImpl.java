/*
 * Immutable record of one failed operation: file, operation, message and cause. The only mutable
 * part is the container, which the batch sets when the error is added.
 */
package atg.repository.loader;

import java.io.File;

/**
 * One error of a job: the file whose operation failed and why.
 */
public class ErrorImpl implements InternalError
{
  File mFile;
  OperationType mOperation;
  String mMessage;
  Throwable mException;
  /**
   * Null until BatchImpl.addError or addNonLoaderError sets it.
   */
  Batch mContainer;

  /**
   * The file may be null, as for transaction errors that belong to no single file.
   */
  public ErrorImpl(File pFile, OperationType pOperation, String pMessage, Throwable pException)
  {
    mFile = pFile;
    mOperation = pOperation;
    mMessage = pMessage;
    mException = pException;
  }

  public File getFile() { return mFile; }
  public OperationType getOperation() { return mOperation; }
  public String getMessage() { return mMessage; }
  public Throwable getException() { return mException; }
  public Batch getContainer() { return mContainer; }
  public void setContainer(Batch pContainer) { mContainer = pContainer; }

  @Override
  public String toString()
  {
    // E.g. "ADD /data/a.html: No type mapping for the file"; a null file prints as "null".
    return mOperation + " " + mFile + ": " + mMessage;
  }
}
