package atg.adapter.gsa;

import atg.adapter.gsa.externalcache.GSAExternalCacheAdapter;
import atg.adapter.gsa.externalcache.GSAExternalCacheManager;
import atg.nucleus.Nucleus;
import atg.service.cache.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//=========================================================================

/**
 *
 * Item cache for an item descriptor whose items are held in an external cache.
 * Reads and writes go through the external cache adapter obtained from the
 * repository's external cache manager, with optional batching of item ids.
 *
 **/

public class GSAExternalItemCache implements GSAItemCacheInterface, CacheBatchListener {
  //-------------------------------------
  /**
   * The class version string
   **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAExternalItemCache.java#4 $$Change: 788278 $";

  static public final int CACHE_DEBUG_LEVEL = 2;

  Cache mBatchInfoCache = null;

  GSAExternalCacheAdapter mExternalCacheAdapter = null;
  public GSAExternalCacheAdapter getExternalCacheAdapter() { return mExternalCacheAdapter; }

  //-------------------------------------
  GSAExternalItemCache(GSAItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
    // The descriptor is assigned first; adapter creation may throw, which aborts construction.
    mExternalCacheAdapter = createExternalCacheAdapter(pItemDescriptor);
    checkForBatching(pItemDescriptor);

  } // end Constructor

  GSAExternalItemCache(GSAItemDescriptor pItemDescriptor, int pItemCacheSize) {
    mItemDescriptor = pItemDescriptor;
    // The other constructor leaves the size at -1.
    mItemCacheSize = pItemCacheSize;

    mExternalCacheAdapter = createExternalCacheAdapter(pItemDescriptor);

    checkForBatching(pItemDescriptor);
  } // end Constructor

  /**
   * If the repository has no external cache manager, a default component is resolved from the
   * global Nucleus. If that also fails, construction throws IllegalArgumentException.
   */
  protected GSAExternalCacheAdapter createExternalCacheAdapter(GSAItemDescriptor pItemDescriptor) {
    GSARepository rep = pItemDescriptor.getGSARepository();
    if (rep.getExternalCacheManager() == null) {
      Nucleus n = Nucleus.getGlobalNucleus();
      GSAExternalCacheManager ecm = null;
      if (n != null) {
        ecm = (GSAExternalCacheManager) n.resolveName("/atg/adapter/gsa/externalcache/GSACoherenceManager");
      }
      if (ecm == null) {
        pItemDescriptor.logError("cacheLocality is set to mixed or external " +
                                 "for item descriptor " + pItemDescriptor.getItemDescriptorName() +
                                 " but GSARepository.externalCacheManager was unset and default Coherence component failed.");
        throw new IllegalArgumentException("Unable to start external cache because externalCacheManager property was unset");
      } else {
        // Stored on the shared repository, so other item descriptors of the same repository reuse
        // this manager instead of resolving it again.
        rep.setExternalCacheManager(ecm);
      }
    }

    return rep.getExternalCacheManager().getExternalCacheAdapter(rep, pItemDescriptor);
  }

  /**
   * Only copies settings; the batch info cache itself is built lazily on the first recorded id.
   * Size and timeout stay -1 when batching is disabled.
   */
  protected void checkForBatching(GSAItemDescriptor pItemDescriptor) {
    GSARepository repository = pItemDescriptor.getGSARepository();

    if (repository.getEnableExternalCacheBatching()) {
      mBatchingEnabled = true;
      mBatchInfoCacheSize = repository.getExternalCacheBatchInfoSize();
      mBatchInfoCacheTimeout = repository.getExternalCacheBatchInfoTimeout();
    }
  }

  /**
   * Creation and listener registration happen together under the lock, so this object is
   * registered once at most. Size and timeout come from checkForBatching.
   */
  protected synchronized void setUpBatchInfoCache() {
    if (mBatchInfoCache == null && mBatchingEnabled) {
      mBatchInfoCache = new Cache();
      mBatchInfoCache.setMaximumCacheEntries(mBatchInfoCacheSize);
      mBatchInfoCache.setMaximumEntryLifetime(mBatchInfoCacheTimeout);
      CacheBatchContext.registerCacheBatchListener(this);
    }
  }

