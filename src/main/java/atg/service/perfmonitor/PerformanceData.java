package atg.service.perfmonitor;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class holds performance data.
 * <p>It contains two sets of data: execution time stats and memory stats.
 */
public class PerformanceData
  implements Resetable, Serializable
{
  //-----------------------------------------
  /**
   * Constant holding this class version
  */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/perfmonitor/PerformanceData.java#3 $$Change: 788278 $";

  //-----------------------------------------
  //----------
  // update methods
  //----------
 
  //----------
  // Increment methods
  //----------

  /**
   * Adds an execution time amount to the performance instance the method was
   * called on, incrementing the total number of executions by one.
   * @param pTime the amount of time to add
   */
  public void increaseTotalExecutionTime(long pTime)
  {
      // Total and count are two separate atomic updates, so a concurrent reader can see one
      // already changed and the other not yet.
      mTotalExecutionTime.addAndGet(pTime);
    mTotalNumberOfExecutions.incrementAndGet();
    
      // The first recorded time seeds both minimum and maximum. Without this, the minimum would
      // stay at its initial 0 and never drop to the real smallest time.
      if(mTotalNumberOfExecutions.get() <= 1) {
        mMinimumExecutionTime.set(pTime);
        mMaximumExecutionTime.set(pTime);
    } else {
        // The first compare skips the lock in the common case. The recheck under the lock stops a
        // thread from overwriting a smaller minimum that another thread set in between.
        if(pTime < mMinimumExecutionTime.get()) {
        synchronized(mMinimumExecutionTime) {
                if(pTime < mMinimumExecutionTime.get()) {
                    mMinimumExecutionTime.set(pTime);
            }
        }
      }
        // Same check, lock and recheck pattern as the minimum, so a larger maximum is never
        // replaced by a smaller one.
        if(pTime > mMaximumExecutionTime.get()) {
        synchronized(mMaximumExecutionTime) {
                if(pTime > mMaximumExecutionTime.get()) {
                    mMaximumExecutionTime.set(pTime);
            }
        }
      }
    }
  }

  //-----------------------------------------
  /**
   * Increase the amount of used memory. Increments the total number of
   * memory executions by one.
   * @param pMemory the amount of memory to increase by
   */
  public synchronized void increaseTotalMemoryRequired(double pMemory)
  {
    // The whole method is synchronized because the double fields are not atomic; total, minimum
    // and maximum must change together.
    mTotalMemoryRequired += pMemory;
      mMemTotalNumberOfExecutions.incrementAndGet();
    
      // As with times, the first memory sample seeds both bounds so the minimum does not stay at
      // 0.0.
      if(mMemTotalNumberOfExecutions.get() <= 1) {
        mMinimumMemoryRequired = pMemory;
        mMaximumMemoryRequired = pMemory;
    } else {
        if(pMemory < mMinimumMemoryRequired) mMinimumMemoryRequired = pMemory;
        if(pMemory > mMaximumMemoryRequired) mMaximumMemoryRequired = pMemory;
    }
  }

  //-----------------------------------------
  
  //----------
  // Reseters
  //----------

  /**
   * Resets all data to its "zero" value.
   */
  public synchronized void reset() {
    // Minimum and maximum go back to zero. Because the count is also zeroed, the next recorded
    // time re-seeds them through the first-execution branch.
    mMinimumExecutionTime.set(0);
    mMaximumExecutionTime.set(0);
    
    mTotalNumberOfExecutions.set(0);
    mTotalExecutionTime.set(0);

    mMinimumMemoryRequired = 0.0D;
    mMaximumMemoryRequired = 0.0D;

    mMemTotalNumberOfExecutions.set(0);
    mTotalMemoryRequired = 0.0D;
  }
  
  //-----------------------------------------
  /**
   * Resets only the memory data to its "zero" value.
   */
  public synchronized void resetMemoryData() {
    // Only memory figures are cleared; execution-time statistics keep their values.
    mMinimumMemoryRequired = 0.0D;
    mMaximumMemoryRequired = 0.0D;

    mMemTotalNumberOfExecutions.set(0);
    mTotalMemoryRequired = 0.0D;
  }

  //-----------------------------------------
  //----------
  // Accessors
  //----------  

  //-----------------------------------------
  // MinimumExecutionTime property
  final AtomicLong mMinimumExecutionTime = new AtomicLong();

  public long getMinimumExecutionTime() {return mMinimumExecutionTime.get();}

  //-----------------------------------------
  // MaximumExecutionTime property
  final AtomicLong mMaximumExecutionTime = new AtomicLong();

  public long getMaximumExecutionTime() {return mMaximumExecutionTime.get();}

  //-----------------------------------------
  // TotalNumberOfExecutions property  
  final AtomicLong mTotalNumberOfExecutions = new AtomicLong();

  public long getTotalNumberOfExecutions() {return mTotalNumberOfExecutions.get();}

  //-----------------------------------------
  // TotalExecutionTime property  
  final AtomicLong mTotalExecutionTime = new AtomicLong();

  public long getTotalExecutionTime() {return mTotalExecutionTime.get();}
  
  //-----------------------------------------
  // AverageExecutionTime property (calculated value)
  public long getAverageExecutionTime() {
    // Returns 0 instead of dividing by zero. The division truncates: total 10 over 4 executions
    // gives 2.
    if(mTotalNumberOfExecutions.get() == 0) return 0L;
    else return mTotalExecutionTime.get() / mTotalNumberOfExecutions.get();
  }

  //-----------------------------------------
  //-----------------------------------------
  // MemTotalNumberOfExecutions property  
    final AtomicLong mMemTotalNumberOfExecutions = new AtomicLong();
  
  /**
   * Returns the count of memory executions that have been recorded.  
   */
  public long getMemTotalNumberOfExecutions()  {
    return mMemTotalNumberOfExecutions.get();
  }

  //-----------------------------------------
  // MinimumMemoryRequired property  
  double mMinimumMemoryRequired = 0.0;

  /**
   * This is 0.0 until the first memory sample is recorded, and again after a reset.
   */
  public double getMinimumMemoryRequired()
  {
    return mMinimumMemoryRequired;
  }
  
  //-----------------------------------------
  // MaximumMemoryRequired property 
  double mMaximumMemoryRequired = 0.0;
  
  public double getMaximumMemoryRequired()
  {
    return mMaximumMemoryRequired;
  }
  
  //-----------------------------------------
  // TotalMemoryRequired property
  double mTotalMemoryRequired = 0.0;

  public double getTotalMemoryRequired()
  {
    return mTotalMemoryRequired;
  }

  //-----------------------------------------
  // AverageMemoryRequired property (calculated value)
  public double getAverageMemoryRequired()
  {
    // Floating-point division, so total 10.0 over 4 samples gives 2.5. With no samples it returns
    // 0.0 rather than NaN.
    if(mMemTotalNumberOfExecutions.get() == 0) return 0.0D;
    else return mTotalMemoryRequired / mMemTotalNumberOfExecutions.get();
  }
}
