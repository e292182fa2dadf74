package atg.service.profiler;

import java.io.Serializable;

/**
 * Read-only view of interval statistics: count, total, minimum,
 * maximum and average, in nanoseconds and milliseconds.
 */
public interface IntervalDataMXBean
  extends Serializable
{
  /**
   * These getters form the attributes JMX shows for a registered IntervalData. Every millisecond
   * value is derived from its nanosecond counterpart, so both forms describe the same data.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/profiler/IntervalDataMXBean.java#2 $$Change: 791340 $";

  /**
   * @return the total nanoseconds
   */
  long getTotalAsNSecs ();
  
  /**
   * @return the total milliseconds
   */
  double getTotalAsMSecs ();
  
  /**
   * @return the count
   */
  int getCount ();
  
  /**
   * @return the min in nanoseconds
   */
  long getMinAsNSecs ();

  /**
   * @return the min in milliseconds
   */
  double getMinAsMSecs ();

  /**
   * @return the max in nanoseconds
   */
  long getMaxAsNSecs ();

  /**
   * @return the max in milliseconds
   */
  double getMaxAsMSecs ();
 
  /**
   * @return average in nanoseconds
   */
  long getAverageAsNSecs ();

  /**
   * @return average in milliseconds
   */
  double getAverageAsMSecs ();
}
