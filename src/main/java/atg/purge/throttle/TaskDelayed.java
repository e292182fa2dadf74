/*
 * DelayQueue entry that comes due a given number of seconds after construction, measured on
 * System.nanoTime.
 */
package atg.purge.throttle;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class TaskDelayed
  implements Delayed
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/throttle/TaskDelayed.java#2 $$Change: 791340 $";
  Long mTrigger;

  public TaskDelayed(long pSeconds)
  {
    // A value of 0 gives an entry that is due at once.
    this.mTrigger = (System.nanoTime() + TimeUnit.NANOSECONDS.convert(pSeconds, TimeUnit.SECONDS));
  }

  public long getDelay(TimeUnit pUnit)
  {
    long n = this.mTrigger.longValue() - System.nanoTime();
    return pUnit.convert(n, TimeUnit.NANOSECONDS);
  }

  public int compareTo(Delayed pDelayed)
  {
    // Orders entries by due time so the earliest one heads the queue; the other entry must also be
    // a TaskDelayed.
    return this.mTrigger.compareTo(((TaskDelayed)pDelayed).mTrigger);
  }
}
