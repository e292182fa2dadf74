/*
 * Limits callers to mNumberTasks passes per mSeconds, using a DelayQueue of permits that each come
 * due again mSeconds after use.
 */
package atg.purge.throttle;

import java.util.concurrent.DelayQueue;

public class FrequencyThrottleAlgorithm
  implements ThrottleAlgorithm
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/FrequencyThrottleAlgorithm.java#2 $$Change: 791340 $";
  int mNumberTasks;
  long mSeconds;
  DelayQueue<TaskDelayed> mDelayQueue = new DelayQueue<>();

  public FrequencyThrottleAlgorithm(int pNumberTasks, long pSeconds)
  {
    this.mNumberTasks = pNumberTasks;
    this.mSeconds = pSeconds;

    // Permits start already due, so the first mNumberTasks calls pass at once; with zero tasks the
    // queue stays empty and take blocks.
    for (int i = 0; i < this.mNumberTasks; i++)
      this.mDelayQueue.add(new TaskDelayed(0L));
  }

  // Takes a permit and puts it back so it becomes available again after mSeconds.
  public void waitForTask()
  {
    try
    {
      // With 3 tasks and 10 seconds, the fourth call waits until the first re-added permit comes
      // due, 10 seconds after call one. If the wait is interrupted, no permit is re-added.
      this.mDelayQueue.take();
      this.mDelayQueue.add(new TaskDelayed(this.mSeconds));
    }
    catch (InterruptedException iE)
    {
    }
  }
}
