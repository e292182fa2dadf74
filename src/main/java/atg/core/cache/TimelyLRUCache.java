/*
 * Adds an age check in front of the LRU lookup. get inspects the entry's timestamp and renews or
 * removes an expired entry. It then hands over to the plain lookup, which counts a hit or runs
 * miss.
 */
package atg.core.cache;

import atg.core.exception.ItemNotFoundException;

/**
 * An LRUCache whose entries expire expirationTime milliseconds after they were cached. An expired
 * entry is kept (and its time renewed) if isExpiredValueStillGood says so; otherwise it is
 * dropped and the value made again by miss.
 */
public abstract class TimelyLRUCache extends LRUCache {

  /** Time when none is set: one minute */
  public static final long DEFAULT_EXPIRATION_TIME = 60000L;

  /** Milliseconds an entry stays fresh */
  long mExpirationTime = DEFAULT_EXPIRATION_TIME;

  public TimelyLRUCache() {
    super();
  }

  @Override
  public synchronized Object get(Object pKey) throws ItemNotFoundException {
    LRULLElement element = (LRULLElement) mLRUTable.get(pKey);
    // A key that is not cached gives null, which fails the instanceof test and goes straight to
    // the plain lookup as a miss.
    if (element instanceof TimelyLRULLElement) {
      TimelyLRULLElement timely = (TimelyLRULLElement) element;
      long now = System.currentTimeMillis();
      // The age must exceed the limit: with 60000 ms, an entry cached at time 0 is still fresh at
      // 60000 and expired at 60001.
      if (now - timely.mTimestamp > mExpirationTime) {
        if (isExpiredValueStillGood(timely.getValue()))
          timely.mTimestamp = now;
        else
          remove(pKey);
      }
    }
    return super.get(pKey);
  }

  /** Whether an expired value may still be used; false here. */
  protected boolean isExpiredValueStillGood(Object pValue) {
    return false;
  }

  @Override
  protected LRULLElement createCacheElement(Object pKey, Object pValue) {
    return new TimelyLRULLElement(pKey, pValue);
  }
}
