package atg.adapter.gsa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * LRU cache of items for one descriptor, keyed by id. Items are chained through their own mPrev
 * and mNext fields, so an item can belong to only one such list at a time. mFirstItem is the most
 * recently used item and mLastItem is the next one to be culled. A size of -1 means no limit.
 */
public class GSALocalItemCache implements GSAItemCacheInterface {

    /**
     * Version
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSALocalItemCache.java#4 $$Change: 788278 $";

    /**
     * Item descriptor debug level offset for cache debugging.
     */
    public static final int CACHE_DEBUG_LEVEL = 2;
    /**
     * Only the initial capacity of the map; it does not bound the cache.
     */
    private static final int DEFAULT_HASH_MAP_SIZE = 128;

    //-------------------------------------
    // PROPERTY: ItemDescriptor
    GSAItemDescriptor mItemDescriptor;

    /**
     * <p>Returns the item descriptor that this cache belongs to.</p>
     * @return the item descriptor that this cache belongs to
     */
    @Override
    public GSAItemDescriptor getItemDescriptor() {
        return mItemDescriptor;
    }

    /**
     * This is the map of cached items, by (external) ID.
     */
    HashMap<String, GSAItem> mItems;

    // LRU
    private GSAItem mFirstItem = null;
    private GSAItem mLastItem = null;

    //-------------------------------------
    /**
     * Constructs a cache with the default size.
     */
    GSALocalItemCache (GSAItemDescriptor pItemDescriptor) {
        mItemDescriptor = pItemDescriptor;
        // Keeps the field default size of 1000.
        mItems = new HashMap<String, GSAItem> (DEFAULT_HASH_MAP_SIZE);
    }

    /**
     * Constructor a cache with the specified size.
     * If size doesn't matter, specify -1.
     *
     * @param pItemDescriptor
     * @param pItemCacheSize
     */
    GSALocalItemCache (GSAItemDescriptor pItemDescriptor,
                       int pItemCacheSize) {
        mItemDescriptor = pItemDescriptor;
        mItemCacheSize = pItemCacheSize;
        mItems = new HashMap<String, GSAItem> (DEFAULT_HASH_MAP_SIZE);
    }

    /**
     * Constructs a cache with the settings and LRU order of another cache
     * and new contents.
     *
     * @param pOtherCache is the source of all data, descriptor.
     * @param pItems is the new contents.
     */
    GSALocalItemCache (GSALocalItemCache pOtherCache,
                             HashMap<String, GSAItem> pItems) {
        mItemDescriptor = pOtherCache.mItemDescriptor;
        mItemCacheSize = pOtherCache.mItemCacheSize;
        // The given map is used directly and becomes owned by this cache.
        mItems = pItems;

        // The LRU objects won't be moved here, so walk
        // the LRU list and move them in as necessary.
        List<String> lru = new LinkedList<String> ();

        // Only the id order is read under the other cache's lock; the relinking below runs without
        // that lock.
        synchronized (pOtherCache) {

            GSAItem current = pOtherCache.mFirstItem;
            while (current != null) {
                String id = current.getInternalId ();
                lru.add (id);
                current = current.mNext;
            }
        }
        GSAItem item = null;
        GSAItem prev = null;
        for (Iterator<String> i = lru.iterator (); i.hasNext();) {
            String id = i.next ();
            // Ids from the old order that are missing from the new contents are skipped. Items in
            // the new map that were not in the old order stay unlinked, so size culling never
            // reaches them.
            item = mItems.get (id);
            if (item == null)
                continue;
            if (mFirstItem == null)
                mFirstItem = item;
            // This rewrites the link fields on the item objects themselves.
            item.mPrev = prev;
            item.mNext = null;
            if (prev != null) {
                prev.mNext = item;
            }
            prev = item;
        }
        mLastItem = prev;
    }

    //-------------------------------------
    // PROPERTY: ItemCacheSize

    /**
     * The size of the cache, specified by a configuration parameter.
     */
    int mItemCacheSize = 1000;

