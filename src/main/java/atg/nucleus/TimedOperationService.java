/*
 * Gathers request timing statistics for any caller: the caller takes a start time from
 * getRequestStartTime before the work and passes it back to notifyHandledRequest afterwards, which
 * adds one to the count and the elapsed milliseconds to the total. The atomic counters let many
 * request threads report at once without locking, and the average is derived from them on demand.
 * When statistics are off, the start time is zero and notifications are ignored.
 */
package atg.nucleus;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This is a generic service, which can be used by any other
 * service that wants to:
 * <ul>
 * <li>Provide some statistics about timed operations, such as
 * the average time and total time of the operations which
 * were executed.
 * <li>Provide in the configuration the ability to turn on and
 * off for particular component statistics gathering depending
 * on the requirements.
 * </ul>
 */

public class TimedOperationService extends GenericService {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/nucleus/TimedOperationService.java#3 $$Change: 788278 $";

    /**
     * On by default; read on every call without synchronization.
     */
    boolean mKeepingStatistics = true;
    AtomicInteger mHandledRequestCount = new AtomicInteger();
    AtomicLong mTotalRequestHandlingTime = new AtomicLong();

    /**
     * Enables or disables the keeping of statistics
     * @param pKeepingStatistics true to keep statistics
     * @beaninfo description: Whether statistics are kept
     **/
    public void setKeepingStatistics(boolean pKeepingStatistics) { mKeepingStatistics = pKeepingStatistics; }

    /**
     * Gets the state to determine if the component is being timed
     * @return true if this component is being timed
     **/
    public boolean isKeepingStatistics() { return mKeepingStatistics; }

    /**
     * Resets statistics to initial values
     */
    public void resetStatistics() {
        mHandledRequestCount.set(0);
        mTotalRequestHandlingTime.set(0);
    }

    /**
     * When logging requests, the calling object should query this method for the start time
     * @return Start time, or zero if statistics are not being kept
     */
    public long getRequestStartTime() {
        // Wall-clock milliseconds; when disabled the caller gets 0, which notifyHandledRequest
        // ignores as long as statistics stay off.
        return mKeepingStatistics ? System.currentTimeMillis() : 0;
    }

    /**
     * Calculates passed time from a request
     * @param pRequestStartTime The original start time
     */
    public void notifyHandledRequest(long pRequestStartTime) {
        if (mKeepingStatistics) {
          mHandledRequestCount.incrementAndGet();
          // Elapsed time is the current clock minus the caller's start; a start of 1000 and a
          // current time of 1250 adds 250 ms.
          mTotalRequestHandlingTime.addAndGet(System.currentTimeMillis() - pRequestStartTime);
        }
    }

    /**
     * @return The total number of handled requests
     */
    public int getHandledRequestCount() {
        return mHandledRequestCount.get();
    }

    /**
     * @return The total time of processing requests
     */
    public long getTotalRequestHandlingTime() { return mTotalRequestHandlingTime.get(); }

    /**
     * @return The average time of processing a request
     */
    public long getAverageRequestHandlingTime() {
        // Zero requests give 0 rather than a division by zero; otherwise integer division
        // truncates, so a total of 1000 ms over 3 requests reports 333.
        if (getHandledRequestCount() == 0)
            return 0;
        else
            return getTotalRequestHandlingTime() / getHandledRequestCount();
    }
}
