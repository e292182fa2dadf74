/*
 * Creates ThrottleAlgorithm instances, so the configured factory decides which throttling policy
 * is used.
 */
package atg.purge.throttle;

public abstract interface ThrottleAlgorithmFactory
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/ThrottleAlgorithmFactory.java#2 $$Change: 791340 $";

  public abstract ThrottleAlgorithm getThrottleAlgorithmInstance();
}
