package atg.repository.loader;

import java.util.Collection;

/**
 * The Job interface defines the common API for jobs.
 *
 * @see atg.repository.loader.JobStatus
 */
public interface Job
{
  /**
   * Version string
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/Job.java#2 $$Change: 768621 $";

  /**
   * The DELETE_OP and UPDATE_OP boolean flags are used to indicate whether the
   * current job is deleting or updating items.
   */
  static final boolean DELETE_OP = true;
  /**
   * These are plain booleans, so a flag holding one of them can only tell delete (true) from
   * update (false). OperationType carries the operation passed to results and callbacks. The
   * creation, start and stop times on Job are in milliseconds. getFileElements can throw
   * JobException, while the size getters return counts directly. Completed batches are fetched one
   * at a time by index through getCompletedBatch, with getCompletedBatchCount giving how many
   * there are.
   */
  static final boolean UPDATE_OP = false;

  //---------------------------------------------------------------------------
  //                             Creation/State information
  //---------------------------------------------------------------------------

  /**
   * get the ID of this job.
   *
   * @see atg.repository.loader.JobId
   *
   * @return the unique ID for this job
   */
  JobId getID();

  /**
   * Get the current status of this job.
   * The status state is represented by a JobStatus object.
   *
   * @see atg.repository.loader.JobStatus
   *
   * @return the status of this current job.
   */
  JobStatus getStatus();

  /**
   * get the time that this object was created
   *
   * @return   the time this object was created in milliseconds
   */
  long getTimeCreated();

  /**
   * get the time that this object was started
   *
   * @return the time this object was started in milliseconds
   */
  long getTimeStarted();

  /**
   * get the time that this Job was stopped
   *
   * @return the time this object stopped in milliseconds
   */
  long getTimeStopped();

  //---------------------------------------------------------------------------
  //                               Contents information
  //---------------------------------------------------------------------------

  /**
   * get a list of the file elements associated with this job
   *
   * @return   a list of the file elements associated with this job
   *
   * @throws JobException  if something goes wrong
   */
  Collection getFileElements()
    throws JobException;

  /**
   * Gets the size of the list of all of the file elements currently in this job.
   *
   * @return the size of the list of file elements currently associated with the Job
   */
  int getFileElementsSize();

  /**
   * Get the list of Results associated with this job
   *
   * @see atg.repository.loader.Result
   *
   * @return a list of the Results associated with this job
   */
  ResultList getResultList();

  /**
   * Gets the size of the list of Results associated with this job
   *
   * @see atg.repository.loader.Result
   *
   * @return the current size of the list of Results associated with this Job
   */
  int getResultListSize();

  /**
   * Get the list of Errors associated with this job
   *
   * @see atg.repository.loader.Error
   *
   * @return a list of Errors associated with this job
   */
  ErrorList getErrorList();

  /**
   * Gets the size of the list of Errors associated with this Job
   *
   * @see atg.repository.loader.Error
   *
   * @return the size of the list of Errors associated with this Job
   */
  int getErrorListSize();

  //---------------------------------------------------------------------------
  //                        Job Batching Statistics Methods
  //---------------------------------------------------------------------------

  /**
   * This method returns the number of batches that have been completed
   * for this Job.
   *
   * @return  the number of Batches completed for the current Job
   */
  int getCompletedBatchCount();

  /**
   * This method returns the specified completed Batch for this Job.
   *
   * @see atg.repository.loader.Batch
   *
   * @param pBatchIndex the index of the completed Batch to retrieve
   *
   * @return  the Batch object associated with <b>pBatchIndex</b>
   */
  Batch getCompletedBatch(int pBatchIndex);
} // end of interface Job
