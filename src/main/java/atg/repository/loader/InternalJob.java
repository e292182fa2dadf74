package atg.repository.loader;

import atg.dtm.TransactionDemarcation;

import java.io.File;

/**
 * This interface provides methods used internally
 * to coordinate the running of a job.
 */
public interface InternalJob extends Job {
  /**
   * Some methods act on the current Batch: addResult, addError, isBatchFailed, isRecordingResults,
   * batchSizeReached and resetBatch. Others act on the whole Job: isJobFailed, reset, runJob,
   * jobComplete and refreshStatus. The TransactionDemarcation is held per job so that JobCallbacks
   * implementations can begin and end transactions around a job. JobCallbacksImpl only prints and
   * leaves it untouched. handleAdd, handleUpdate and handleRemove each take the file together with
   * its InternalTypeMapping. runJob reports failure by throwing LoaderException rather than
   * through a return value.
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/InternalJob.java#2 $$Change: 768621 $";

  /**
   * Returns the current exception handler.
   * @return the current exception handler.
   */
  LoaderExceptionHandler getLoaderExceptionHandler();

  /**
   * sets the transaction demarcation object for doing start/end transaction at the
   * job call back level if needed...
   *
   * @see atg.repository.loader.JobCallbacksImpl
   *
   * @param pTransactionDemarcation - the transaction manager for this job
   */
  void setTransactionDemarcation(TransactionDemarcation pTransactionDemarcation);

  /**
   * Retrieve a transaction manager for this job
   *
   * @see atg.repository.loader.JobCallbacksImpl
   *
   * @return a transaction manager to demarcate transaction boundries for this job...
   */
  TransactionDemarcation getTransactionDemarcation();

  /**
   * Checks the status of the Job to determine if it has failed
   *
   * @return true if the Job is no longer able to run
   */
  boolean isJobFailed();

  /**
   * Checks the status of the Batch to determine if it has failed
   *
   * @return true if the Batch is no longer able to run
   */
  boolean isBatchFailed();

  /**
   * Checks the status of the Batch to determine if it is recording results
   *
   * @return true if the Batch recording results
   */
  boolean isRecordingResults();

  /**
   * Add a result to the current Batch.
   *
   * @see atg.repository.loader.Result
   *
   * @param pDescriptor  the type of coverage of the result
   * @param pId          the id of the item that was added successfully
   * @param pPath        the file from which the item was added
   * @param pOperation   the operation being performed (add, update, or delete)
   */
  void addResult(String pDescriptor, String pId, String pPath, OperationType pOperation);

  /**
   * Add an error to the current Batch.
   *
   * @see atg.repository.loader.Error
   *
   * @param pError  the error to be added to the list of errors
   */
  void addError(InternalError pError);

  /**
   * Update the job's status in case anything has changed
   *
   * @see atg.repository.loader.JobStatus
   *
   * @param pStatus a job status object
   * @return the refreshed status
   */

  JobStatus refreshStatus(JobStatus pStatus);

  /**
   * This is the method that is called to actually run the Job
   *
   * @exception LoaderException throws an exception if anything has gone wrong
   */
  void runJob()
    throws LoaderException;

  /**
   * Invoked to notify job after the job is complete
   */
  void jobComplete();

  /**
   * Handle the addition of a file.
   *
   * @param pFile the file that is being checked
   * @param pType the type mapping object for the file
   */

  boolean handleAdd(File pFile,
                    InternalTypeMapping pType);

  /**
   * Handle the update of a file.
   *
   * @param pFile the file that has been updated
   * @param pType the type mapping of the repository item which has been updated
   */

  boolean handleUpdate(File pFile,
                       InternalTypeMapping pType);

  /**
   * Handle the removal of a file.
   *
   * @param pFile                          the file that should be deleted
   * @param pType the TypeMapping object for the data being removed.
   */

  boolean handleRemove(File pFile,
                       InternalTypeMapping pType);

  /**
   * Reset the job back to initial conditions
   */
  void reset();

   /**
   * Reset the current batch back to initial conditions
   */
  void resetBatch();

  /**
   * Check to see if the current batch size has been reached
   * @return true if the current batch size has been reached
   */
  boolean batchSizeReached( );

}
