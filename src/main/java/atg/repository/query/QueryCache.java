/*
 * Memoizes a view's query results under a key built from the query's text form and its options.
 * The query itself runs outside the lock, so a generation counter bumped by invalidate keeps a
 * result computed across an invalidation from being stored after it. Eviction relies on the
 * access-ordered map: trim removes entries from its front.
 */
package atg.repository.query;

import atg.repository.Query;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryViewImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of the queries a view ran, by query and options, for at most queryCacheSize queries
 * (the least recently used go first; 0 caches nothing, a negative size has no limit), each for at
 * most queryExpireTimeout ms (0: no limit). The view's repository invalidates it when items change.
 */
public class QueryCache
{
  RepositoryViewImpl mView;
  int mQueryCacheSize;
  long mQueryExpireTimeout;
  /** Cached results: key -> {time, items} */
  Map<String, Object[]> mResults = new LinkedHashMap<>(16, 0.75f, true);
  /** Incremented by each invalidation */
  long mGeneration;

  public QueryCache(RepositoryViewImpl pView)
  {
    mView = pView;
  }

  public synchronized void setQueryCacheSize(int pSize)
  {
    mQueryCacheSize = pSize;
    // Lowering the size evicts at once; 0 empties the cache.
    trim();
  }

  public synchronized int getQueryCacheSize() { return mQueryCacheSize; }

  public synchronized void setQueryExpireTimeout(long pTime) { mQueryExpireTimeout = pTime; }

  public synchronized long getQueryExpireTimeout() { return mQueryExpireTimeout; }

  /** The number of queries whose results are cached */
  public synchronized int getEntryCount() { return mResults.size(); }

  /**
   * The results of pQuery with pOptions: the cached ones if they have not expired, else those of
   * the view's executeUncachedQuery, which are cached unless the cache was invalidated meanwhile.
   */
  public RepositoryItem[] executeCachedQuery(Query pQuery, QueryOptions pOptions)
    throws RepositoryException
  {
    String key = pQuery.getQueryRepresentation() + " " + pOptions;
    long generation;
    synchronized (this) {
      generation = mGeneration;
      Object[] entry = mResults.get(key);
      // With a 500 ms timeout, an entry stored at 1000 ms is served until 1499 and recomputed from
      // 1500; an expired entry stays until a new put replaces it.
      if (entry != null && (mQueryExpireTimeout <= 0 ||
                            System.currentTimeMillis() - (Long) entry[0] < mQueryExpireTimeout))
        return (RepositoryItem[]) entry[1];
    }
    RepositoryItem[] results = mView.executeUncachedQuery(pQuery, pOptions);
    synchronized (this) {
      // Not stored when the size is 0 or when invalidate ran during the query, as those results
      // may predate the change.
      if (mQueryCacheSize != 0 && generation == mGeneration) {
        mResults.put(key, new Object[] { System.currentTimeMillis(), results });
        trim();
      }
    }
    return results;
  }

  /** Drops all cached results */
  public synchronized void invalidate()
  {
    mGeneration++;
    mResults.clear();
  }

  /** Drops the results that depend on pDependency: all of them, as results don't record theirs. */
  public void removeQueryDependency(QueryDependency pDependency)
  {
    invalidate();
  }

  void trim()
  {
    if (mQueryCacheSize < 0)
      return;
    while (mResults.size() > mQueryCacheSize)
      mResults.remove(mResults.keySet().iterator().next());
  }
}
