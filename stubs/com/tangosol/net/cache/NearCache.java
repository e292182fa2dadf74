/* Stand-in for Oracle Coherence's NearCache (not available from Maven Central): a NamedCache in
 * front of a back cache that passes every call through and counts lookup hits and misses. In one
 * process there is no remote copy to keep near, so it holds no front map of its own. */
package com.tangosol.net.cache;

import com.tangosol.net.NamedCache;
import com.tangosol.util.Filter;
import com.tangosol.util.MapListener;

import java.util.Collection;
import java.util.Map;

public class NearCache implements NamedCache {

    private final NamedCache mBack;
    private final CacheStatistics mStats = new CacheStatistics();

    /**
     * Coherence's NearCache constructor also takes a front map; this one takes only the back
     * cache, so repeat reads never come from a local copy.
     */
    public NearCache(NamedCache back) {
        if (back == null) {
            throw new IllegalArgumentException("back cache must not be null");
        }
        mBack = back;
    }

    /** Return the hit and miss counts of get and getAll on this cache. */
    public CacheStatistics getCacheStatistics() {
        return mStats;
    }

    /** A lookup counts as a hit when a non-null value is found. */
    public Object get(Object key) {
        Object value = mBack.get(key);
        if (value != null) {
            mStats.registerHits(1);
        } else {
            mStats.registerMisses(1);
        }
        return value;
    }

    /** Each requested key counts as one hit or one miss. */
    public Map<Object, Object> getAll(Collection<?> keys) {
        Map<Object, Object> found = mBack.getAll(keys);
        long hits = 0;
        for (Object key : keys) {
            if (found.containsKey(key)) {
                hits++;
            }
        }
        mStats.registerHits(hits);
        mStats.registerMisses(keys.size() - hits);
        return found;
    }

    public Object put(Object key, Object value) {
        return mBack.put(key, value);
    }

    public Object remove(Object key) {
        return mBack.remove(key);
    }

    public int size() {
        return mBack.size();
    }

    public void clear() {
        mBack.clear();
    }

    public void addMapListener(MapListener listener, Filter filter, boolean lite) {
        mBack.addMapListener(listener, filter, lite);
    }

    public void removeMapListener(MapListener listener, Filter filter) {
        mBack.removeMapListener(listener, filter);
    }

    public String toString() {
        return "NearCache{back=" + mBack + "}";
    }
}
