/*
 * Keeps items by internal id through weak references. Reads drop entries whose items were
 * collected, and a bulk invalidation hands its live items over to another weak cache. Map access
 * is guarded by the object's lock. The database existence check and the handing over to another
 * cache run outside that lock.
 */
package atg.adapter.gsa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The items of a descriptor that left its main cache but may still be in use: held by weak
 * references, so they stay only while something else holds them, and a later read gets the same
 * item object back.
 */
public class GSAWeakItemCache implements GSAItemCacheInterface
{
  GSAItemDescriptor mItemDescriptor;
  /**
   * Entries whose items were collected stay in the map until a read of that id or
   * clearWeakReferenceItems removes them.
   */
  Map<String, WeakReference<GSAItem>> mItems = new HashMap<>();
  /**
   * Only the existence-check path counts hits and misses, and the getters read the counters
   * without the lock.
   */
  int mHitSubCount;
  int mMissSubCount;

  GSAWeakItemCache(GSAItemDescriptor pItemDescriptor)
  {
    mItemDescriptor = pItemDescriptor;
  }

  public GSAItemDescriptor getItemDescriptor() { return mItemDescriptor; }

  /** True: items leaving the main cache keep their loaded property values while held here */
  public boolean getStorePropertyValues() { return true; }

  /** The held item with id pId, or null; no statistics are counted */
  public synchronized GSAItem getItemFromWeakCache(String pId)
  {
    WeakReference<GSAItem> ref = mItems.get(pId);
    GSAItem item = ref == null ? null : ref.get();
    // The reference is present but its item was collected, so the dead entry is dropped here.
    if (ref != null && item == null)
      mItems.remove(pId);
    return item;
  }

  /**
   * The held item with id pId, or null; an item whose existence is in doubt (after a cache
   * invalidation) is first checked against the database, and marked removed if it is gone.
   */
  public GSAItem getItemFromWeakCacheWithExistenceCheck(String pId)
  {
    GSAItem item = getItemFromWeakCache(pId);
    // Only the counters are updated under the lock, so the database check below does not hold up
    // other callers.
    synchronized (this) {
      if (item == null)
        mMissSubCount++;
      else
        mHitSubCount++;
    }
    if (item != null && item.isAmbiguousExistence())
      item.checkExistence();
    return item;
  }

  /**
   * pRecacheItem has no effect here.
   */
  public GSAItem getItem(String pRepositoryId, boolean pRecacheItem)
  {
    return getItemFromWeakCacheWithExistenceCheck(pRepositoryId);
  }

  public synchronized void removeItemFromWeakCache(String pId)
  {
    mItems.remove(pId);
  }

  /** Holds pItem, replacing any item held under its id */
  public void storeItem(GSAItem pItem)
  {
    storeItem(pItem, true);
  }

  /** Holds pItem; unless pForceStore, an item still held under its id stays instead */
  public synchronized void storeItem(GSAItem pItem, boolean pForceStore)
  {
    // The nested call takes the same lock, which Java allows. A store that is not forced leaves a
    // still-live item in place, so every reader keeps sharing one object.
    if (!pForceStore && getItemFromWeakCache(pItem.getInternalId()) != null)
      return;
    mItems.put(pItem.getInternalId(), new WeakReference<>(pItem));
  }

  /** Drops the entries whose items are gone */
  public synchronized void clearWeakReferenceItems()
  {
    for (Iterator<WeakReference<GSAItem>> it = mItems.values().iterator(); it.hasNext(); )
      if (it.next().get() == null)
        it.remove();
  }

  /**
   * Empties this cache and returns the items it held, marked as of doubtful existence; those not
   * removed are held again by pWeakItemCache if given.
   */
  public List<GSAItem> invalidateInternal(GSAWeakItemCache pWeakItemCache)
  {
    List<GSAItem> items = new ArrayList<>();
    synchronized (this) {
      for (WeakReference<GSAItem> ref : mItems.values()) {
        GSAItem item = ref.get();
        if (item != null)
          items.add(item);
      }
      // A new map replaces the old one under the lock. The strong references in the list keep the
      // items from being collected while the loop below runs.
      mItems = new HashMap<>();
    }
    for (GSAItem item : items) {
      // Removed items are still returned, but they are neither flagged nor held again. If
      // pWeakItemCache is this cache, the others go back into the new map.
      if (!item.isRemovedInternal()) {
        item.setAmbiguousExistence(true);
        if (pWeakItemCache != null)
          pWeakItemCache.storeItem(item, false);
      }
    }
    return items;
  }

  /**
   * The two counters are summed without the lock, so concurrent updates can give a slightly stale
   * total.
   */
  public int getAccessSubCount() { return mHitSubCount + mMissSubCount; }
  public int getHitSubCount() { return mHitSubCount; }
  public int getMissSubCount() { return mMissSubCount; }
  public synchronized int getEntrySubCount() { return mItems.size(); }
  /**
   * Only hits are reset; misses keep counting.
   */
  public void resetHitSubCount() { mHitSubCount = 0; }

  public void resetStatistics()
  {
    mHitSubCount = 0;
    mMissSubCount = 0;
  }

  public synchronized String dump()
  {
    return "\nWeak Cache: " + mItems.size() + " items: " + mItems.keySet() + "\n";
  }
}
