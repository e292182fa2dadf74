/*
 * Throttle that never delays: waitForTask returns at once, so callers go on without waiting.
 */
package atg.purge.throttle;

public class EmptyThrottleAlgorithm
  implements ThrottleAlgorithm
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/EmptyThrottleAlgorithm.java#2 $$Change: 791340 $";

  public void waitForTask()
  {
  }
}
