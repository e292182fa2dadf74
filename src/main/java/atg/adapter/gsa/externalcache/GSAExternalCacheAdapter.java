package atg.adapter.gsa.externalcache;

import atg.adapter.gsa.GSAItemData;

import java.util.List;
import java.util.Map;

/**
 * This interface provides the methods used to communicate with an external
 * caching scheme (such as Oracle Coherence).  Implementations of this interface
 * are tied to the repository item descriptor they are caching.
 */
public interface GSAExternalCacheAdapter {

  /**
   * Implementations may return null from the lookup methods when the cache is unreachable.
   * getItemDatas may return null instead of an empty map, and putItemData may always return null
   * when evictions are not tracked. Callers must treat null as a miss.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/GSAExternalCacheAdapter.java#3 $$Change: 788278 $";

  /**
   * Retrieve the item data for a single item with the specified ID out of the cache if it is found
   */
  GSAItemData getItemData(String pId);

  /**
   * Retrieve the item data for a set of items out of the cache, keyed by repository item id.
   * IDs for which no data was found have no entry in the map.
   */
  Map<String, GSAItemData> getItemDatas(List<String> pIds);
  
  /**
   * Store the given item data into the cache with the specified ID.  As an optional step,
   * if an eviction is required, the adapter may return the item data that was evicted
   * by the insertion.
   */
  List<GSAItemData> putItemData(String pId, GSAItemData pItemData);  // returns evicted item data, if any
  
  /**
   * Remove the property data for the specified ID from the cache
   */
  void removeItemData(String pId);
  
  /**
   * Invalidate all items in the cache, forcing them to be refreshed from the database
   * the next time they are needed.
   */
  void invalidate();
  
  /**
   * Returns the count of items in the cache.
   */
  int getEntryCount();
  
  /**
   * Dump the cache
   */
  String dump(); 
  
  /**
   * Reset hit/miss counters.
   */
  void resetStatistics();

  /**
   * This method will be invoked to clean up any resources used by the cache
   * when the GSA is being shutdown.
   */
  public void shutdown();

}
