/*
 * Factory that returns a new EmptyThrottleAlgorithm on each call, for configurations that must not
 * throttle.
 */
package atg.purge.throttle;

public class EmptyThrottleAlgorithmFactory
  implements ThrottleAlgorithmFactory
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/EmptyThrottleAlgorithmFactory.java#2 $$Change: 791340 $";

  public ThrottleAlgorithm getThrottleAlgorithmInstance()
  {
    return new EmptyThrottleAlgorithm();
  }
}