    /**
     * Sets the size of the cache.
     * 
     * @param pItemCacheSize specifies the size of the cache.
     */
    synchronized void setItemCacheSize(int pItemCacheSize) {
        // -1 disables culling. A smaller size takes effect on the next put; nothing is culled
        // here.
        mItemCacheSize = pItemCacheSize;
    }

    /**
     * Gets the size of the cache.
     * @return Returns the size of the cache.
     */
    public synchronized int getItemCacheSize () {
        return mItemCacheSize;
    }

    //-------------------------------------
    // PROPERTY: EntrySubCount

    /**
     * <p>Returns the number of entries in the subcache.</p>
     * @return number of entries in the subcache.
     */
    public synchronized int getEntrySubCount () {
        return mItems.size ();
    }


    //-------------------------------------
    // PROPERTY: AccessSubCount
    /**
     * local cache hits + local cache misses, both since last resetStatistics () call.
     * @return access subcount.
     */
    public int getAccessSubCount () {
        // Example: 7 hits and 3 misses give 10.
        return mHitSubCount + mMissSubCount;
    }

    //-------------------------------------
    // PROPERTY: HitSubCount

    /**
     * Hit subcount since last reset.  GSAItem found in local cache.
     */
    int mHitSubCount = 0;

    /**
     * <p>Gets number of hits on the local cache for the attached
     * {@link GSAItemDescriptor}.</p>
     * @return number of hits on the local cache for the attached
     *         {@link GSAItemDescriptor}.
     */
    public int getHitSubCount () {
        return mHitSubCount;
    }

    /**
     * Resets subCount.
     */
    public void resetHitSubCount() {
        mHitSubCount = 0;
    }

    //-------------------------------------
    // PROPERTY: MissSubCount

    /**
     * Miss subcount since last reset.  GSAItem not found in local cache.
     */
    int mMissSubCount = 0;

    /**
     * Gets number of misses on the local cache for the attached
     * {@link GSAItemDescriptor}.
     * @return number of misses on the local cache for the attached
     *         {@link GSAItemDescriptor}.
     */
    public int getMissSubCount () {
        return mMissSubCount;
    }

    /**
     * Resets sub count.
     */
    public void resetMissSubCount () {
        mMissSubCount = 0;
    }

    //-------------------------------------
    // PROPERTY: LRUCulls
    // the number of times items were culled from this cache.
    // Also, the total # culled, and the largest single number culled in one call
    int mMainLRUCulls;
    int mMainLRUTotalItemsCulled;
    int mMainLRUMaxItemsCulled;

    /**
     * Sets the number of times items were culled from this cache.
     * @param pMainLRUCulls
     */
    public void setMainLRUCulls(int pMainLRUCulls) {

        mMainLRUCulls = pMainLRUCulls;
    }

    /**
     * Gets main LRU culls.
     * Gets the number of times items were culled from this cache.
     * @return The number of times items were culled from this cache
     */
    public int getMainLRUCulls() {

        return mMainLRUCulls;
    }

    /**
     * Sets mMainLRUTotalItemsCulled
     * @param pMainLRUTotalItemsCulled
     */
    public void setMainLRUTotalItemsCulled(int pMainLRUTotalItemsCulled) {

        mMainLRUTotalItemsCulled = pMainLRUTotalItemsCulled;
    }

    /**
     * Gets main LRU total items culled.
     * @return mMainLRUTotalItemsCulled
     */
    public int getMainLRUTotalItemsCulled() {

        return mMainLRUTotalItemsCulled;
    }

    /**
     * Sets mMainLRUMaxItemsCulled.
     * @param pMainLRUMaxItemsCulled
     */
    public void setMainLRUMaxItemsCulled(int pMainLRUMaxItemsCulled) {

        mMainLRUMaxItemsCulled = pMainLRUMaxItemsCulled;
    }

    /**
     * Gets the mMainLRUMaxItemsCulled.
     * @return the mMainLRUMaxItemsCulled.
     */
    public int getMainLRUMaxItemsCulled() {

        return mMainLRUMaxItemsCulled;
    }

    //-------------------------------------
    // PROPERTY: Item

    /**
     * Gets an item directly from this cache and puts it first in the MRU
     *
     * @param pId
     * @return GSAItem
     */
    public GSAItem getItem (String pId) {
        return getItem (pId, true);
    }

