package atg.repository.loader;

import atg.dtm.TransactionDemarcationException;

import java.io.File;

/**
 * A JobCallbacks provides a way for an implementation to be notified
 * at various points during the processing of a job.
 *
 * @see atg.repository.loader.JobCallbacksImpl
 */

public interface JobCallbacks
{

  /**
   * Version string
   */

  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobCallbacks.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  //                         Job callbacks
  //---------------------------------------------------------------------------

  /**
   * Called whenever a job is about to be started.
   *
   * @param pJob the job which is starting
   * @throws TransactionDemarcationException if the callback has a problem with the
   * transaction that is set up for this job
   */

  void jobStarting(InternalJob pJob)
    throws TransactionDemarcationException;

  /**
   * Called whenever the job is cancelled.
   *
   * @param pJob   the job which was cancelled
   */

  void jobCancelled(InternalJob pJob);

  /**
   * Called when a job has ended.
   *
   * @param pJob the job which has just finished
   * @throws TransactionDemarcationException if the callback has a problem with the
   * transaction that is set up for this job
   */
  void jobEnded(InternalJob pJob)
    throws TransactionDemarcationException;

  //---------------------------------------------------------------------------
  //                         Operation callbacks
  //---------------------------------------------------------------------------

  /**
   * Called when an operation on a file is starting.
   *
   * @param pJob the Job which is starting an operation
   * @param pFile the file being loaded
   * @param pOperation  the operation being performed
   * @throws TransactionDemarcationException if the callback has a problem with the
   * transaction that is set up for this job
   */
  void opStarting(InternalJob pJob,
                  File pFile,
                  OperationType pOperation)
    throws TransactionDemarcationException;

  /**
   * Called when an operation on a file has ended.
   *
   * @param pJob the Job which finished an op
   * @param pFile the file being loaded
   * @param pOperation  the operation being performed
   */
  void opEnded(InternalJob pJob,
               File pFile,
               OperationType pOperation);

  /**
   * If an operation failed, this method will be called.
   *
   * @param pJob              the Job which failed
   * @param pFile            the failing File
   * @param pError          the actual Error which caused the failure
   * @param pOperation   the operation being performed
   */
  void opFailed(InternalJob pJob,
                File pFile, Error pError,
                OperationType pOperation);

  /**
   * Called to let the job clean up.
   *
   * @param pJob the job which is cleaning up
   */
  void jobCleanup(InternalJob pJob);

  //---------------------------------------------------------------------------
  //                         Completion callbacks
  //---------------------------------------------------------------------------

  /**
   * Called when a job has completed to get the completion state
   * for the Job's status.
   *
   * @param pJobFailed  true if the job failed
   * @return the status representing the disposition of the job.
   */
  JobStatus statusOnCompletion(boolean pJobFailed);
}