  //---------------------------------------------------------------------
  //Exposed methods
  //---------------------------------------------------------------------

  //-----------------------------------------------------------
  // property: ItemDescriptor
  GSAItemDescriptor mItemDescriptor;

  /**
   * The GSAItemDescriptor
   * @beaninfo description: The GSAItemDescriptor
   **/
  public GSAItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  //-----------------------------------------------------------
  // Property ItemCacheSize
  int mItemCacheSize = -1;

  synchronized void setItemCacheSize(int pItemCacheSize) {
    mItemCacheSize = pItemCacheSize;
  } // end setItemCacheSize


  public synchronized int getItemCacheSize() {
    return mItemCacheSize;
  }

  boolean mBatchingEnabled = false;

  public boolean getBatchingEnabled() {
    return mBatchingEnabled;
  }

  int mBatchInfoCacheSize = -1;

  public int getBatchinfoCacheSize() {
    return mBatchInfoCacheSize;
  }

  long mBatchInfoCacheTimeout = -1l;

  public long getBatchinfoCacheTimeout() {
    return mBatchInfoCacheTimeout;
  }

  //===========================================================
  // Publicly Exposed
  //===========================================================

  /**
   * The number of entries in the external cache
   **/
  public synchronized int getEntrySubCount() {
    return mExternalCacheAdapter.getEntryCount();
  }

  /**
   * The number of external cache accesses (HIT + MISS)
   **/
  public int getAccessSubCount() {
    // Derived rather than stored: 7 hits and 3 misses give 10.
    return mHitSubCount + mMissSubCount;
  }

  /**
   * The number of external cache HITS
   **/
  int mHitSubCount = 0;
  public int getHitSubCount() { return mHitSubCount; }

  /**
   * resets hits
   **/
  public void resetHitSubCount() {
    mHitSubCount = 0;
  }

  /**
   * The number of external cache MISSESS
   **/
  int mMissSubCount = 0;
  public int getMissSubCount() { return mMissSubCount; }

  /**
   * resets misses
   **/
  public void resetMissSubCount() {
    mMissSubCount = 0;
  }

  /**
   * This protected property defines a set of repository item ids of this type
   * which are excluded from being put into the cache.
   **/
  Set<String> mPutExcludes = null;

  public Set<String> getPutExcludes() {
    return mPutExcludes;
  }

  /**
   * Synchronized routine to add an item to the put exclusion list.
   * @param pId id of item to exclude
   **/
  public synchronized void addToPutExcludes(String pId) {
    if (mPutExcludes == null) {
      mPutExcludes = new HashSet<>();
    }

    mPutExcludes.add(pId);
  } // end addToPutExcludes


  /**
   * Synchronized routine to add items to the put exclusion list.
   * @param pIds ids of items to exclude
   **/
  public synchronized void addToPutExcludes(Set<String> pIds) {
    // Copying keeps later changes to the caller's set from altering the exclusions.
    if (mPutExcludes == null) {
      // make a defensive copy
      mPutExcludes = new HashSet<>(pIds);
    } else {
      mPutExcludes.addAll(pIds);
    }
  } // end addToPutExcludes

  /**
   * Clear the putExcludes collection
   **/
  public void resetPutExcludeList() {
    // Drops all exclusions; the next add creates a new set.
    mPutExcludes = null;
  } // end resetPutExcludeList


  /**
   * Determines whether an id should be excluded from the cache
   * by the putExcludeList
   **/
  protected boolean shouldExcludeId(String pId) {
    Set<String> excludes = mPutExcludes;
    if (excludes != null && excludes.contains(pId)) {
      return true;
    }

    return false;
  }

  /**
   * Gets the item with the specified id from the external cache.
   *
   * @param pId The identifier for the item.
   * @return the item found.  Will be null if none found.
   **/
  public GSAItem getItem(String pId) {
    return getItem(pId, true);
  }