    /**
     * Gets an item directly from this cache with the option to put it first in the MRU
     *
     * @param pId
     * @param pRecacheItem
     * @return GSAItem
     */
    public synchronized GSAItem getItem (String pId, boolean pRecacheItem) {
        GSAItem item = mItems.get (pId);
        if (item == null) {
            // Counters change only under this lock. When pRecacheItem is false, a hit leaves the
            // LRU order unchanged.
            mMissSubCount ++;
        } else {
            mHitSubCount ++;
            // place it first in the LRU, as we just accessed it
            if (pRecacheItem)
                moveToLRUFront (item);
        }
        return item;
    }

    /**
     * Return a copy of the mapping from item ids to GSAItems.
     *
     * @return a copy of map.
     */
    Map<String, GSAItem> getAllItems () {
        synchronized (this) {
            // A copy, so callers can iterate without holding the lock; later changes to the cache
            // do not show in it.
            Map<String, GSAItem> answer = new HashMap<String, GSAItem> (mItems);
            return answer;
        }
    }

    //-------------------------------------
    // Put item methods
    //-------------------------------------
    /**
     * Adds a new item into the cache.
     *
     * @param pId is the external item ID.
     * @param pItem is the item to add to the cache.
     *
     * @return any items LRU-culled by this put, otherwise null.
     */
    protected synchronized List<GSAItem> putItemInternal (String pId,
                                                          GSAItem pItem) {
        ArrayList<GSAItem> toRelease = null;

        // Put the item into the cache.
        pItem.setInCache (true);
        // The new item goes to the front, so the cull loop below evicts it only when the limit is
        // 0. The item must not already be linked, or the list is corrupted.
        putLRU (pItem);
        mItems.put (pId, pItem);

        // See if the cache needs limited for size; -1 means unlimited.
        int cacheSize = getItemCacheSize ();
        if (cacheSize > -1) {
            // Culls from the least recently used end until the cache is within the limit. Example:
            // with a limit of 2 and 2 items, a third put culls the oldest and returns a list of
            // one. The null check stops the loop when only unlinked entries remain.
            while (mItems.size () > cacheSize &&
                   mLastItem != null) {
                if (toRelease == null) {
                    toRelease = new ArrayList<GSAItem> ();
                }
                toRelease.add (mLastItem);
                // This also unlinks the item and, unless it is marked removed, hands it to the
                // weak cache.
                removeItemInternal (mLastItem);
            }
        }

        // got here, now update LRU cull statistics
        int culled = toRelease == null ? 0 : toRelease.size ();
        if (culled > 0) {
            mMainLRUCulls++;
            mMainLRUTotalItemsCulled += culled;
            if (culled > mMainLRUMaxItemsCulled) {
                mMainLRUMaxItemsCulled = culled;
            }
        }
        // Null, not an empty list, when nothing was culled.
        return toRelease;
    }

    /**
     * Removes all items from the cache and returns the list of removed items.
     *
     * @param pWeakItemCache items not marked removed are stored in this cache
     * @return removed items
     */
    public synchronized List<GSAItem> invalidateInternal (GSAWeakItemCache pWeakItemCache) {
        List<GSAItem> giveUpLockOwnershipList = new ArrayList<GSAItem> (getEntrySubCount());

        // Iterates a copy of the values, so replacing mItems below does not disturb the loop.
        for (Iterator<GSAItem> values = getItems ().iterator (); values.hasNext ();) {
            GSAItem item = values.next ();
            // The whole list is dropped, so every link is cleared.
            item.mPrev = null;
            item.mNext = null;
            // The weak cache may be null. Items marked removed are never kept in it.
            if ((pWeakItemCache != null) && (! item.isRemovedInternal ())) {
                item.initializeLastAccessed ();
                pWeakItemCache.storeItem (item,
                                          false // forceStore
                                          );
            }
            item.setInCache (false);
            // Every item is returned, including removed ones.
            giveUpLockOwnershipList.add(item);
            if (!item.isRemovedInternal ()) {
                // Items not marked removed are flagged as of ambiguous existence, whether or not
                // the weak cache kept them.
                item.setAmbiguousExistence(true);
            }
        }
        mFirstItem = null;
        mLastItem = null;
        mItems = new HashMap<String, GSAItem> (DEFAULT_HASH_MAP_SIZE);

        return giveUpLockOwnershipList;
    }

