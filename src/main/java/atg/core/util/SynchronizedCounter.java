package atg.core.util;

/**
 * A simple thread-safe counter.
 */
public class SynchronizedCounter 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/SynchronizedCounter.java#2 $$Change: 768621 $";

  /**
   * Create a counter with an initial count of zero.
   */
  public SynchronizedCounter() {
  }

  /**
   * Create a counter with an initial count
   * @param pInitialCount initial value
   */
  public SynchronizedCounter(int pInitialCount) {
    mCount = pInitialCount;
  }

  public synchronized void setValue(int pCount)
  {
    mCount = pCount;
  }

  public synchronized int value() {
    return mCount;
  }

  public synchronized int increment() {
    // Returns the new value. Incrementing Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
    return++mCount;
  }

  public synchronized int increment(int pAmount) {
    // A negative amount decreases the count. Either way the result is read under the same lock.
    mCount += pAmount;
    return mCount;
  }

  public synchronized int decrement() {
    return--mCount;
  }

  public synchronized int decrement(int pAmount) {
    mCount -= pAmount;
    return mCount;
  }

  public String toString() {
    return Integer.toString(value());
  }
  
  private int mCount = 0;
}
