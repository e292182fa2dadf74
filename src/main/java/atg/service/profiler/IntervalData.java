package atg.service.profiler;

public class IntervalData
  implements IntervalDataMXBean
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/profiler/IntervalData.java#2 $$Change: 791340 $";

  /**
   * Derived from the version string, so any change to CLASS_VERSION changes the serialization id.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode ();

  /**
   * @return the total nanoseconds
   */
  public long getTotalAsNSecs () {
    return mTotal;
  }

  /**
   * @param pTotal total nanoseconds
   */
  public void setTotalAsNSecs (long pTotal) {
    mTotal = pTotal;
  }

  /**
   * @return the total milliseconds
   */
  public double getTotalAsMSecs () {
    return getMilliSeconds (mTotal);
  }
  /**
   * total interval in nanoseconds
   */
  private long mTotal = 0;
  
  /**
   * @return the count
   */
  public int getCount () {
    return mCount;
  }

  /**
   * @param pCount count
   */
  public void setCount (int pCount) {
    mCount = pCount;
  }

  /**
   * interval count
   */
  private int mCount = 0;

  /**
   * @return the min in nanoseconds
   */
  public long getMinAsNSecs () {
    return mMin;
  }

  /**
   * @param pMin min in nanoseconds
   */
  public void setMinAsNSecs (long pMin) {
    mMin = pMin;
  }

  /**
   * @return the min in milliseconds
   */
  public double getMinAsMSecs () {
    return getMilliSeconds (mMin);
  }

  /**
   * minimum interval
   */
  private long mMin = 0;

  /**
   * @return the max in nanoseconds
   */
  public long getMaxAsNSecs () {
    return mMax;
  }

  /**
   * @param pMax max in nanoseconds
   */
  public void setMaxAsNSecs (long pMax) {
    mMax = pMax;
  }

  /**
   * @return the max in milliseconds
   */
  public double getMaxAsMSecs () {
    return getMilliSeconds (mMax);
  }
  /**
   * maximum interval
   */
  private long mMax = 0;


  /**
   * @return average in nanoseconds
   */
  public long getAverageAsNSecs () {
    if (mCount == 0)
      return 0;
    // Integer division truncates: 10 ns over 3 intervals gives 3.
    return mTotal / mCount;
  }

  /**
   * @return average in milliseconds
   */
  public double getAverageAsMSecs () {
    return getMilliSeconds (getAverageAsNSecs ());
  }

  /**
   * Records an elapsed time.
   * 
   * @param pIntervalNanoSecs The number of nanoseconds since
   * the start of this interval to record.
   */
  public void record (long pIntervalNanoSecs) {
    mTotal += pIntervalNanoSecs;
    mCount++;
    // the first recorded interval sets the minimum
    if (mCount == 1 || pIntervalNanoSecs < mMin)
      mMin = pIntervalNanoSecs;
    // Max needs no first-sample case because it starts at 0.
    if (pIntervalNanoSecs > mMax)
      mMax = pIntervalNanoSecs;
  }
  
  /**
   * Add to this interval data the given interval table.
   * 
   * @param pInterval An interval table to add to this one.
   */
  public void merge (IntervalData pInterval) {
    // Must be read before the counts are added. Otherwise an empty target would never take the
    // other side's minimum.
    boolean wasEmpty = (mCount == 0);
    mTotal += pInterval.mTotal;
    mCount += pInterval.mCount;
    // An empty pInterval has no real minimum, so its 0 must not replace this one.
    if (pInterval.mCount > 0 && (wasEmpty || pInterval.mMin < mMin))
      mMin = pInterval.mMin;
    if (pInterval.mMax > mMax)
      mMax = pInterval.mMax;
  }
  
  /**
   * @param pNanoSeconds
   * @return millisecond value for a nanosecond value
   */
  public static double getMilliSeconds (long pNanoSeconds) {
    // Truncates to whole microseconds first, then divides as a double. For example, 1,234,567 ns
    // gives 1234 µs, returned as 1.234 ms, and anything under 1000 ns reads as 0.
    return ((double)(pNanoSeconds / 1000)) / ((double)1000);
  }
}
