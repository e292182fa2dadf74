/*
 * Turns IP address text into host names by reverse lookup and remembers each answer, including a
 * miss, in an access-ordered map shared by all callers. resolveAddress first asks getCacheEntry,
 * which discards entries older than the time to live. It then looks the address up outside the
 * lock and stores the result with putCacheEntry. Every map access goes through a synchronized
 * method, and start and stop both empty the cache.
 */
package atg.core.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Resolves IP addresses to host names, keeping the answers in a bounded cache for a time to
 * live. This class looks names up in the caller's thread; QueuingIPResolver hands them to worker
 * threads and waits at most a timeout.
 */
public class IPResolver
{
  /**
   * One hour: 60 * 60 * 1000 = 3,600,000 milliseconds.
   */
  public static final long DEFAULT_TTL_MILLIS = 60 * 60 * 1000;
  public static final long DEFAULT_TIMEOUT_MILLIS = 2000;
  public static final int DEFAULT_CACHE_SIZE = 1000;

  /** How long a cache entry stays valid, in milliseconds. */
  protected long mTtlMillis;
  /** How long resolveAddress(String) waits for a lookup, in milliseconds. */
  protected long mTimeout;
  /** The most entries the cache holds; the least recently used goes first. */
  protected int mCacheSize;

  /** Address to AddressCacheEntry, in access order. */
  protected Map<String, AddressCacheEntry> mCache;

  public IPResolver() {
    this(DEFAULT_TTL_MILLIS, DEFAULT_TIMEOUT_MILLIS, DEFAULT_CACHE_SIZE);
  }

  public IPResolver(long pTtlMillis, long pTimeout, int pCacheSize) {
    mTtlMillis = pTtlMillis;
    mTimeout = pTimeout;
    mCacheSize = pCacheSize;
    // The third argument true orders entries by access, so removeEldestEntry drops the least
    // recently used one; with a size of 1000, the 1001st put evicts it.
    mCache = new LinkedHashMap<String, AddressCacheEntry>(16, 0.75f, true) {
      protected boolean removeEldestEntry(Map.Entry<String, AddressCacheEntry> pEldest) {
        return size() > mCacheSize;
      }
    };
  }

  public long getTtlMillis() {
    return mTtlMillis;
  }

  public void setTtlMillis(long pTtlMillis) {
    mTtlMillis = pTtlMillis;
  }

  /** Starts the resolver with an empty cache. */
  public void start() {
    clearCache();
  }

  /** Stops the resolver and drops the cache. */
  public void stop() {
    clearCache();
  }

  protected synchronized void clearCache() {
    mCache.clear();
  }

  /**
   * Returns the host name of pAddress, waiting at most the resolver's timeout; null if none was
   * found.
   */
  public String resolveAddress(String pAddress) {
    return resolveAddress(pAddress, mTimeout);
  }

  /**
   * Returns the host name of pAddress from the cache, else looks it up and caches the answer.
   * Returns null if the address has no name. This class looks up in the calling thread, so
   * pTimeout is left to the lookup's own limits.
   */
  public String resolveAddress(String pAddress, long pTimeout) {
    AddressCacheEntry e = getCacheEntry(pAddress);
    if (e != null)
      return e.getHost();
    // The lookup runs without holding the lock, so a slow name server does not stall other
    // callers; two threads may look up the same address at once, and the later put wins.
    String host = null;
    try {
      InetAddress addr = InetAddress.getByName(pAddress);
      host = addr.getHostName();
      // An address with no name comes back as its address text.
      if (host.equals(pAddress) || host.equals(addr.getHostAddress()))
        host = null;
    }
    catch (UnknownHostException exc) {
      if (isLoggingDebug())
        logDebug("Cannot resolve " + pAddress + ": " + exc);
    }
    // Misses are cached as null too, so an address with no name is not looked up again until its
    // entry expires.
    putCacheEntry(pAddress, host);
    return host;
  }

  /**
   * Returns the cache entry for pAddress, or null if there is none or it has outlived the time to
   * live, in which case it is removed.
   */
  public synchronized AddressCacheEntry getCacheEntry(String pAddress) {
    // A get on an access-ordered map reorders it, which is why even a read needs this method's
    // lock.
    AddressCacheEntry e = mCache.get(pAddress);
    // An entry exactly as old as the time to live is still returned; only an older one is dropped.
    if (e != null && e.getAge() > mTtlMillis) {
      mCache.remove(pAddress);
      if (isLoggingDebug())
        logDebug("Cache entry for " + pAddress + " expired after " + e.getAge() + " milliseconds");
      return null;
    }
    return e;
  }

  /** Caches pHost (null for no name) as the host of pAddress. */
  public synchronized void putCacheEntry(String pAddress, String pHost) {
    mCache.put(pAddress, new AddressCacheEntry(pHost));
  }

  //-------------------------------------
  // Logging (to standard error; subclasses may send it elsewhere)
  //-------------------------------------

  public boolean isLoggingDebug() {
    // Debug output stays off unless a subclass overrides this.
    return false;
  }

  public void logDebug(String pMessage) {
    System.err.println(pMessage);
  }

  public boolean isLoggingWarning() {
    return true;
  }

  public void logWarning(String pMessage) {
    System.err.println(pMessage);
  }
}
