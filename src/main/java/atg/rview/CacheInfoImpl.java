/*
 * Summary of a CacheManager for reporting. The constructor takes the manager's cache list once and
 * wraps each cache in a CacheInfoEntryImpl, so caches added later do not appear here. The overall
 * figures are read from the manager at each call. A null manager gives zero for every figure and
 * no entries.
 */
package atg.rview;

/* package */
class CacheInfoImpl
  extends CacheInfo
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/CacheInfoImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  CacheManager mCacheManager;
  CacheInfoEntryImpl[] mEntries;

  // -------------------------------------
  /**
   * Create the cache info object.
   */
  public CacheInfoImpl (CacheManager pCacheManager)
  {
    super ();

    mCacheManager = pCacheManager;
                                      
    // A null manager still gets an empty array, so getCacheInfoEntries can copy mEntries without a
    // null check.
    if (mCacheManager == null) {
      mEntries = new CacheInfoEntryImpl[0];
    }
    else {
      Cache[] caches = mCacheManager.getCacheList ();
      int size = caches == null ? 0 : caches.length;
      mEntries = new CacheInfoEntryImpl[size];
      // The null test guards the loop as well, because a null cache list leaves the array at
      // length 0.
      for (int i = 0; caches != null && i < caches.length; i++) {
        mEntries[i] = new CacheInfoEntryImpl (caches[i]);
      }
    }
  }

  // -------------------------------------
  public int getCapacity ()
  {
    return mCacheManager == null ? 0 : mCacheManager.getCacheSize ();
  }

  // -------------------------------------
  public int getBytesUsed ()
  {
    return mCacheManager == null ? 0 : 
      mCacheManager.getCacheUsed ();
  }

  // -------------------------------------
  public int getAccessCount ()
  {
    // Hits plus misses from the manager, for example 12 + 3 = 15; with a null manager it is 0 + 0.
    return getHitCount () + getMissCount ();
  }

  // -------------------------------------
  public int getHitCount ()
  {
    return mCacheManager == null ? 0 : mCacheManager.getCacheHitCount ();
  }

  // -------------------------------------
  public int getMissCount ()
  {
    return mCacheManager == null ? 0 : mCacheManager.getCacheMissCount ();
  }

  //-------------------------------------
  public int getCacheInvalidationCount ()
  {
    return mCacheManager == null ? 0 : 
      mCacheManager.getCacheInvalidationCount ();
  }

  //-------------------------------------
  public int getEntryInvalidationCount ()
  {
    return mCacheManager == null ? 0 : 
      mCacheManager.getEntryInvalidationCount ();
  }

  //-------------------------------------
  public CacheInfoEntry[] getCacheInfoEntries ()
  {
    // Returns a new array each call that holds the same entry objects, so callers cannot replace
    // the entries held here.
    CacheInfoEntry[] ret = new CacheInfoEntry[mEntries.length];
    System.arraycopy (mEntries, 0, ret, 0, mEntries.length);
    return ret;
  }

  // -------------------------------------
}
