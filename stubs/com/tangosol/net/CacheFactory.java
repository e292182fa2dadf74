/* Stand-in for Oracle Coherence's CacheFactory (not available from Maven Central): hands out
 * in-process named caches, one per name for the life of the JVM. Names starting with "near-"
 * get a NearCache (which keeps hit/miss statistics) in front of the cache. */
package com.tangosol.net;

import com.tangosol.net.cache.NearCache;

import java.util.HashMap;
import java.util.Map;

public class CacheFactory {

    private static final Map<String, NamedCache> sCaches = new HashMap<String, NamedCache>();

    private CacheFactory() {
    }

    /** Return the cache with the given name, creating it empty on first use. */
    public static NamedCache getCache(String name) {
        if (name == null) {
            throw new IllegalArgumentException("cache name must not be null");
        }
        synchronized (sCaches) {
            NamedCache cache = sCaches.get(name);
            if (cache == null) {
                NamedCache back = new LocalNamedCache(name);
                // Coherence picks the kind of cache from its cache configuration, while here only
                // the near- prefix chooses it.
                cache = name.startsWith("near-") ? new NearCache(back) : back;
                sCaches.put(name, cache);
            }
            return cache;
        }
    }
}
