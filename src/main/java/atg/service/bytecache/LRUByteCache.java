package atg.service.bytecache;

import atg.nucleus.ServiceException;
import atg.nucleus.TimedOperationService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.Hashtable;

/**
 * LRU implementation of the ByteCache interface.
 *
 */

public class LRUByteCache 
  extends TimedOperationService 
  implements atg.service.bytecache.ByteCache, 
             atg.service.scheduler.Schedulable
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/bytecache/LRUByteCache.java#2 $$Change: 768621 $";
  
  /** 
   * Configurable cache parameters 
   */
  
  int mTotalSize = 100000;        // in bytes (100K)
  long mExpiration = 0L;          // in ms (0 means no expiration)
  /**
   * Fraction of total size above which entries are refused. With the defaults, 100000 * 0.5 =
   * 50000 bytes.
   */
  float mOversizeThreshold = 0.5f;
  
  /** 
   * Cache statistics
   */
  
  int mUsedSize = 0;            // in bytes
  int mCacheHitCount = 0;
  int mCacheMissCount = 0;
  int mOversizeRequestCount = 0;

  /** hash table to speed up cache entry lookup */
  protected Hashtable mTable;
  
  /** mLRU and mMRU provide ends of doubly-linked list for LRU management */
  protected LRUByteCacheEntry mLRU;
  protected LRUByteCacheEntry mMRU;
  
  /**
   * Returns the cached entry for item pKey.
   */
  public synchronized ByteCacheEntry getEntry(String pKey)
  {
    // Timed and counted in finally for every lookup, including misses and expired hits.
    // getCacheMissCount is derived from that count.
    long startTime = getRequestStartTime();
    try {
      LRUByteCacheEntry e = (LRUByteCacheEntry) mTable.get(pKey);
      if(e == null) 
        return null;

      // check for expiration
      if ((mExpiration == 0) || 
          (System.currentTimeMillis()-e.mCreateTime < mExpiration)) {
        // move to mMRU position
        if (e.mPrev != mMRU) 
          e.insertAfter(mMRU);

        mCacheHitCount++;

        return e;
      }
      else {
        // Expired entries are removed lazily, only when looked up. Their size is released before
        // they are unlinked.
        mUsedSize -= e.getSize();
        e.remove();
        mTable.remove(pKey);
        return null;
      }
    }
    finally {
      notifyHandledRequest(startTime);
    }
  }

  /**
   * Stores cache entry into the cache.
   */
  public synchronized boolean putEntry(String pKey, ByteCacheEntry pEntry)
  {
    // The cast means only LRUByteCacheEntry instances can be stored. Any other ByteCacheEntry
    // throws ClassCastException.
    LRUByteCacheEntry entry = (LRUByteCacheEntry) pEntry;
    
    long size = entry.getSize();
    
    // Turn away objects that are larger than a fixed fraction 
    // of the total capacity
    
    if (size >= mTotalSize * mOversizeThreshold) {
      // With the defaults, any entry of 50000 bytes or more is turned away here and never evicts
      // anything.
      mOversizeRequestCount++;
      return false;
    }

    // Remove oldest entries as needed to make room for new entry
    
    while (size > getAvailableSize() && mLRU.mPrev != mMRU) {
      // Entries are evicted from the least recently used end. The loop also stops when only the
      // two sentinels remain.
      LRUByteCacheEntry lru = mLRU.mPrev;
      mUsedSize -= lru.getSize();
      lru.remove();
      mTable.values().remove(lru);
    }

    // Install new entry
    
    mUsedSize += size;
    entry.insertAfter(mMRU);
    mTable.put(pKey, pEntry);
    return true;
  }

  /**
   * mTable stays null until the service starts, so getEntry, putEntry and flush fail before
   * doStartService runs.
   */
  void initializeCache() 
  {
    mTable = new Hashtable();
    flush();
  }
	
	/**
	 * Two empty sentinel entries bound the list. An empty cache is mMRU linked directly before
	 * mLRU, which is exactly what the eviction loop tests for.
	 */
	public synchronized void flush() 
	{
    mTable.clear();
    mUsedSize = 0;
    mLRU = new LRUByteCacheEntry();
    mMRU = new LRUByteCacheEntry();
    mMRU.insertBefore(mLRU);
	}
  
  /**
   * Each scheduled run empties the whole cache, whatever the expiration setting.
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) 
  {
    flush();
  }

  //-------------------------------------
  // configurable properties
  
  /**
   * Set the total capacity for the cache in bytes.
   */
  public void setTotalSize(int pTotalSize) 
  {
    mTotalSize = pTotalSize;
  }
  
  public int getTotalSize() 
  {
    return mTotalSize;
  }
  
  /**
   * Set the expiration time of a cache entry in milliseconds.  Note
   * if the value is set to zero (the default) entires will not expire.
   */
  public void setExpiration(long pExpiration) 
  {
    mExpiration = pExpiration;
  }
  
  public long getExpiration() 
  {
    return mExpiration; 
  }

  //-------------------------------------
  // statistics

  /**
   * Returns the number of bytes used by this cache
   */
  public int getUsedSize() 
  { 
    return mUsedSize; 
  }

  /**
   * Returns the number of available byte of size not used by this cache
   */
  public int getAvailableSize()
  {
    return getTotalSize() - getUsedSize();
  }

  /**
   * Returns the number of entries in the cache
   */
  public int getEntriesCount() 
  { 
    return mTable.size(); 
  }

  /**
   * Returns the number of time a request was successfully handled using
   * data already available in this cache.
   */
  public int getCacheHitCount() 
  { 
    return mCacheHitCount; 
  }
  
  public int getCacheMissCount() 
  { 
    // Misses are handled requests minus hits. For example, 10 lookups with 7 hits give 3 misses,
    // and expired entries count as misses.
    return getHandledRequestCount() - getCacheHitCount(); 
  }

  /**
   * Returns the ratio of cache hit to total number of requests
   */
  public float getCacheHitRatio() 
  { 
    // Returns 0 before any request to avoid dividing by zero. For example, 7 hits over 10 requests
    // gives 0.7.
    return (getHandledRequestCount() == 0) ? 0 : ((float) getCacheHitCount())/getHandledRequestCount(); 
  }
  
  /**
   * Returns the number of times an over sized object was rejected
   */
  public int getOversizeRequestCount()
  {
    return mOversizeRequestCount;
  }
  
  //-------------------------------------
  // lifecycle
  
  public void doStartService() 
    throws ServiceException 
  {
    initializeCache();
  }

}
