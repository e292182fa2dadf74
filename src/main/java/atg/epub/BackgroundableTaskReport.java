/*
 * Exposes a read-only progress snapshot for a background task: start and end times in
 * milliseconds, a completion percentage and an error flag. It is Serializable so it can travel
 * inside a task returned to a remote caller.
 */
package atg.epub;

import java.io.Serializable;

public interface BackgroundableTaskReport
  extends Serializable
{
  String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/BackgroundableTaskReport.java#2 $$Change: 791340 $";

  /**
   * Gets the start time in milliseconds.
   * @return start time in milliseconds.
   */
  public long getStartTime();

  /**
   * Gets the end time in milliseconds.
   * @return end time in milliseconds.
   */
  public long getEndTime();

  /**
   * Gets the percentage complete.
   * @return percentage complete.
   */
  public int getPercentageComplete();

  /** 
   * Gets the error flag.
   * @return error flag.
   */
  public boolean isError();
}
