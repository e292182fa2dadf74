package atg.adapter.gsa.externalcache;

import atg.adapter.gsa.GSAItemData;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.repository.RepositoryException;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.net.cache.CacheStatistics;
import com.tangosol.net.cache.NearCache;
import com.tangosol.net.messaging.ConnectionException;
import com.tangosol.util.Filter;
import com.tangosol.util.MapEvent;
import com.tangosol.util.MapListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * External cache adapter that stores GSA item data in a Coherence NamedCache.
 */

public class GSACoherenceAdapter
  implements GSAExternalCacheAdapter, MapListener {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/GSACoherenceAdapter.java#3 $$Change: 788278 $";

  // Name of Coherence cache (near cache if this item descriptor uses it)
  String mCacheName;

  // Mode of Coherence cache
  // Value is pulled out of the item descriptor in the constructor
  String mCacheMode;

  // Coherence NamedCache 
  NamedCache mDataStore = null;

  // Cache filter implementation
  Filter mFilter = null;

  // Set true when there is a problem communicating with Coherence; used to prevent
  // lots of exceptions from occurring when that communication fails
  boolean mConnectionLost = false;

  // Records time that first failed reconnect attempt started
  long mFirstFailedConnect = 0;

  // Item descriptor that owns this cache adapter
  GSAItemDescriptor mItemDescriptor;

  // Cache manager that owns this cache adapter
  GSACoherenceManager mCacheManager;

  /**
   * Retrieve and return the distributed or near cache.
   */
  NamedCache getDataStore() {
    // The cache is resolved lazily. After a failure it stays null, so a call made after the
    // reconnect delay tries again.
    if (mDataStore == null) {
      try {
        mDataStore = CacheFactory.getCache(mCacheName);
      } catch (ConnectionException exc) {
        error(exc.getMessage());
      }
      // A ConnectionException from getCache also ends up here, since mDataStore is still null.
      // Both paths start the reconnect wait.
      if (mDataStore == null) {
        error("\nUnable to retrieve named cache from " +
          "com.tangosol.net.CacheFactory.getCache(" + mCacheName +
          ").  Will attempt again in " + (mCacheManager.getReconnectDelay()/1000) 
          + " seconds.\n");       
        mFirstFailedConnect = System.currentTimeMillis();
        mConnectionLost = true;
      } else {
        if (mCacheManager.isLoggingDebug()) mCacheManager.logDebug("Accessed Coherence NamedCache with cache name " + mCacheName);
        // For a distributed cache, add a listener to support invalidation
        if ((mCacheMode != null) && (mCacheMode.equals("distributedExternal"))) {
          mFilter = new CoherenceDeletedFilter();
          mDataStore.addMapListener(this, mFilter, true);
          if (mCacheManager.isLoggingDebug())  mCacheManager.logDebug("Added distributed invalidation listener to Coherence cache " + mCacheName);
        }
      }
    }
    return mDataStore;
  }

  /**
   * Cache debugging information to the calling component 
   */
  protected void debug(String pMessage, boolean pDetailed) {
    // Detail messages need detail debug. Other messages need cache debug, which detail debug also
    // turns on.
    if ((pDetailed && mCacheManager.isLoggingCacheDetailDebug()) || (!pDetailed && mCacheManager.isLoggingCacheDebug())) {
      mCacheManager.logDebug("Coherence cache " + mCacheName + ": " + pMessage);              
    }
  }

  /**
   * Print the property map(printably)
   */
  protected String printablePropertyMap(Map<String, Object> pMap) {
    if (pMap == null) return "null property data";
    Iterator<String> keyIter = pMap.keySet().iterator();
    StringBuffer strbuf = new StringBuffer();
    while (keyIter.hasNext()) {
      String name = keyIter.next();
      Object value = pMap.get(name);
      strbuf.append("   " + name + "=" + value + 
        ((value == null) ? "" : ", class=" + value.getClass().getSimpleName()) + "\n");
    }
    return strbuf.toString();
  }
  
  /**
   * Log errors to the item descriptor that owns this cache.
   */
  protected void error(String pMessage) {
    String msg = "cache: " + pMessage;
    // Errors are silently dropped when there is no item descriptor or its error logging is off.
    if ((getItemDescriptor() != null) && (getItemDescriptor().isLoggingError())) {
      getItemDescriptor().logError(msg);
    }
  }

  /**
   * Handle the connection exception from Coherence
   */
  protected void handleConnectException(ConnectionException pException) {
    // The delay is in milliseconds, so 10000 is logged as 10 seconds.
    error("lost connection to Coherence, will attempt to reconnect in " + (mCacheManager.getReconnectDelay()/1000) + " seconds:" + pException.getMessage());
    mFirstFailedConnect = System.currentTimeMillis();
    mConnectionLost = true;
  }
  
  /**
   * Check whether or not the connection was previously lost.  If so, checks
   * whether the connection timeout has passed, indicating that it is time to
   * attempt to reconnect to the cache.
   */
  protected boolean checkConnectionLost() { 
    // This returns true inside the reconnect window. For example, with a delay of 10000 and a
    // failure at time t, calls before t+10000 skip Coherence. After that the flag clears and the
    // next call tries again; another failure restarts the window.
    if (mConnectionLost) {
      if ((System.currentTimeMillis() - mFirstFailedConnect) < mCacheManager.getReconnectDelay()) 
          return true;  // not time to reconnect yet...  wait and try again
      // The reconnect delay has elapsed, so clear the flag and allow access again.
      mConnectionLost = false;
    }
    return false;
  }
  
  /**
   * Initialize the cache adapter so it is ready to use.
   */
  GSACoherenceAdapter(GSARepository pRepository, GSAItemDescriptor pItemDescriptor, GSACoherenceManager pCacheManager) {
    mItemDescriptor = pItemDescriptor;
    mCacheManager = pCacheManager;
    // The cache name is fixed here. Later changes to the prefix map or separator do not rename
    // this adapter's cache.
    mCacheName = getFullCacheName(pRepository.getName(), mItemDescriptor.getItemDescriptorName());
    mCacheMode = pItemDescriptor.getCacheMode();  // imported from the item descriptor
    if (mCacheManager.isLoggingDebug()) {
      mCacheManager.logDebug("Instantiating cache adapter for item descriptor " + mItemDescriptor.getItemDescriptorName() + 
        " with cache name " + mCacheName + " and cache mode " + mCacheMode);
    }
  }
  
  /**
   * Create the cache name that will be used by Coherence from the repository and
   * item descriptor name.  This method combines the two values
   * as well as the default name prefix and the configured name prefix map to
   * determine the final name.
   */
  String getFullCacheName(String pRepositoryName, String pItemDescriptorName) {
    // For example, repository "Repo", descriptor "item" and entry "Repo_*"="pfx" give
    // "pfx_Repo_item". With no match and default "near-cache" the result is
    // "near-cache_Repo_item".
    String repDescName = pRepositoryName + "_" + pItemDescriptorName;
    String prefix = null;
    Character separator = mCacheManager.getPrefixMapSeparator();
    Map<String, String> nameMap = mCacheManager.getCacheNamePrefixMap();
    if (nameMap != null) {
      // Entries are examined in reverse order of the map's iteration order.
      List<Map.Entry<String, String>> iterList = new ArrayList<Map.Entry<String, String>>(nameMap.entrySet());
      // Because of the reversal, when several wildcard entries match, the one latest in the map's
      // iteration order is kept.
      Collections.reverse(iterList);
      Iterator<Map.Entry<String, String>> iter = iterList.iterator();
      boolean withWildcard = false;  // set true when a wildcard match is found
      while (iter.hasNext()) {
        Map.Entry<String, String> entry = iter.next();
        // Keys and values are trimmed, so a null value throws NullPointerException here.
        String pattern = entry.getKey().trim();
        String mapPrefix = entry.getValue().trim();
        String repositoryName = null;
        String itemDescName = null;
        // The split is at the last separator, so a repository name may contain the separator but a
        // descriptor name may not. For example, "my_repo_item" gives "my_repo" and "item". A null
        // separator throws here on unboxing.
        int separatorPos = pattern.lastIndexOf(separator);
        if (separatorPos >= 0) {
          repositoryName = pattern.substring(0, separatorPos);
          itemDescName = pattern.substring(separatorPos+1);  // move past separator
        }
        // Entries missing either side, such as "_item" or "repo_", are logged and skipped.
        if ((repositoryName == null) || repositoryName.isEmpty() ||
            (itemDescName == null) || itemDescName.isEmpty()) {
          // Skip bad entries
          if (mCacheManager.isLoggingError()) mCacheManager.logError("CoherenceCacheManager: unable to use prefix map entry " + 
            pattern + "=" + mapPrefix + " due to bad formatting");
        } else if ((repositoryName.equals("*") || repositoryName.equals(pRepositoryName)) && 
                   (itemDescName.equals("*") || itemDescName.equals(pItemDescriptorName)))  {
          // This repository/item descriptor combination was found
          // Check for a wildcard in the match-- if none is found, we can go ahead and
          // accept this entry and stop looking.  But if a wildcard match is found we continue
          // to look for a non-wildcard match.
          boolean wildcard = (repositoryName.equals("*") || itemDescName.equals("*"));
          if (!wildcard) {
            prefix = mapPrefix;  // non-wildcard match found-- use this one
            break;
          } else {
            // wildcard match found -- only record it if this is the first match
            if (!withWildcard) {
              prefix = mapPrefix;  // first wildcard match found-- use it unless a non-wildcard match follows
              withWildcard = true;
            }
            // ...and continue looking for a non-wildcard match...
          }
        }
      }
    }
    // If no prefix assigned, use the default
    if (prefix == null) prefix = mCacheManager.getDefaultCacheNamePrefix();
    if (mCacheManager.isLoggingDebug()) mCacheManager.logDebug("using name prefix " + prefix + " for cache " + repDescName);
    // A prefix of "null", in any case, means no prefix, which lets configuration suppress the
    // default.
    if ((prefix == null) || prefix.equalsIgnoreCase("null")) return repDescName;
    return prefix + "_" + repDescName;
  }  
  
  /**
   * Return the GSA item descriptor for this cache adapter 
   */
  public GSAItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }
  
  /**
   * Return the GSA cache manager-- the cache controller for all GSA Coherence caches
   */
  public GSACoherenceManager getCacheManager() {
    return mCacheManager;
  }

  /**
   * Retrieve the item data for a single item with the specified ID out of the cache if it is found
   */
  @Override
  public GSAItemData getItemData(String pId) {
    // Null means either a miss or an unreachable cache; callers cannot tell which.
    if (checkConnectionLost()) return null;   // connection to Coherence was lost-- wait until reconnect
    boolean debug = mCacheManager.isLoggingCacheDebug();
    long startTime = 0;
    GSAItemData itemData = null;
    try {
      NamedCache dataStore = getDataStore();
      if (dataStore == null)  return null;  // cache not available-- nothing to do
      if (debug) startTime = System.currentTimeMillis();
      // The cast assumes only GSAItemData values are stored in this cache.
      itemData = (GSAItemData)dataStore.get(pId);
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
      return (null);
    }
    long timeSpent = 0;
    if (debug) timeSpent = System.currentTimeMillis() - startTime;
    if (debug) {
      if (itemData != null) {
        Map<String, Object> currentProps = itemData.getCurrentProperties();
        debug("retrieved " + ((currentProps != null) ? currentProps.size() : 0) + " properties for id " + pId + " in " + timeSpent + " ms", false);
        debug("property data for id " + pId + ":\n" + printablePropertyMap(currentProps), true);
      } else {
        debug("no data found for id " + pId + ", call took " + timeSpent + " ms", false);
      }
    }
    return itemData;
  }

  /**
   * Retrieve the item data for a set of items out of the cache if they are found.
   * Return the found items, keyed by their ID. If an item is not found for a specific ID then
   * no value will be returned in the map for that ID.  Returns null if nothing was found.
   */
  @Override
  public Map<String, GSAItemData> getItemDatas(List<String> pIds) {
    if (checkConnectionLost()) return null;   // connection to Coherence was lost-- wait until reconnect
    boolean debug = mCacheManager.isLoggingCacheDebug();
    long startTime = 0;
    Map itemDataMap = null;
    try {
      NamedCache dataStore = getDataStore();
      if (dataStore == null)  return null;  // cache not available-- nothing to do
      if (debug) startTime = System.currentTimeMillis();
      itemDataMap = dataStore.getAll(pIds);
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
      return (null);
    }
    long timeSpent = 0;
    if (debug) timeSpent = System.currentTimeMillis() - startTime;
    if (debug) {
      if (itemDataMap != null) {
        Set idsRetrieved = itemDataMap.keySet();
        Set<String> idsNotRetrieved = new HashSet<String>();
        // This loop runs only for debug logging and only compares the requested ids with the
        // returned keys.
        for (int i=0; i<pIds.size(); i++) {
          if (!idsRetrieved.contains(pIds.get(i))) idsNotRetrieved.add(pIds.get(i)); 
        }
        debug("retrieved data for ids " + idsRetrieved + " in " + timeSpent + " ms; " 
          + "did not find data for ids " + idsNotRetrieved, false);
        Iterator<Map.Entry> iter = itemDataMap.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = iter.next();
          GSAItemData itemData = (GSAItemData)entry.getValue();
          Map<String, Object> currentProps = itemData.getCurrentProperties();
          debug("" + ((currentProps != null) ? currentProps.size() : 0) + " properties for id " + entry.getKey() + 
            ":\n" + printablePropertyMap(currentProps), true);
        }
      } else {
        debug("no data found for ids " + pIds + ", call took " + timeSpent + " ms", false);
      }
    }
    // An empty result becomes null, so callers never receive an empty map.
    if ((itemDataMap == null) || itemDataMap.isEmpty()) return null;
    return itemDataMap;
  }
  
  /**
   * Store the given item data into the cache with the specified ID. 
   * 
   * This adapter always returns null.
   */
  @Override
  public List<GSAItemData> putItemData(String pId, GSAItemData pItemData) {
    // Evictions are never reported. The result is null on success and on failure alike.
    if (checkConnectionLost()) return null;   // connection to Coherence was lost-- wait until reconnect
    boolean debug = mCacheManager.isLoggingCacheDebug();
    long startTime = 0;
    if (debug) startTime = System.currentTimeMillis();
    try {
      NamedCache dataStore = getDataStore();
      if (dataStore == null)  return null;  // cache not available-- nothing to do
      if (debug) startTime = System.currentTimeMillis();
      dataStore.put(pId, pItemData);
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
      return (null);
    }
    long timeSpent = 0;
    if (debug) timeSpent = System.currentTimeMillis() - startTime;
    if (debug) {
      if (pItemData != null) {
          Map<String, Object> currentProps = pItemData.getCurrentProperties();
          debug("putting " + ((currentProps != null) ? currentProps.size() : 0) + " properties into cache for id "
            + pId + " in " + timeSpent + " ms", false);
          debug("property data for id " + pId + ":\n" + printablePropertyMap(currentProps), true);
      } else {
        debug("putting null data into cache for id " + pId + ", call took " + timeSpent + " ms", false);
      }
    }
    return null;
  }

  
  /**
   * Returns the count of items in the Coherence cache.
   */
  @Override
  public synchronized int getEntryCount() {
    // Zero means either an empty cache or an unreachable one.
    if (checkConnectionLost()) return 0;   // connection to Coherence was lost-- wait until reconnect
    try {
      NamedCache dataStore = getDataStore();
      if (dataStore == null) return 0;
      return dataStore.size();
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
      return (0);
    }
  }

  /**
   * Dump all caches 
   */
  @Override
  public String dump() {
    if (checkConnectionLost()) return "GSACoherenceAdapter: Cache dump details not available.";   // connection to Coherence was lost-- wait until reconnect
    try {
      NamedCache namedCache = getDataStore();
      // Hit and miss figures exist only for a NearCache. Other cache types get the fallback text.
      if ((namedCache != null) && (namedCache instanceof NearCache)) {
        NearCache cache = (NearCache)namedCache;
        CacheStatistics cacheStats = cache.getCacheStatistics();
      
        long hits = cacheStats.getCacheHits();
        long misses = cacheStats.getCacheMisses();
        String hitsMisses = new String("cache hits: " + hits + "  misses: " + misses + "\n");
      
        return hitsMisses + getDataStore().toString();
      }
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
    }
    return "GSACoherenceAdapter: Cache dump details not available.";
  }

  /**
   * Invalidate all items in the cache, forcing them to be refreshed from the database
   * the next time they are needed.
   */
  @Override
  public void invalidate() {
    if (checkConnectionLost()) return;   // connection to Coherence was lost-- wait until reconnect
    debug("full invalidation", false);
    try {
      // clear empties the Coherence cache itself, not just this node's view of it.
      if (getDataStore() != null) getDataStore().clear();
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
    }
  }

  /**
   * Remove the property data for the specified ID from the cache
   */
  @Override
  public void removeItemData(String pId) {
    if (checkConnectionLost()) return;   // connection to Coherence was lost-- wait until reconnect
    try {
      debug("removing property data for id " + pId, false);
      // In distributedExternal mode, this remove produces the delete event that the listeners act
      // on.
      if (getDataStore() != null) getDataStore().remove(pId);
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
    }
  }

  /**
   * Reset hit/miss counters.
   */
  @Override
  public void resetStatistics() {
    if (checkConnectionLost()) return;   // connection to Coherence was lost-- wait until reconnect
    try {
      NamedCache namedCache = getDataStore();
      if ((namedCache != null) && (namedCache instanceof NearCache)) {
        NearCache cache = (NearCache)namedCache;
        CacheStatistics cacheStats = cache.getCacheStatistics();
        cacheStats.resetHitStatistics();
      }
    } catch (ConnectionException exc) {
      this.handleConnectException(exc);
    }
  }

  /**
   * Release Coherence resources when the cache is being shutdown
   */
  @Override
  public void shutdown() {
    // The listener must be removed with the same filter instance used at registration.
    // ConnectionException is ignored so that the references are always cleared. A later
    // getDataStore call would resolve the cache and register again.
    try {
      if (mDataStore != null) {
        if ((mCacheMode != null) && mCacheMode.equals("distributedExternal")) {
          mDataStore.removeMapListener(this, mFilter);
        }
      }
    } catch (ConnectionException exc) {}
    mDataStore = null;
    mFilter = null;
  }

  //-------------------
  // Map listener implementation 

  /**
   * Invalidate caches as needed 
   */
  public void invalidateCaches(MapEvent pMapEvent) {
    // The key is cast to String because cache keys are the ids passed to put.
    String id = (String)pMapEvent.getKey();
    debug("invalidation event received for id " + id + ", removing from local cache", false);
    try {
      // Only the local item-descriptor cache is evicted here. Since this runs as a listener
      // callback, failures are logged rather than thrown.
      mItemDescriptor.removeItemFromCache(id);
    } catch (RepositoryException exc) {
      if (mItemDescriptor.isLoggingError()) {
        mItemDescriptor.logError(mItemDescriptor.format("ERR_HANDLING_INVALIDATE_CACHE_ENTRY"), exc);
      }
    }  
  }

  /**
   * Map listener: inserted entries are ignored.
   */
  @Override
  public void entryInserted(MapEvent pEvent) {}

  /**
   * Map listener: updated entries are ignored.
   */
  @Override
  public void entryUpdated(MapEvent pEvent) {}

  /**
   * Map listener: invalidate cache when an entry has been deleted
   */
  @Override
  public void entryDeleted(MapEvent pEvent) {
    // The registered filter already limits events to deletes.
    invalidateCaches(pEvent);
  }
  
}
