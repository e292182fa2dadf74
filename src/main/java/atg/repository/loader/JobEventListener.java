package atg.repository.loader;

import java.util.EventListener;

/**
 * A JobEventListener implementation can listen for and receive
 * job lifecycle events.
 *
 * @see atg.repository.loader.JobEvent
 */
public interface JobEventListener extends EventListener {

  /**
   * Version string
   */
  static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobEventListener.java#2 $$Change: 768621 $";

  /**
   * Fired when a job is created.
   *
   * @param pEvent the job created event
   */

  void jobCreated(JobEvent pEvent);

  /**
   * Fired when a job is started.
   *
   * @param pEvent the job started event
   */

  void jobStarted(JobEvent pEvent);

  /**
   * Fired when a job is cancelled.
   *
   * @param pEvent  the job cancelled event
   */

  void jobCancelled(JobEvent pEvent);

  /**
   * Fired when a job has run to completion.
   *
   * @param pEvent   the job completed event
   */

  void jobCompleted(JobEvent pEvent);

  /**
   * Fired when a job is suspended.
   *
   * @param pEvent  suspended job event
   */
  void jobSuspended(JobEvent pEvent);
}
