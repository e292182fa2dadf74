/*
 * Keeps a size-bounded cache of computed values. A HashMap finds an entry's list element by key,
 * and a linked list keeps the elements in use order; every change updates both so they hold the
 * same entries. get serves hits from the map and moves the element to the front. On a miss it
 * calls the subclass's miss, caches the result and trims the list tail until the size limit holds.
 * All public changes synchronize on the cache.
 */
package atg.core.cache;

import atg.core.exception.ItemNotFoundException;
import atg.core.util.LinkedList;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache of at most maxSize entries that drops the least recently used entry when full. get
 * returns a cached value, or asks miss (which subclasses write) for it and caches the answer.
 */
public abstract class LRUCache {

  /** Size when none is given */
  public static final int DEFAULT_MAX_SIZE = 100;

  /** key -&gt; LRULLElement */
  protected Map mLRUTable = new HashMap();

  /** The elements, most recently used first */
  protected LinkedList mLRUList = new LinkedList();

  /** Counts of lookups found and not found */
  protected int mHits;
  /**
   * Both counters only grow, and get updates them while holding the lock.
   */
  protected int mMisses;

  /** The most entries kept */
  protected int mMaxSize;

  public LRUCache() {
    this(DEFAULT_MAX_SIZE);
  }

  public LRUCache(int pMaxSize) {
    mMaxSize = pMaxSize;
  }

  /** The number of cached entries, as the component's admin screen shows it */
  public int getEntriesCount() {
    return size();
  }

  /** The number of cached entries. */
  public synchronized int size() {
    return mLRUTable.size();
  }

  /**
   * Returns the value for pKey: the cached one (now most recently used), or on a miss the value
   * that miss(pKey) makes, which is then cached.
   *
   * @exception ItemNotFoundException if miss cannot make the value
   */
  public synchronized Object get(Object pKey) throws ItemNotFoundException {
    LRULLElement element = (LRULLElement) mLRUTable.get(pKey);
    if (element != null) {
      // Moving a hit to the front keeps the list tail as the least recently used entry, which trim
      // drops first.
      mLRUList.moveToFront(element);
      mHits++;
      return element.getValue();
    }
    mMisses++;
    // miss runs under the cache's lock, so other callers wait for it; if it throws, nothing is
    // cached, but the miss has already been counted.
    Object value = miss(pKey);
    addToCache(pKey, value);
    return value;
  }

  /** Makes the value of a key that is not cached. */
  public abstract Object miss(Object pKey) throws ItemNotFoundException;

  /** Makes the element that holds a cached value. */
  protected LRULLElement createCacheElement(Object pKey, Object pValue) {
    return new LRULLElement(pKey, pValue);
  }

  /**
   * Caches pValue under pKey as the most recently used entry, replacing any entry of that key,
   * and drops least recently used entries beyond maxSize. Returns the new element.
   */
  protected synchronized LRULLElement addToCache(Object pKey, Object pValue) {
    LRULLElement element = createCacheElement(pKey, pValue);
    // The old element of a replaced key must leave the list too, or the list would hold an entry
    // the table no longer has.
    LRULLElement old = (LRULLElement) mLRUTable.put(pKey, element);
    if (old != null)
      mLRUList.removeElement(old);
    mLRUList.insertFront(element);
    trim();
    return element;
  }

  /** Removes the entry of pKey, if cached. */
  public synchronized void remove(Object pKey) {
    LRULLElement element = (LRULLElement) mLRUTable.remove(pKey);
    if (element != null)
      mLRUList.removeElement(element);
  }

  /** Drops least recently used entries until there are at most maxSize. */
  void trim() {
    // A negative maxSize is treated as 0, which leaves the cache empty after every add. With
    // maxSize 2, the sequence add A, add B, get A, add C drops B.
    while (mLRUTable.size() > Math.max(mMaxSize, 0)) {
      LRULLElement last = (LRULLElement) mLRUList.getLastElement();
      // Stops when the list is empty, so the loop ends even if the table still holds entries.
      if (last == null)
        break;
      mLRUList.removeElement(last);
      // The element keeps its key so that evicting it from the list can also remove its table
      // entry.
      mLRUTable.remove(last.getKey());
    }
  }
}