  /**
   * Builds a new item from the cached data on each call. Data marked as removed counts as a miss
   * and yields null. Only hits are added to the batch.
   */
  public GSAItem getItem(String pId, boolean pRecacheItem) {
    GSAItem item = null;

    GSAItemData data = getExternalCacheAdapter().getItemData(pId);

    if (data != null && !data.isRemoved()) {
      mHitSubCount++;
      // The id comes from the stored data, which putItemInternal sets from the item's raw
      // repository id.
      item = getItemDescriptor().createItem(getItemDescriptor().stringToRawId(data.getRepositoryId()), false, null);

      Map<String, Object> props = data.getCurrentProperties();

      if (props != null) {
        // Null cached properties clear the item's current properties instead of leaving earlier
        // values.
        item.setCurrentPropertiesByString(props, false);
      } else {
        item.removeCurrentProperties(false);
      }

      // Runs after the properties are set, so the type update sees the cached values.
      if ((getItemDescriptor()).getSubTypeProperty() != null) {
        getItemDescriptor().updateItemType(item);
      }

      addToBatch(pId);
    } else {
      mMissSubCount++;
    }

    return item;
  }

  /**
   * A null result from the adapter is passed on as null. Otherwise the map holds only hits, keyed
   * by the requested ids; absent and removed entries count as misses. Unlike getItem, nothing is
   * added to a batch.
   */
  public Map<String, GSAItem> getItems(List<String> pIds) {
    Map<String, GSAItemData> itemDataMap = getExternalCacheAdapter().getItemDatas(pIds);

    if (itemDataMap == null) return null;

    Map<String, GSAItem> returnMap = new HashMap<>(itemDataMap.size());

    for (int i = 0; i < pIds.size(); i++) {
      GSAItemData data = itemDataMap.get(pIds.get(i));

      if (data != null && !data.isRemoved()) {
        mHitSubCount++;

        GSAItem item = getItemDescriptor().createItem(getItemDescriptor().stringToRawId(data.getRepositoryId()), false, null);

        Map<String, Object> props = data.getCurrentProperties();

        if (props != null) {
          item.setCurrentPropertiesByString(props, false);
        } else {
          item.removeCurrentProperties(false);
        }

        if ((getItemDescriptor()).getSubTypeProperty() != null) {
          getItemDescriptor().updateItemType(item);
        }
        returnMap.put(pIds.get(i), item);
      } else {
        mMissSubCount++;
      }
    }

    return returnMap;
  }

  /**
   * Returns the raw data, including entries marked as removed; returns null when there is no
   * adapter. Only found ids are added to the batch.
   */
  public GSAItemData getItemData(String pId) {
    if (getExternalCacheAdapter() != null) {
      GSAItemData itemData = getExternalCacheAdapter().getItemData(pId);

      if (itemData != null) {
        if (mBatchingEnabled) addToBatch(pId);
      }

      return itemData;
    }

    return null;
  }

  public Map<String, GSAItemData> getItemDatas(List<String> pIds) {
    Map<String, GSAItemData> itemDataMap = getExternalCacheAdapter().getItemDatas(pIds);

    // An empty result is reported as null, so callers see one value for "nothing found".
    if (itemDataMap == null || itemDataMap.isEmpty()) {
      return null;
    } else {
      return itemDataMap;
    }
  }

  /**
   * Records ids read under the current batch key so a later startCacheBatch with that key can
   * preload them together. Without a batch key nothing is recorded. Errors are logged and never
   * thrown, so a read cannot fail because of batching.
   */
  protected void addToBatch(String pId) {
    if (mBatchingEnabled) {
      Object key = CacheBatchContext.getBatchKey();
      if (key != null) {
        // Cheap unlocked check first; setUpBatchInfoCache checks again under its lock, so only one
        // cache is created.
        if (mBatchInfoCache == null) {
          setUpBatchInfoCache();
        }

        try {
          Set<String> batchIds = (Set<String>) mBatchInfoCache.get(key);
          if (batchIds == null) { //new context
            if (isLoggingDebug()) {
              logDebug("external cache batching for item desc " + mItemDescriptor.getItemDescriptorName() +
                       ": opening batch for key " + key);
            }
            // The set is shared through the batch info cache, so threads with the same key may add
            // to it concurrently.
            batchIds = Collections.synchronizedSet(new HashSet<>());
            batchIds.add(pId);
            mBatchInfoCache.put(key, batchIds);
          } else if (!batchIds.contains(pId)) {
            batchIds.add(pId);
          }
        }
        catch (Exception exc) {
          if (mItemDescriptor.isLoggingError()) {
            mItemDescriptor.logError(exc);
          }
        }
      }
    }
  }

