package atg.service.profiler;

import java.util.Map;
import java.util.Set;

/**
 * This bean should be used by tools that are interested in looking at performance statistics.
 */
public interface ProfilingServiceMXBean
{
  /**
   * These getters are what JMX shows once ProfilingService registers itself under its Dynamo name.
   * Each getGroups value lists the names to pass, with that group, to getNamedInterval.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/profiler/ProfilingServiceMXBean.java#2 $$Change: 791340 $";

  /**
   * Return a named interval.
   * 
   * @param pGroup The group name.
   * @param pName The named intervals name within the group.
   * @return The interval data.
   */
  IntervalData getNamedInterval (String pGroup, String pName);
  
  /**
   * Return a combined interval for a group including all named intervals.
   *  
   * @param pGroup The group name.
   * 
   * @return The combined interval data.
   */
  IntervalData getGroupInterval (String pGroup);
  
  /**
   * @return all the named intervals.
   */
  Map<String, IntervalData> getNamedIntervals ();

  /**
   * @return the interval names of each group, keyed by group name.
   */
  Map<String, Set<String>> getGroups();

}
