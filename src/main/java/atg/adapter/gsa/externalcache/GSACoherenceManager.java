package atg.adapter.gsa.externalcache;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;

import java.util.Map;

/**
 * Creates Coherence cache adapters for GSA item descriptors and holds their
 * shared configuration.
 */

public class GSACoherenceManager
  extends GenericService
  implements GSAExternalCacheManager {

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/externalcache/GSACoherenceManager.java#2 $$Change: 768621 $";

  /**
   * Prefix used for the name of all caches managed by this caching server.  For 
   * example, if the item descriptor is "store" in repository "MyStoreRepository",
   * and the cache name prefix is "oc_dcspp", then the Coherence cache name would be "oc_dcspp_MyStoreRepository_store".
   * Defaults to near-cache
   */
  String mDefaultCacheNamePrefix = "near-cache";
  /**
   * With the default "near-cache", item "item" in "Repo" maps to "near-cache_Repo_item". Setting
   * "null" drops the prefix entirely.
   */
  public String getDefaultCacheNamePrefix() {  return mDefaultCacheNamePrefix;  }
  public void setDefaultCacheNamePrefix(String pDefaultCacheNamePrefix) {  mDefaultCacheNamePrefix = pDefaultCacheNamePrefix;  }  
  
  /**
   * Cache name prefix map.  Each key in the map MUST be of the form "{repository}_{itemdescriptor}".
   * The value for each key is the cache name prefix that should be prepended to the cache name for
   * this repository and item descriptor.  Wildcards i.e., "*" can be used both for the repository name
   * and for the item descriptor name to match *all* cache names for a given repository or for a given
   * item descriptor name.  However, all strings must be non-zero length (e.g., not just "_").
   * When this map is specified, the default prefix will only be used for repositories and item 
   * descriptors not listed in the map.
   */
  Map<String, String> mCacheNamePrefixMap = null;  
  /**
   * This map is read only when an adapter is constructed, so changes affect only adapters created
   * later. Entries are searched in reverse iteration order, and an exact match beats a wildcard.
   */
  public Map<String, String> getCacheNamePrefixMap() {  return mCacheNamePrefixMap;  }
  public void setCacheNamePrefixMap(Map<String, String> pCacheNamePrefixMap) {  mCacheNamePrefixMap = pCacheNamePrefixMap;  }
  
  /**
   * When using the cache name prefix map, this property is used to divide the key into the
   * repository name and item descriptor name.  For example, if this variable is set to
   * "_" then the key "xxx_yyy" will assume a repository name of xxx and an item descriptor
   * name of yyy.  The default is "_".
   */
  Character mPrefixMapSeparator = '_';
  /**
   * This must not be null, because it is unboxed when splitting map keys. The split uses the last
   * occurrence of the separator.
   */
  public Character getPrefixMapSeparator() {  return mPrefixMapSeparator;  }
  public void setPrefixMapSeparator(Character pPrefixMapSeparator) {  mPrefixMapSeparator = pPrefixMapSeparator;  }
  
  /**
   * Reconnect delay-- time between attempts to reestablish a connection to the cache.
   * Time is expected in milliseconds.  Default is 10000, or 10 seconds.
   */
  long mReconnectDelay = 10000L;
  /**
   * The delay is used for the retry wait and, divided by 1000, in log text, so values under 1000
   * are logged as 0 seconds.
   */
  public long getReconnectDelay() {  return mReconnectDelay;  }  
  public void setReconnectDelay(long pReconnectDelay) {  mReconnectDelay = pReconnectDelay;  }
  
  /**
   * If this value is set true, this service will generate any cache-specific debugging
   * messages (cache put/get/remove).
   */
  boolean mLoggingCacheDebug = false;
  /**
   * Detail debug implies plain cache debug.
   */
  public boolean isLoggingCacheDebug() {  return (mLoggingCacheDebug || mLoggingCacheDetailDebug);  }
  public void setLoggingCacheDebug(boolean pLogging) {  mLoggingCacheDebug = pLogging;  }
  
  /**
   * If this value is set true, this service will generate detailed cache-specific
   * debugging messages (cache put/get/remove).  Setting this to true also makes
   * isLoggingCacheDebug() return true.
   */
  boolean mLoggingCacheDetailDebug = false;
  public boolean isLoggingCacheDetailDebug() {  return mLoggingCacheDetailDebug;  }
  public void setLoggingCacheDetailDebug(boolean pLogging) {  mLoggingCacheDetailDebug = pLogging;  }
  
  /**
   * Return a new external cache adapter for the given repository and item descriptor.
   */
  public GSAExternalCacheAdapter getExternalCacheAdapter (GSARepository pRepository, 
          GSAItemDescriptor pItemDescriptor) {
    // Each call creates a new adapter. Its cache name is fixed now, but it connects lazily on
    // first use.
    return new GSACoherenceAdapter(pRepository, pItemDescriptor, this);
  }
  
}
