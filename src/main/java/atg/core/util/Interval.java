/*
 * Times a span with System.nanoTime: start() records the clock and stop() subtracts from it, so
 * stop may be called repeatedly, each time giving the time since the same start.
 */
package atg.core.util;

/**
 * Measures an elapsed time: Interval.start() begins one, stop() returns the nanoseconds since.
 */
public class Interval {

  /** System.nanoTime() at the start */
  long mStartNanos;

  Interval(long pStartNanos) {
    mStartNanos = pStartNanos;
  }

  /** Starts a new interval now. */
  public static Interval start() {
    return new Interval(System.nanoTime());
  }

  /** Returns the nanoseconds elapsed since the interval started. */
  public long stop() {
    return System.nanoTime() - mStartNanos;
  }
}