    //-------------------------------------
    // Remove item methods
    //-------------------------------------

    /**
     * Remove an item from the cache and place it into the weak cache.
     *
     * @param pItem is the item to remove from the cache.
     */
    void removeItemInternal (GSAItem pItem) {
        removeItemInternal (pItem, true);
    }

    /**
     * Remove an item from the cache and optionally place it into the weak cache.
     *
     * @param pItem is the item to remove from the cache.
     * @param pPutInWeakCache is true is we should add the removed item to the
     *            weak cache.
     */
    void removeItemInternal (GSAItem pItem, boolean pPutInWeakCache) {
        removeFromLRU (pItem);
        pItem.setInCache (false);
        synchronized (this) {
            // Tries mRepositoryId as the key first. If no entry has that key, it scans for the
            // first value that shadowEquals the item and removes it, which costs time linear in
            // the cache size.
            if (mItems.remove (pItem.mRepositoryId) == null) {
                Iterator<Map.Entry<String, GSAItem>> entryIter = mItems.entrySet().iterator();
                Object removeKey = null;
                while(entryIter.hasNext()){
                    Map.Entry<String, GSAItem> entry = entryIter.next();
                    if (pItem.shadowEquals(entry.getValue())){
                        removeKey = entry.getKey();
                        break;
                    }
                }
                if (removeKey != null)
                    mItems.remove(removeKey);
            }

            // If requested, and not removed, put this item in weak cache
            if (pPutInWeakCache
                && ! pItem.isRemovedInternal ()){
                pItem.initializeLastAccessed ();
                // Goes through the descriptor's item cache, not a weak cache passed in by the
                // caller.
                getItemDescriptor().getItemCache().putItemInWeakCache(pItem);
            }
        }
    }

    //-------------------------------------
    // LRU methods.
    //-------------------------------------

    /**
     * Add an item to the front of the LRU queue.
     *
     * @param pItem
     */
    private synchronized void putLRU (GSAItem pItem) {
        // On an empty list the item becomes both the first and the last entry.
        if (mFirstItem != null)
            mFirstItem.mPrev = pItem;
        else
            mLastItem = pItem;
        pItem.mNext = mFirstItem;
        pItem.mPrev = null;
        mFirstItem = pItem;
    }

    /**
     * Move an item to the front of the LRU queue.
     *
     * @param pItem
     */
    private synchronized void moveToLRUFront (GSAItem pItem) {
        // An item with no mPrev is either already at the front or not linked at all; in both cases
        // it is left where it is.
        if ((pItem != null) &&
            (pItem.mPrev != null)) {
            pItem.mPrev.mNext = pItem.mNext;
            if (pItem.mNext != null) {
                pItem.mNext.mPrev = pItem.mPrev;
            }
            else {
                mLastItem = pItem.mPrev;
            }

            if (null != mFirstItem) {
                mFirstItem.mPrev = pItem;
            }
            else if (isLoggingDebug ())
                debug ("LRU Cache FirstItem member was null! See bug 76070.");

            pItem.mNext = mFirstItem;
            mFirstItem = pItem;
            pItem.mPrev = null;
        }
    }

    /**
     * Remove an object from the LRU list.
     *
     * @param pItem is the item to remove from the LRU list.
     */
    private synchronized void removeFromLRU (GSAItem pItem) {
        if (pItem.mPrev == null &&
            pItem.mNext == null) {
            // The item doesn't have a next or prev set.  it is either
            // the only item in the list, or it isn't in the list.
            // update the mFirstItem and mLastItem pointers just in case.
            if (mFirstItem == pItem ||
                mLastItem == pItem) {
                mFirstItem = null;
                mLastItem = null;
            }
            return;
        }
        if (pItem.mPrev != null) {
            pItem.mPrev.mNext = pItem.mNext;
        }
        else {
            mFirstItem = pItem.mNext;
        }

        if (pItem.mNext != null) {
            pItem.mNext.mPrev = pItem.mPrev;
        }
        else {
            mLastItem = pItem.mPrev;
        }

        // Cleared links make a later removeFromLRU on this item return early and make
        // moveToLRUFront leave it alone.
        pItem.mPrev = null;
        pItem.mNext = null;
    }

