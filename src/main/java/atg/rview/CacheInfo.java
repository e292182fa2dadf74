package atg.rview;

/**
 * Read-only statistics over all caches. In CacheInfoImpl the access count is hits plus misses, and
 * every value is 0 when there is no cache manager.
 */
public abstract class CacheInfo
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/CacheInfo.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Returns the total capacity of the cache.
   */
  public abstract int getCapacity ();
  
  //-------------------------------------
  /**
   * Returns the total amount of the cache used by all the
   * cached entries.
   */
  public abstract int getBytesUsed ();
  
  //-------------------------------------
  /**
   * Returns the number of times data was requested from this cache.
   */
  public abstract int getAccessCount ();
  
  //-------------------------------------
  /**
   * Returns the number of times data was read from the cache.
   */
  public abstract int getHitCount ();
  
  //-------------------------------------
  /**
   * Returns the number of times data was read from the database.
   */
  public abstract int getMissCount ();

  //-------------------------------------
  /**
   * Returns the number of times the cache was invalidated.
   */
  public abstract int getCacheInvalidationCount ();

  //-------------------------------------
  /**
   * Returns the number of times a cache entry has been explicitly invalidated.
   */
  public abstract int getEntryInvalidationCount ();

  //-------------------------------------
  /**
   * Returns an array holding information about individual caches.
   */
  public abstract CacheInfoEntry[] getCacheInfoEntries ();

  //-------------------------------------
}
