/*
 * Reporting view of one Cache. Every getter reads the cache or its template at the time of the
 * call, so the figures change as the cache does. Totals are derived from the cache's own counters,
 * and array results are new arrays each time.
 */
package atg.rview;

class CacheInfoEntryImpl
  extends CacheInfoEntry 
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/CacheInfoEntryImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  Cache mCache;

  //-------------------------------------
  /**
   * Constructor
   * @param pCache cache to gather info from
   */
  public CacheInfoEntryImpl (Cache pCache)
  {
    super ();
    mCache = pCache;
  }

  //-------------------------------------
  public String getName ()
  {
    return mCache.getName ();
  }

  //-------------------------------------
  public int getEntryCount ()
  {
    return mCache.getEntryCount ();
  }

  //-------------------------------------
  public int getGroupCount ()
  {
    return mCache.getGroupCount ();
  }

  //-------------------------------------
  public int getGroupEntryCount ()
  {
    return mCache.getGroupEntryCount ();
  }

  //-------------------------------------
  public int getBytesUsed ()
  {
    return mCache.getCacheUsed ();
  }

  //-------------------------------------
  public int getAccessCount ()
  {
    // Derived rather than stored: 30 hits and 5 misses give 35. The two counters are read
    // separately, without a lock.
    return getHitCount () + getMissCount ();
  }

  //-------------------------------------
  public int getHitCount ()
  {
    return mCache.getCacheHitCount ();
  }

  //-------------------------------------
  public int getMissCount ()
  {
    return mCache.getCacheMissCount ();
  }

  //-------------------------------------
  public int getCacheInvalidationCount ()
  {
    return mCache.getCacheInvalidationCount ();
  }

  //-------------------------------------
  public int getEntryInvalidationCount ()
  {
    return mCache.getEntryInvalidationCount ();
  }

  //-------------------------------------
  public String[] getDependentTables ()
  {
    CacheTemplate template = mCache.getTemplate ();
    String[] tables = template.getDependentTables ();
    // A null array from the template becomes an empty array here, and callers get a new array they
    // can change freely.
    int size = tables == null ? 0 : tables.length;
    String[] ret = new String[size];
    if (size > 0)
      System.arraycopy (tables, 0, ret, 0, size);
    return ret;
  }

  //-------------------------------------
  public String[] getKeyProperties ()
  {
    CacheTemplate template = mCache.getTemplate ();
    String[] properties = template.getKeyProperties ();
    int size = properties == null ? 0 : properties.length;
    // Unlike getDependentTables, returns null rather than an empty array when the template has no
    // key properties.
    if (size == 0) return null;
    String[] ret = new String[size];
    System.arraycopy (properties, 0, ret, 0, size);
    return ret;
  }

  //-------------------------------------
  public synchronized Object[][] getKeys ()
  {
    // Locks this info object. The cache's own getKeys takes the cache's lock while it builds the
    // rows.
    return mCache.getKeys ();
  }

  //-------------------------------------
}
