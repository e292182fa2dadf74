package atg.rview;

/**
 * Statistics for one cache. In CacheInfoEntryImpl, group counts are 0 for caches without secondary
 * keys. getKeyProperties returns null when there are none, while getDependentTables returns an
 * empty array.
 */
public abstract class CacheInfoEntry 
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/CacheInfoEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Returns the name of this cache.
   */
  public abstract String getName ();

  //-------------------------------------
  /**
   * Returns the number of entries in this cache.
   */
  public abstract int getEntryCount ();

  //-------------------------------------
  /**
   * For caches that support grouping, this returns the number of
   * groups in this cache.
   */
  public abstract int getGroupCount ();

  //-------------------------------------
  /**
   * For caches that support grouping, this returns the number of
   * entries in all groups in this cache.
   */
  public abstract int getGroupEntryCount ();

  //-------------------------------------
  /**
   * Returns the amount of cache used by this cache.
   */
  public abstract int getBytesUsed ();

  //-------------------------------------
  /**
   * Returns the total number of times data was requested from this cache.
   */
  public abstract int getAccessCount ();

  //-------------------------------------
  /**
   * Returns the number of times data was read from this cache.
   */
  public abstract int getHitCount ();

  //-------------------------------------
  /**
   * Returns the number of times data was <b>not</b> read from this cache.
   * This is the number of times data was read from the database instead.
   */
  public abstract int getMissCount ();

  //-------------------------------------
  /**
   * Returns the number of times this cache was invalidated.
   */
  public abstract int getCacheInvalidationCount ();

  //-------------------------------------
  /**
   * Returns the number of times a cache entry has been explicitly invalidated.
   */
  public abstract int getEntryInvalidationCount ();

  //-------------------------------------
  /**
   * Returns the tables this cache depend on.
   */
  public abstract String[] getDependentTables ();

  //-------------------------------------
  /**
   * Returns the properties that can be used to invalidate this cache.
   */
  public abstract String[] getKeyProperties ();

  //-------------------------------------
  /**
   * Returns a copy of the keys of the entries in this cache.
   */
  public abstract Object[][] getKeys ();

  //-------------------------------------
}
