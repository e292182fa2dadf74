package atg.core.util;

import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods to write a thread dump of the current JVM to a buffer,
 * a String or <code>System.out</code>.
 */
public class ThreadDump
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/ThreadDump.java#2 $$Change: 768621 $";

  /**
   * This interface provides a contract to interact with a thread
   * in order to determine whether it is included in the thread dump.
   */
  public interface ThreadFilter
  {
    /**
     * Determines whether a given thread is accepted by the thread dump.
     *
     * @param pThread the Thread instance being filtered
     * @param pStackElements the current stack of the thread
     * @return <code>true</code> if the thread should be exposed, <code>false</code>
     *         otherwise
     */
    boolean acceptThread(Thread pThread, StackTraceElement[] pStackElements);
  }

  /**
   * This method simply dumps the stacks for all threads in the current JVM
   * to <code>System.out</code>.
   */
  public static void dumpThreadsToSystemOut()
  {
    System.out.println(dumpThreadsToString());
  }

  /**
   * This method simply dumps the stacks for threads accepted by <code>pFilter</code>.
   *
   * @param pFilter the filter to apply
   *
   * @see ThreadFilter#acceptThread(Thread,StackTraceElement[])
   */
  public static void dumpThreadsToSystemOut(ThreadFilter pFilter)
  {
    System.out.println(dumpThreadsToString(pFilter));
  }

  /**
   * This method simply dumps the stacks for all threads in the current JVM 
   * and returns the results as a String.
   *
   * @return a String containing the output of the thread dump
   */
  public static String dumpThreadsToString()
  {
    return dumpThreadsToString(null);
  }
  
  /**
   * This method simply dumps the stacks for threads accepted by <code>pFilter</code>
   * and returns the result as a String.
   *
   * @param pFilter the filter to apply
   * @return a String containing the output of the thread dump
   *
   * @see ThreadFilter#acceptThread(Thread,StackTraceElement[])
   */
  public static String dumpThreadsToString(ThreadFilter pFilter)
  {
    // The timestamp is taken before the stacks, so the stacks can be slightly later than the time
    // shown.
    StringBuilder sb = new StringBuilder("Stack trace taken at " + new Date());
    sb.append(sLine);
    dumpThreadsTo(sb, pFilter);
    return sb.toString();
  }
  
  /**
   * This method writes all thread stacks to the given <code>StringBuilder</code>.
   *
   * @param pBuilder the builder to write to
   */
  public static void dumpThreadsTo(StringBuilder pBuilder)
  {
    dumpThreadsTo(pBuilder, null);
  }
  
  /**
   * This method writes all thread stacks for threads accepted by 
   * <code>pFilter</code> to the given <code>StringBuilder</code>.
   * 
   * @param pBuilder the builder to write to
   * @param pFilter the filter to apply
   * 
   * @see ThreadFilter#acceptThread(Thread,StackTraceElement[])
   */
  public static void dumpThreadsTo(StringBuilder pBuilder, ThreadFilter pFilter)
  {
    // getAllStackTraces captures each live thread's stack separately, not at one instant. Map
    // order is unspecified, so thread order can differ between dumps.
    for (Map.Entry<Thread, StackTraceElement[]> entry : 
      Thread.getAllStackTraces().entrySet())
    {
      Thread tr = entry.getKey();
      // A null filter accepts every thread. The filter sees the same stack array that is then
      // printed.
      if (pFilter != null && !pFilter.acceptThread(tr, entry.getValue()))
        continue;
      dumpThreadTo(pBuilder, tr, entry.getValue());
    }
  }

  /** 
   * Simply writes a single thread to a <code>StringBuilder</code>.
   * @param pBuilder the builder to write to
   * @param pThread the thread to dump
   * @param pStackTraceElements the thread's stack
   */
  public static void dumpThreadTo(
    StringBuilder pBuilder,
    Thread pThread,
    StackTraceElement [] pStackTraceElements)
  {
    // Header line: the thread's toString, then its state and id, e.g. "... RUNNABLE, TID: 1". Each
    // frame below it is indented two spaces.
    pBuilder.append(pThread.toString()).append(" ").
      append(pThread.getState()).append(", TID: ").append(pThread.getId()).
      append(sLine);
    for (StackTraceElement ste : pStackTraceElements)
    {
      pBuilder.append("  ").append(ste.toString()).append(sLine);
    }
  }

  /**
   * This method will return an instance of {@link ThreadFilter} that will create
   * a pattern from the value of <code>pRegex</code> and will accept threads who 
   * have a stack that matches the pattern.
   *
   * @param  pRegex the regular expression to match
   * @return a {@link ThreadFilter} instance
   * @throws java.util.regex.PatternSyntaxException thrown from 
   *                   {@link java.util.regex.Pattern#compile(String)}
   *                   if <code>pRegex</code> is not a valid pattern
   */
  public static ThreadFilter makeRegexThreadStackFilter(String pRegex)
  {
    // The pattern is compiled once, so an invalid regex fails here rather than during a dump, and
    // the filter can be reused.
    final Pattern pattern = Pattern.compile(pRegex);
    
    ThreadFilter filter 
    = new ThreadFilter()
    {
      public boolean acceptThread(Thread pThread, StackTraceElement[] pStackElements)
      {
        for (StackTraceElement ste : pStackElements)
        {
          Matcher matcher = pattern.matcher(ste.toString());
          // find() matches any part of a frame's text. For example, the regex "Queue\.get" accepts
          // a frame "atg.core.util.Queue.get(Queue.java:120)".
          if (matcher.find())
            return true;
        }
        // A thread with an empty stack is never accepted.
        return false;
      }
    };
    return filter;

  }

  /**
   * This method returns an instance of {@link ThreadFilter} that will search through
   * a stack for a given substring.
   *
   * @param pFilterString the exact subtring to match
   * @return a {@link ThreadFilter} instance
   */
  public static ThreadFilter makeSubstringStackFilter(final String pFilterString)
  {
    ThreadFilter filter
    = new ThreadFilter()
    {
      public boolean acceptThread(Thread pThread, StackTraceElement[] pStackElements)
      {
        for (StackTraceElement ste : pStackElements)
        {
          // This is a plain case-sensitive substring with no regex meaning. A null filter string
          // throws NullPointerException at the first frame checked.
          if (ste.toString().contains(pFilterString))
            return true;
        }
        return false;
      }
    };
    return filter;
  }
  
  /**
   * Uses the platform separator, so lines end in "\n" or "\r\n" depending on the OS.
   */
  private static final String sLine =
    System.getProperty("line.separator");
}