  /**
   * Preloads every id recorded for the key through the descriptor's main item cache in one
   * getItems call. Does nothing if batching is off, no id has been recorded yet, or the key has no
   * ids. Errors are logged and swallowed.
   */
  public void startCacheBatch(Object pKey) {
    if (mBatchingEnabled && mBatchInfoCache != null) {
      if (isLoggingDebug()) {
        logDebug("external cache batching for item desc " + mItemDescriptor.getItemDescriptorName() +
                 ": checking batch info cache for key " + pKey);
      }

      try {
        Set<String> batchIds = (Set<String>) mBatchInfoCache.get(pKey);
        if (batchIds == null || batchIds.size() == 0) {
          return;
        }

        // Copying to an array gives the load a snapshot while other threads may still add ids to
        // the set.
        String[] batchIdsArray = batchIds.toArray(new String[batchIds.size()]);

        if (isLoggingDebug()) {
          logDebug("external cache batching for item desc " + mItemDescriptor.getItemDescriptorName() +
                   ": loading " + batchIds.size() + " ids in a batch for key " + pKey);
        }

        ItemCache mainCache = mItemDescriptor.getItemCache();
        if (mainCache != null) {
          // call getItems on the internal base cache to preload in this batch.
          mainCache.getItems(batchIdsArray, true);
        }
      }
      catch (Exception exc) {
        if (mItemDescriptor.isLoggingError()) {
          mItemDescriptor.logError(exc);
        }
        return;
      }
    }
  }

  //=============================================================
  // Modifying methods - putting into the external cache
  //=============================================================

  //-------------------------------------
  /**
   * puts an item into the external cache
   * @return a list of items to release; always null here
   * @param pId id to use in caching
   * @param pItem the item to cache
   **/
  protected List<GSAItem> putItemInternal(String pId, GSAItem pItem) {
    return putItemInternal(pId, pItem, null);
  } // end putItemInternal (base method)

  /**
   * puts an item into the external cache, merging its current properties
   * with any already cached for the id
   * @return a list of items to release; always null here
   * @param pId id to use in caching
   * @param pItem the item to cache
   * @param pItemPreviouslyInCache whether to look up existing cached data first (null means yes)
   **/
  protected List<GSAItem> putItemInternal(String pId, GSAItem pItem, Boolean pItemPreviouslyInCache) {
    // Returns null on every path. Nothing is written when the context disables saving to the
    // external cache or the id is excluded. Cached data is looked up first unless the caller
    // passes Boolean.FALSE. New properties win over old ones on the same key: old {a=1,b=2} and
    // new {b=3,c=4} give {a=1,b=3,c=4}.
    ArrayList<GSAItem> toRelease = null;

    if (!ExternalCacheContext.getSaveToExternalCache()) return toRelease;

    if (shouldExcludeId(pId)) {
      return toRelease;
    }

    // These flags are set before it is known whether there is anything to save, so they stay true
    // even when nothing is written below.
    pItem.setInCache(true);
    pItem.setInExternalCache(true);

    GSAItemData itemData = null;

    if (pItemPreviouslyInCache == null || pItemPreviouslyInCache.booleanValue()) {
      // With batching enabled, this lookup also records the id in the current batch.
      itemData = getItemData(pId);
    }

    if (itemData == null) {
      itemData = new GSAItemData(pItem.getRepositoryId().toString(),
                                 pItem.isRemoved(), pItem.getCurrentPropertiesByString());
    }

    // need to ensure this is the right repository id
    itemData.setRepositoryId(pItem.getRawRepositoryId().toString());

    HashMap<String, Object> oldCurrentProperties = itemData.getCurrentProperties();
    HashMap<String, Object> newCurrentProperties = pItem.getCurrentPropertiesByString();

    // are there any properties to save?
    int size = 0;

    if (oldCurrentProperties != null) {
      if (newCurrentProperties != null) {
        // The capacity is the sum of both sizes, an upper bound because keys may overlap: 2 + 2
        // gives 4 even though the merge above yields 3 entries.
        size = oldCurrentProperties.size() + newCurrentProperties.size();
      } else {
        size = oldCurrentProperties.size();
      }
    } else if (newCurrentProperties != null) {
      size = newCurrentProperties.size();
    } else {
      // nothing to save, return.
      return toRelease;
    }

    // The merge goes into a fresh map, so the map held by the existing item data is never changed
    // in place.
    HashMap<String, Object> toSaveCurrentProperties = new HashMap<>(size);

    if (oldCurrentProperties != null) {
      toSaveCurrentProperties.putAll(oldCurrentProperties);
    }

    if (newCurrentProperties != null) {
      toSaveCurrentProperties.putAll(newCurrentProperties);
    }

    itemData.setCurrentProperties(toSaveCurrentProperties);

    // Data is written only when the item has its own current properties; old properties alone only
    // update the local itemData object.
    if (newCurrentProperties != null) {
      mExternalCacheAdapter.putItemData(pId, itemData);
    }

    return toRelease;
  } // end putItemInternal


