package atg.repository.loader;

import java.io.File;

/**
 * The JobCallbacksImpl provides a primitive example of a concrete
 * implementation of the JobCallbacks interface, printing out
 * each one of the callback methods as they are invoked.
 *
 * @see atg.repository.loader.JobCallbacks
 */
public class JobCallbacksImpl implements JobCallbacks {

  //---------------------------------------------------------------------------

  /**
   * Version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobCallbacksImpl.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------------
  //                              JOB CALLBACKS
  //---------------------------------------------------------------------------
  // Publicly declared in interface JobCallbacks
  //---------------------------------------------------------------------------

  /**
   * JobCallbacks.jobStarting.
   *
   * @see atg.repository.loader.JobCallbacks#jobStarting
   */

  public void jobStarting(InternalJob pInternalJob) {

    // The throws clause is omitted here, so this implementation never raises
    // TransactionDemarcationException.
    System.out.println( "jobStarting called " + pInternalJob );
  }

  /**
   * JobCallbacks.jobCancelled.
   *
   * @see atg.repository.loader.JobCallbacks#jobCancelled
   */

  public void jobCancelled(InternalJob pInternalJob ) {

    System.out.println( "jobCancelled called: " + pInternalJob );

  }

  /**
   * JobCallbacks.jobEnded.
   *
   * @see atg.repository.loader.JobCallbacks#jobEnded
   */

  public void jobEnded(InternalJob pJob ) {
    System.out.println( "jobEnded called: " + pJob );
  }

  //---------------------------------------------------------------------------
  //                             OPERATIONS Callbacks
  //---------------------------------------------------------------------------

  /**
   * The opStarting callback is invoked, If the current operation has just been started
   *
   *
   * @see atg.repository.loader.JobCallbacks#opStarting
   */

  public void opStarting(InternalJob pInternalJob, File pFile, OperationType pOp) {

    // Only the job is printed. The file and the operation are ignored.
    System.out.println( "opStarting called: " + pInternalJob );

  }

  /**
   * The opEnded callback is invoked, If the current operation has just ended.
   *
   *
   * @see atg.repository.loader.JobCallbacks#opEnded
   */

  public void opEnded(InternalJob pInternalJob, File pFile, OperationType pOp ) {

    System.out.println( "opEnded called: " + pInternalJob );

  }

  /**
   * The opFailed callback is invoked, If the current operation [add/update/delete] failed for some reason
   *
   * @see atg.repository.loader.JobCallbacks#opFailed
   */

  public void opFailed(InternalJob pInternalJob, File pFile, Error pError, OperationType pOp ) {
    // The Error is not printed, so the failure cause does not appear in this output.
    System.out.println( "opFailed called: " + pInternalJob );

  }

  /**
   * JobCallback.jobCleanup
   *
   * @see atg.repository.loader.JobCallbacks#jobCleanup
   *
   * @param pInternalJob - the internal job system
   */
  public void jobCleanup(InternalJob pInternalJob)
  {
    System.out.println( "jobCleanup called: " + pInternalJob );
  }

  /**
   * The default implementation always returns a completion status.
   *
   * @see atg.repository.loader.JobCallbacks#statusOnCompletion
   *
   * @param pIsJobFailed  the job failure flag
   * @return the status of the job on completion
   */
  public JobStatus statusOnCompletion(boolean pIsJobFailed){
     // Returns COMPLETE even when pIsJobFailed is true, so a failed job still ends with a
     // completion status under these callbacks.
     return JobStatus.COMPLETE;
  }
}
