/*
 * Keeps a bounded, recently-used map of issued session ids, each with the time it was added.
 * GenericSessionManager adds ids as sessions start, and isInCache answers lookups.
 */
package atg.servlet.sessiontracking;

import atg.core.util.LRUMap;
import atg.nucleus.GenericService;

import java.util.Map;

/**
 * Remembers the ids of the sessions this server has issued (the most
 * recent maxEntries of them), so that a request asking for such an id after
 * its session has ended is known not to carry a made-up id. The session
 * manager adds the id of each session it sees created.
 */
public class SessionConfirmationNumberCache extends GenericService
{
  //-------------------------------------
  // property: maxEntries
  int mMaxEntries = 1000;

  /**
   * The map is rebuilt at the new size and the old entries are copied in, under the same lock as
   * the readers and writers.
   */
  public void setMaxEntries(int pMaxEntries) {
    synchronized (this) {
      mMaxEntries = pMaxEntries;
      Map<String, Long> ids = new LRUMap<String, Long>(pMaxEntries);
      ids.putAll(mIds);
      mIds = ids;
    }
  }

  /** Session id to the time it was added */
  Map<String, Long> mIds = new LRUMap<String, Long>(mMaxEntries);

  /**
   * Adds a session id to the cache.
   */
  public synchronized void addToCache(String pSessionId) {
    // A null id is ignored, and isInCache answers false for null.
    if (pSessionId != null)
      mIds.put(pSessionId, Long.valueOf(System.currentTimeMillis()));
  }

  /**
   * Returns true if the session id was issued by this server.
   */
  public synchronized boolean isInCache(String pSessionId) {
    return pSessionId != null && mIds.get(pSessionId) != null;
  }
}
