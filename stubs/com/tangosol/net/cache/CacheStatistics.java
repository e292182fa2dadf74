/* Stand-in for Oracle Coherence's CacheStatistics (not available from Maven Central): hit and
 * miss counters kept by the in-process NearCache. */
package com.tangosol.net.cache;

/**
 * Coherence makes this an interface with more counters, while this stub counts only hits and
 * misses.
 */
public class CacheStatistics {

    private long mHits;
    private long mMisses;

    /** Return the number of lookups that found a value since the last reset. */
    public synchronized long getCacheHits() {
        return mHits;
    }

    /** Return the number of lookups that found no value since the last reset. */
    public synchronized long getCacheMisses() {
        return mMisses;
    }

    /** Set the hit and miss counters back to zero. */
    public synchronized void resetHitStatistics() {
        mHits = 0;
        mMisses = 0;
    }

    synchronized void registerHits(long count) {
        mHits += count;
    }

    synchronized void registerMisses(long count) {
        mMisses += count;
    }
}
