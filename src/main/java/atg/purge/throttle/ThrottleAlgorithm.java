/*
 * Throttle contract: waitForTask blocks until the caller may start its next task.
 */
package atg.purge.throttle;

public abstract interface ThrottleAlgorithm
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/ThrottleAlgorithm.java#2 $$Change: 791340 $";

  public abstract void waitForTask();
}