    /**
     * Used by debugging
     *
     * @return the cached items from least to most recently used
     */
    public synchronized List<GSAItem> getLRU () {
        LinkedList<GSAItem> answer = new LinkedList<GSAItem> ();
        // Walks backward from the least recently used end.
        GSAItem entry = mLastItem;
        while (entry != null) {
            answer.add (entry);
            entry = entry.mPrev;
        }
        return answer;
    }

    /**
     * @return the item ids in MRU order.
     */
    synchronized LinkedHashSet<String> getMRUIds () {
        // LinkedHashSet keeps insertion order, so the most recent id comes first.
        LinkedHashSet<String> answer = new LinkedHashSet<String> (mItems.size ());
        GSAItem entry = mFirstItem;
        while (entry != null) {
            answer.add (entry.getInternalId ());
            entry = entry.mNext;
        }
        return answer;
    }

    //----------------------------------------------------------------
    // Debug Methods
    //----------------------------------------------------------------

    /**
     * Causes output of message at default debug level. Equivalent to
     *
     * <pre>debug(msg,0)</pre>
     *
     * @param msg is the message to output.
     *
     * @see #debug ( String , int )
     */
    void debug (String msg) {
        logDebug (msg);
    }

    /**
     * <p>
     * Passes the message to the item descriptor's debug output, with the
     * level offset by {@link #CACHE_DEBUG_LEVEL}.
     * </p>
     *
     * @param pMessage debug message to be output.
     * @param pLevel level of message.
     */
    void debug (String pMessage, int pLevel) {
        String msg = "cache: " + pMessage;
        if (getItemDescriptor () != null) {
            // Example: level 1 is passed on as level 3.
            getItemDescriptor ().debug (msg, pLevel + CACHE_DEBUG_LEVEL);
        }
    }

    /**
     * Output debug message at normal priority.
     *
     * @param pMessage
     */
    void logDebug (String pMessage) {
        debug (pMessage, 0);
    }

    /**
     * Is logging of debug messages on for the item descriptor? False if
     * there is no item descriptor.
     */
    boolean isLoggingDebug () {
        if (getItemDescriptor () == null)
            return false;
        else
            return getItemDescriptor ().isLoggingDebug ();
    }

    /**
     * @return a list of the ids of all cached items.
     */
    public synchronized List<String> getItemIds () {
        Map<String, GSAItem> allItems = getAllItems ();
        if (allItems == null)
            return null;
        List<String> l = new ArrayList<String> (allItems.keySet ());
        return l;
    }


    /**
     * @return a list of the cached items.
     */
    public synchronized List<GSAItem> getItems () {
        Map<String, GSAItem> allItems = getAllItems ();
        if (allItems == null)
            return null;
        List<GSAItem> l = new ArrayList<GSAItem> (allItems.values ());
        return l;
    }

    /**
     * Reset local cache statistics
     */
    public void resetStatistics() {
        if (isLoggingDebug()) {
            logDebug("resetStatistics, local item cache for " +
                getItemDescriptor().getItemDescriptorName());
        }

        // Only the counters are reset; the entries and the size limit are unchanged.
        resetHitSubCount();
        resetMissSubCount();

        setMainLRUCulls(0);
        setMainLRUTotalItemsCulled(0);
        setMainLRUMaxItemsCulled(0);
    }

    /**
     * Debugging
     *
     * @return Returns debug string about the cache
     */
    public synchronized String dump() {
        StringBuffer b = new StringBuffer();

        b.append("\nLocal Cache: " + String.valueOf(mItems.size()) + " items");

        // Items are listed from least to most recently used.
        b.append("\nLRU: " + getLRU());

        b.append("\nItems: " + mItems);

        b.append("\n");

        return b.toString();
    }

}