  //-------------------------------------
  /**
   * Invalidates the external cache.
   * @param pWeakItemCache not used
   * @return always null
   **/
  public List<GSAItem> invalidateInternal(GSAWeakItemCache pWeakItemCache) {

    // pWeakItemCache is ignored; null means the caller has no items to release.
    getExternalCacheAdapter().invalidate();

    return null;
  } // invalidateInternal()


  //=============================================================
  // Removal methods
  //=============================================================

  void removeItemInternal(GSAItem pItem) {
    // Flags are cleared before removal. The adapter is keyed by the item's internal id here,
    // whereas removeItemByIdInternal passes the given id unchanged.
    pItem.setInCache(false);
    pItem.setInExternalCache(false);

    getExternalCacheAdapter().removeItemData(pItem.getInternalId());
  } // end removeItemInternal (initial)


  /**
   * Removes and item from the external cache adapter
   */
  public void removeItemByIdInternal(String pId) {
    getExternalCacheAdapter().removeItemData(pId);
  }

  /* debugging methods */
  void debug(String pMessage) {
    logDebug(pMessage);
  } // end debug

  void debug(String pMessage, int pLevel) {
    String msg = "cache: " + pMessage;

    if (getItemDescriptor() != null) {
      // Messages reach the descriptor prefixed with "cache: " and with the level raised by 2.
      getItemDescriptor().debug(msg, pLevel+2);
    }
  } // end debug


  /**
   * logDebug passes a message up to its ItemDescriptor, which logs it if it is debugging.
   * @param pMessage the message to Log
   **/
  void logDebug(String pMessage) {
    debug(pMessage, 0);
  } // end logDebug

  /**
   * isLoggingDebug returns whether or not to pass the debug message up to its ItemDescriptor,
   * which logs it if it is debugging.
   * @return true if debugging; false otherwise
   **/
  boolean isLoggingDebug() {
    // Without a descriptor, debug logging is off and logDebug output goes nowhere.
    if (getItemDescriptor () == null) {
      return false;
    } else {
      return getItemDescriptor().isLoggingDebug();
    }
  } // end isloggingDebug

  //-------------------------------------
  /**
     * Resets the statistics for the cache
     **/
  public void resetStatistics() {
    if (isLoggingDebug()) logDebug("resetStatistics, external item cache for " + getItemDescriptor().getItemDescriptorName());

    resetHitSubCount();
    resetMissSubCount();
    // Clears both the local hit and miss counts and the adapter's own statistics.
    getExternalCacheAdapter().resetStatistics();
  } // resetStatistics

  //=============================================================
  // Logging methods
  //=============================================================

  // -----------------------------------
  /** Returns a text dump of the external cache contents */
  public synchronized String dump() {
    StringBuffer b = new StringBuffer();
    // The entry count comes from the external adapter.
    b.append("\nLocal Cache: " + String.valueOf(mExternalCacheAdapter.getEntryCount()) + " items");
    b.append("\nItems: " + mExternalCacheAdapter.dump());
    b.append("\n");
    return b.toString();
  }
} // end class GSAExternalItemCache
