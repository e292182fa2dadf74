/*
 * Describes a unit of work that can be run on a scheduler thread, polled for progress through its
 * report, and cancelled. It is Serializable because tasks travel by value between servers, so an
 * implementation's fields must serialize too, and a remote caller sees isRunning and getReport
 * only as they stood when the task was sent.
 */
package atg.epub;

import java.io.Serializable;

/**
 * A Backgroundable task's methods.
 *
 */
public interface BackgroundableTask
  extends Serializable
{
  static final String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/BackgroundableTask.java#2 $$Change: 791340 $" ;

  /**
   * 
   * @return BackgroundableTaskReport
   */
  public BackgroundableTaskReport getReport();

  /**
   * Returns true if the task is running, otherwise false.
   * @return true if the task is running, otherwise false.
   */
  public boolean isRunning();

  /**
   * Performs Task
   */
  public void performTask();

  /**
   * Retrieves the job name.
   * @return a String.
   */
  public String getName();

  /**
   * Returns the job's description.
   * @return the job's description.
   */
  public String getDescription();

  /**
   * Cancels the job.
   */
  public void cancel();
}
