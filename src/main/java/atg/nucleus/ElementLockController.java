/*
 * Keeps one ConfigurationLock per string key, created on the first request, so threads asking for
 * the same key get the same lock until it is cleared.
 */
package atg.nucleus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one ConfigurationLock per key (an element being built), made on
 * first request and kept until cleared, so threads building the same element
 * lock the same object.
 */
public class ElementLockController
{
  /** The locks by key; a concurrent map, or a plain one used under a lock */
  final Map<String, ConfigurationLock> mLocks;
  final boolean mConcurrent;

  /**
   * @param pConcurrent true to keep the locks in a concurrent map, false to
   * synchronize on the map
   */
  public ElementLockController(boolean pConcurrent)
  {
    mConcurrent = pConcurrent;
    // In the non-concurrent mode every access synchronizes on the map itself.
    mLocks = pConcurrent ? new ConcurrentHashMap<>() : new HashMap<>();
  }

  /**
   * The lock for pKey, made if there is none; null for a null key.
   */
  public ConfigurationLock getElementLock(String pKey)
  {
    if (pKey == null)
      return null;
    // computeIfAbsent on a ConcurrentHashMap is atomic, so two threads racing on a new key still
    // end up with one lock.
    if (mConcurrent)
      return mLocks.computeIfAbsent(pKey, k -> new ConfigurationLock());
    synchronized (mLocks) {
      // Holding the map's monitor around computeIfAbsent gives the HashMap the same
      // one-lock-per-key rule.
      return mLocks.computeIfAbsent(pKey, k -> new ConfigurationLock());
    }
  }

  /**
   * Forgets the lock for pKey; the next request makes a new one.
   */
  public void clearElementLock(String pKey)
  {
    if (pKey == null)
      return;
    // After a clear, a thread still holding the old lock and a thread given the new one use
    // different objects.
    if (mConcurrent)
      mLocks.remove(pKey);
    else {
      synchronized (mLocks) {
        mLocks.remove(pKey);
      }
    }
  }
}
