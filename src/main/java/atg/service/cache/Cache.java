/*
 * Keeps values in an access-ordered LinkedHashMap under the instance lock, and loads misses
 * through the adapter outside the lock, so a slow load doesn't hold up other callers. get and put
 * gather every replaced, expired or evicted pair while locked, and hand them to removeCacheElement
 * only after the lock is released, even when the load fails. Two threads missing the same key may
 * both load it; the later add then replaces the earlier value and reports that value as dropped.
 */
package atg.service.cache;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache of values by key. get loads a missing value through the
 * cacheAdapter (without one it answers null). Past maximumCacheEntries the
 * least recently used entries are dropped; an entry older than
 * maximumEntryLifetime ms is dropped when next asked for. A negative limit
 * means none. Each dropped entry is handed to the adapter's
 * removeCacheElement.
 */
public class Cache
  extends GenericService
{
  /** One cached value with its load time */
  static class Entry {
    final Object mValue;
    final long mCreateTime = System.currentTimeMillis();
    Entry(Object pValue) { mValue = pValue; }
  }

  /** Entries in access order, least recently used first; guarded by this */
  final LinkedHashMap<Object, Entry> mEntries = new LinkedHashMap<>(16, 0.75f, true);

  //-------------------------------------
  // property: cacheAdapter
  CacheAdapter mCacheAdapter;

  /** Loads the values that are not cached */
  public void setCacheAdapter(CacheAdapter pCacheAdapter) { mCacheAdapter = pCacheAdapter; }
  public CacheAdapter getCacheAdapter() { return mCacheAdapter; }

  // property: maximumCacheEntries
  int mMaximumCacheEntries = -1;

  /** The most entries kept; negative for no limit */
  public void setMaximumCacheEntries(int pMaximumCacheEntries) { mMaximumCacheEntries = pMaximumCacheEntries; }
  public int getMaximumCacheEntries() { return mMaximumCacheEntries; }

  // property: maximumEntryLifetime
  long mMaximumEntryLifetime = -1;

  /** How long an entry stays valid, in ms; negative for ever */
  public void setMaximumEntryLifetime(long pMaximumEntryLifetime) { mMaximumEntryLifetime = pMaximumEntryLifetime; }
  public long getMaximumEntryLifetime() { return mMaximumEntryLifetime; }

  /** The number of entries held */
  public synchronized int getEntryCount() { return mEntries.size(); }

  //-------------------------------------
  /**
   * The value cached for pKey, loaded through the cache adapter if missing or
   * expired; null if there is no adapter.
   * @exception Exception what the adapter throws when it can't load the value
   */
  public Object get(Object pKey) throws Exception {
    List<Object[]> dropped = new ArrayList<>();
    try {
      synchronized (this) {
        Entry entry = mEntries.get(pKey);
        if (entry != null) {
          // Age counts from the load, not from the last access: with a lifetime of 1000, an entry
          // loaded at t=0 is served until t=999 and reloaded at t=1000.
          if (mMaximumEntryLifetime < 0 ||
              System.currentTimeMillis() - entry.mCreateTime < mMaximumEntryLifetime)
            return entry.mValue;
          mEntries.remove(pKey);
          dropped.add(new Object[] { pKey, entry.mValue });
        }
      }
      // Read into a local so the null check and the call use the same adapter.
      CacheAdapter adapter = mCacheAdapter;
      if (adapter == null)
        return null;
      if (isLoggingDebug())
        logDebug("Loading " + pKey);
      Object value = adapter.getCacheElement(pKey);
      synchronized (this) {
        add(pKey, value, dropped);
      }
      return value;
    }
    finally {
      // Runs even when the adapter throws, so an expired entry that was already removed is still
      // reported.
      notifyRemoved(dropped);
    }
  }

  /** Caches pValue under pKey */
  public void put(Object pKey, Object pValue) {
    List<Object[]> dropped = new ArrayList<>();
    synchronized (this) {
      add(pKey, pValue, dropped);
    }
    notifyRemoved(dropped);
  }

  /** Adds an entry, collecting the replaced and evicted ones in pDropped */
  void add(Object pKey, Object pValue, List<Object[]> pDropped) {
    Entry old = mEntries.put(pKey, new Entry(pValue));
    // Storing the same object again is not reported as a removal.
    if (old != null && old.mValue != pValue)
      pDropped.add(new Object[] { pKey, old.mValue });
    // The iterator starts at the least recently used entry, and eviction stops once the size is
    // within the limit. A limit of 0 empties the map, including the entry just added.
    for (Iterator<Map.Entry<Object, Entry>> i = mEntries.entrySet().iterator();
         mMaximumCacheEntries >= 0 && mEntries.size() > mMaximumCacheEntries; ) {
      Map.Entry<Object, Entry> lru = i.next();
      pDropped.add(new Object[] { lru.getKey(), lru.getValue().mValue });
      i.remove();
    }
  }

  /** Tells the adapter of the dropped entries, outside the lock */
  void notifyRemoved(List<Object[]> pDropped) {
    for (Object[] removed : pDropped) {
      if (mCacheAdapter != null)
        mCacheAdapter.removeCacheElement(removed[0], removed[1]);
    }
  }
}
