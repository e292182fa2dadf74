/*
 * Configurable factory that builds a FrequencyThrottleAlgorithm from its numberTasks and seconds
 * properties.
 */
package atg.purge.throttle;

public class FrequencyThrottleAlgorithmFactory
  implements ThrottleAlgorithmFactory
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/FrequencyThrottleAlgorithmFactory.java#2 $$Change: 791340 $";
  int mNumberTasks;
  long mSeconds;

  public int getNumberTasks()
  {
    return this.mNumberTasks;
  }

  public void setNumberTasks(int pNumberTasks)
  {
    this.mNumberTasks = pNumberTasks;
  }

  public long getSeconds()
  {
    return this.mSeconds;
  }

  public void setSeconds(long pSeconds)
  {
    this.mSeconds = pSeconds;
  }

  public ThrottleAlgorithm getThrottleAlgorithmInstance()
  {
    // Each call makes a new instance with its own permit queue, so instances do not share a limit.
    // Property changes affect only instances created afterwards.
    return new FrequencyThrottleAlgorithm(this.mNumberTasks, this.mSeconds);
  }
}
