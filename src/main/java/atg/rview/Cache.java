/*
 * Holds the entries of one named cache, keyed by CacheKey in a Hashtable, along with hit, miss,
 * invalidation and byte-usage figures for reporting. When the template declares secondary keys,
 * each entry is also filed in a group under the key returned by getTruncatedKey with the
 * template's secondary key count. Such groups let all entries that share that truncated key be
 * fetched together. put records the group key on the entry, and remove relies on that to take the
 * entry back out of its group, so entries should enter through put.
 */
package atg.rview;

import atg.service.dynamo.LangLicense;

import java.sql.SQLException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

class Cache
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/Cache.java#2 $$Change: 768621 $";

  //-------------------------------------
  static ResourceBundle sResources = ResourceBundle.getBundle(
    "atg.rview.RelationalViewResources", LangLicense.getLicensedDefault());
  //-------------------------------------
  // Properties
  //-------------------------------------

  String mName;
  public String getName () { return mName; }

  /**
   * Counters are plain int fields with synchronized increment methods; the getters read them
   * without locking.
   */
  public int mCacheMissCount;
  public int getCacheMissCount () { return mCacheMissCount; }
  public synchronized void incrementCacheMissCount () { mCacheMissCount++; }

  public int mCacheHitCount;
  public int getCacheHitCount () { return mCacheHitCount; }
  public synchronized void incrementCacheHitCount () { mCacheHitCount++; }

  /**
   * Running byte total for this cache, changed only through adjustCacheUsed.
   */
  public int mCacheUsed = 0;
  public int getCacheUsed () { return mCacheUsed; }
  /**
   * Adds pAmount to the running total. Unlike the increment methods, this one takes no lock.
   */
  public void adjustCacheUsed (int pAmount) { mCacheUsed += pAmount; }

  public int mCacheInvalidationCount;
  public int getCacheInvalidationCount () { return mCacheInvalidationCount; }
  public synchronized void incrementCacheInvalidationCount () 
  {
    mCacheInvalidationCount++;
  }

  public int mEntryInvalidationCount;
  public int getEntryInvalidationCount () { return mEntryInvalidationCount; }
  public synchronized void incrementEntryInvalidationCount ()
  {
    mEntryInvalidationCount++;
  }

  // -----------------------------------
  // Member variables
  // -----------------------------------

  CacheTemplate mTemplate;

  public CacheTemplate getTemplate () { return mTemplate; }

  // A mapping of keys to entries
  Dictionary mEntries;

  // This mapping used if secondary keys exist
  Dictionary mTruncatedKeys;

  // Number of secondary keys for each entry in the cache
  // (calculated from the template)
  int mSecondaryKeyCount;

  //-------------------------------------
  public boolean getHasTruncatedKeys () 
  { 
    return mTruncatedKeys != null; 
  }

  //-------------------------------------
  /**
   * Constructor
   */
  public Cache (CacheTemplate pTemplate)
  {
    mTemplate = pTemplate;
    mName = mTemplate.getName ();
    mEntries = new Hashtable ();
    // Grouping exists only when the template reports at least one secondary key. Otherwise
    // mTruncatedKeys stays null, and every group method returns null or 0.
    if (pTemplate.getSecondaryKeyCount () > 0) {
      mTruncatedKeys = new Hashtable ();
      mSecondaryKeyCount = pTemplate.getSecondaryKeyCount ();
    }
  }

  //-------------------------------------
  public CacheEntry get (CacheKey pKey)
  {
    return (CacheEntry)mEntries.get (pKey);
  }

  //-------------------------------------
  /**
   * Get all entries grouped under the given truncated key.
   */
  public synchronized CacheEntry[] getFromTruncatedKey (CacheKey pKey)
  {
    // Returns null both when this cache has no grouping and when no entry was filed under pKey.
    if (mTruncatedKeys == null) return null;
    Dictionary entries = (Dictionary)mTruncatedKeys.get (pKey);
    if (entries == null) return null;
    // Builds a snapshot array of the group, in the Hashtable's enumeration order, while holding
    // the cache lock.
    CacheEntry[] ret = new CacheEntry[entries.size ()];
    int i = 0;
    for (Enumeration e = entries.elements(); e.hasMoreElements (); ) {
      ret[i++] = (CacheEntry)e.nextElement ();
    }
    return ret;
  }

  //-------------------------------------
  /**
   * Add a new entry to the mapping.
   * @param pEntry the entry to add.
   *
   */
  public synchronized void put (CacheEntry pEntry)
  {
    // Insert into regular mapping
    mEntries.put (pEntry.getKey (), pEntry);

    // Without grouping, the main mapping is the only place the entry is stored.
    if (mTruncatedKeys == null) return;

    // Insert into truncated mapping
    CacheKey key = pEntry.getKey ();
    // The group is looked up and, if absent, created under the lock. Two entries whose keys
    // truncate to the same value therefore land in one inner Hashtable.
    CacheKey truncatedKey = key.getTruncatedKey (mSecondaryKeyCount);
    Dictionary entries = (Dictionary)mTruncatedKeys.get (truncatedKey);
    if (entries == null) {
      entries = new Hashtable (); 
      mTruncatedKeys.put (truncatedKey, entries);
    }
    entries.put (key, pEntry);
    // Stored on the entry so remove can find the group without recomputing the truncated key.
    pEntry.setTruncatedKey (truncatedKey);
  }

  //-------------------------------------
  /**
   * Remove an entry from the cache.
   */
  public synchronized void remove (CacheKey pKey)
  {
    // An absent key returns at once. Nothing is counted, and no group is touched.
    CacheEntry entry = (CacheEntry)mEntries.remove (pKey);
    
    if (entry == null) return;
    if (mTruncatedKeys == null) return;

    CacheKey truncatedKey = entry.getTruncatedKey ();
    // An entry that never went through put with grouping has no truncated key, so there is no
    // group to clean up.
    if (truncatedKey == null) return;
    Dictionary entries = (Dictionary)mTruncatedKeys.get (truncatedKey);
    if (entries == null) return;
    entries.remove (entry.getKey ());
    // Empty groups are dropped so getGroupCount counts only groups that still hold entries. For
    // example, with two entries in a group, removing one leaves the group; removing the second
    // deletes it.
    if (entries.size () == 0) {
      mTruncatedKeys.remove (truncatedKey);
    }
  }

  //-------------------------------------
  /**
   * Calculate the size of an entry.
   */
  public int calculateEntrySize (CacheKey pKey, Object pValue)
    throws SQLException
  {
    return mTemplate.calculateEntrySize (pKey, pValue);
  }

  //-------------------------------------
  public int getEntryCount ()
  {
    return mEntries.size ();
  }

  //-------------------------------------
  public int getGroupCount ()
  {
    // Number of distinct truncated keys that currently hold entries.
    return mTruncatedKeys == null ? 0 : mTruncatedKeys.size ();
  }

  //-------------------------------------
  /**
   * Count the entries in all truncated key groups.
   */
  public synchronized int getGroupEntryCount ()
  {
    if (mTruncatedKeys == null) return 0;

    int ret = 0;

    // Adds up the sizes of every group's inner Hashtable, reading them all under the cache lock.
    for (Enumeration e = mTruncatedKeys.elements(); e.hasMoreElements (); ) {
      ret += ((Dictionary)e.nextElement()).size();
    }

    return ret;
  }

  //-------------------------------------
  /**
   * Get all entries in this cache.
   */
  public synchronized CacheEntry[] getEntries ()
  {
    // Sized from the current entry count and filled while holding the lock, so the array and the
    // enumeration agree.
    CacheEntry[] ret = new CacheEntry[mEntries.size ()];
    int i = 0;
    for (Enumeration e = mEntries.elements (); e.hasMoreElements (); ) {
      ret[i++] = (CacheEntry)e.nextElement ();
    }
    
    return ret;
  }

  //-------------------------------------
  /**
   * Get the key objects of all entries in this cache.
   * The keys are returned as an array of Object.
   */
  public synchronized Object[][] getKeys ()
  {
    Object[][] ret = new Object[mEntries.size ()][];
    int i = 0;
    for (Enumeration e = mEntries.elements(); e.hasMoreElements (); ) {
      CacheEntry ce = (CacheEntry)e.nextElement ();
      // Each row is the array that the entry's CacheKey returns from getKey.
      ret[i] = ce.getKey().getKey();
      i++;
    }
    return ret;
   }

}
