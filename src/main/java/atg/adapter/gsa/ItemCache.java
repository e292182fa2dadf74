package atg.adapter.gsa;

import atg.repository.RepositoryException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//
// This is the base internal class for item caches.
//
public abstract class ItemCache implements ItemCacheInterface {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/ItemCache.java#3 $$Change: 788278 $";

    //
    // constants
    //

    public final static int CACHE_DEBUG_LEVEL = 2;


    //
    // internal helper class to keep track of multiple values
    // passed into and returned from getItemHook.  Subclasses are expected
    // to set the output values while performing a lookup operation.
    // 
    protected class InternalAccessParams {


        //
        // Output; will be filled out by getItemHook
        // with any items displaced from the local cache.
        //

        List<GSAItem> mDisplacedItems = null;

        //
        // in params
        //

        //
        // This value indicates whether an item found in the weak
        // or external cache should be faulted into the local cache.
        //

        boolean mRecacheItem = true;

        //
        // This value indicates whether the item was previously in the cache.
        // If it is known not to have been, the external cache is not consulted.
        //

        Boolean mItemPreviouslyInCache = null;


        //
        // Out params
        //

        //
        // This is set to false if the current user should see this item as
        // not existing.  (i.e., item has been removed)
        //

        boolean mItemExistsInDB = true;

        //
        // These are used to track the level in the cache where the entry
        // was finally found.
        //

        boolean mFoundInLocalCache = false;
        boolean mFoundInWeakCache = false;
        boolean mFoundInExternalCache = false;


        InternalAccessParams(boolean pRecacheItem) {

            // mItemPreviouslyInCache stays null here, meaning unknown, so the external cache is
            // consulted.
            mRecacheItem = pRecacheItem;
        }

        // constructor to use when we already know whether the item was in our cache
        InternalAccessParams(boolean pRecacheItem, Boolean pItemPreviouslyInCache) {

            mRecacheItem = pRecacheItem;
            // FALSE stops the external cache from being consulted on a miss. TRUE and null both
            // allow the lookup.
            mItemPreviouslyInCache = pItemPreviouslyInCache;
        }
    }


    //
    // public APIs
    //


    //
    // property accessors
    // 


    //
    // the itemDescriptor to which we belong
    //

    GSAItemDescriptor mItemDescriptor;

    public GSAItemDescriptor getItemDescriptor () {
        return mItemDescriptor;
    }


    //
    // weak item entry cache
    //

    protected GSAWeakItemCache mWeakItemCache;

    public GSAWeakItemCache getWeakItemCache() {

        return mWeakItemCache;
    }

    public void setWeakItemCache (GSAWeakItemCache pWeakItemCache) {

        mWeakItemCache = pWeakItemCache;
    }

    //
    // Our main cache is used to hold items which have been recently
    // used.  Not all cache classes will use a local cache.
    //

    public abstract void setLocalItemCache (GSALocalItemCache pLocalItemCache) 
        throws RepositoryException;

    public GSALocalItemCache getLocalItemCache () {
        // default implementation
        return null;
    }


    //
    // External cache implementation
    //

    public abstract void setExternalItemCache (GSAExternalItemCache pExternalItemCache)
        throws RepositoryException;

    public GSAExternalItemCache getExternalItemCache () {
        // default implementation
        return null;
    }

    //
    // flag to control whether items found in the external cache
    // are inserted into the local cache (otherwise they go into
    // the weak cache).
    //

    boolean getAddExternalItemsToLocalCache () {

        // When this returns false, items found only in the external cache go into the weak cache
        // instead of the local cache.
        return true;
    }

    ItemCache(GSAItemDescriptor pItemDescriptor) {

        mItemDescriptor = pItemDescriptor;
        mWeakItemCache = new GSAWeakItemCache(pItemDescriptor);
    }

    // may be called by subclasses that do not want a weak cache created
    ItemCache(GSAItemDescriptor pItemDescriptor, boolean pCreateWeakCache) {

        mItemDescriptor = pItemDescriptor;

        // With pCreateWeakCache false, mWeakItemCache stays null until setWeakItemCache is called.
        // The final weak-cache methods and the lookup paths dereference it without a check.
        if (pCreateWeakCache) {

            mWeakItemCache = new GSAWeakItemCache(pItemDescriptor);
        }
    }

    //
    // ItemDescriptor calls this to set the itemCacheSize value.
    // Subclasses should respond to this call as necessary.
    //

    abstract void setItemCacheSize (int pItemCacheSize);

    //
    // returns configured number of items in our top-level cache.
    //

    public abstract int getItemCacheSize();

    public int getExternalItemCacheSize() {

        if (getExternalItemCache() != null) {

            return getExternalItemCache().getItemCacheSize();
        }
        else {
            return 0;
        }
    }

    // returns number of entries found in whole cache, 
    // including both main, weak, and external cache
    // store (if applicable).  These counts may overlap.
    public abstract int getEntryCount();

    // returns number of entries found in weak cache only
    // (does not chain to subcaches)
    public final int getWeakEntryCount() {

        return mWeakItemCache.getEntrySubCount();
    }

    // returns number of entries found in main cache; 
    // returns zero if implementation does not use an 
    // internal cache
    public int getLocalEntryCount() {

        if (getLocalItemCache() != null) {

            return getLocalItemCache().getEntrySubCount();
        }
        else {
            return 0;
        }
    }

    // returns number of entries found in external cache store.
    // If no external cache implemented returns 0.
    public int getExternalEntryCount() {

        if (getExternalItemCache() != null) {

            return getExternalItemCache().getEntrySubCount();
        }
        else {
            return 0;
        }
    }

    //
    // count of accesses; does not chain to subcache
    // 

    private int mTopLevelAccessCount = 0;
    private int mTopLevelHitCount    = 0;
    private int mTopLevelMissCount   = 0;

    public int getAccessCount () {
        return mTopLevelAccessCount;
    }

    public void resetAccessCount () {
        mTopLevelAccessCount = 0;
    }

    // returns top level count only
    public int getHitCount() {

        return mTopLevelHitCount;
    }

    // resets top level count only
    public void resetHitCount() {

        mTopLevelHitCount = 0;
    }

    public int getMissCount () {
        return mTopLevelMissCount;
    }

    public void resetMissCount () {
        mTopLevelMissCount = 0;
    }

    // returns weak cache implementation hit count only
    public final int getWeakHitCount() {
        
        return mWeakItemCache.getHitSubCount();
    }

    // resets weak cache subcount only
    public final void resetWeakHitCount () {
        
        mWeakItemCache.resetHitSubCount();
    }

    //
    // Number of times cache has been flushed using invalidate().
    //

    private int mCacheInvalidationCount = 0;

    public int getCacheInvalidationCount () {

        return mCacheInvalidationCount;
    }

    public void resetCacheInvalidationCount () {

        mCacheInvalidationCount = 0;
    }

    //
    // Number of times entry cache entries have been flushed
    // using removeItem().
    //

    private int mEntryInvalidationCount = 0;

    public int getEntryInvalidationCount () {

        return mEntryInvalidationCount;
    }

    public void resetEntryInvalidationCount () {

        mEntryInvalidationCount = 0;
    }


    //
    // get several items from this cache at once.
    // Items not found (or seen as removed) are left out of the
    // result; returns null if no items are found.
    //

    public final GSAItem[] getItems (String[] pIds, boolean pRecacheItems) {

        if (pIds != null && pIds.length != 0) {

            // Each id counts as one access, so duplicate ids are counted more than once.
            mTopLevelAccessCount += pIds.length;

            InternalAccessParams[] accessParamsList = new InternalAccessParams[pIds.length];
            for (int i = 0; i < pIds.length; i++) {
                accessParamsList[i] = new InternalAccessParams (pRecacheItems);
            }

            GSAItem[] items = getItemsHook (pIds, accessParamsList);

            // give up ownership on any displaced entries, or hand them
            // to the waiting thread-local release list
            for (int i = 0; i < accessParamsList.length; i++) {
                if (accessParamsList[i].mDisplacedItems != null) {
                    // A non-null thread-local list means a putOrGetItemInternal call on this
                    // thread is waiting to release these entries itself after it leaves its lock.
                    List<GSAItem> returnListInner = mReturnLockOwnershipReleaseList.get();
                    if (returnListInner == null) {
                        giveUpLockOwnership(accessParamsList[i].mDisplacedItems);
                    } else {
                        returnListInner.addAll(accessParamsList[i].mDisplacedItems);
                    }
                }
            }

            // The result is compacted: missing and removed ids are skipped. Positions in the
            // returned array therefore do not line up with pIds.
            List<GSAItem> itemsToReturn = new ArrayList<GSAItem>(items.length);

            for (int i = 0; i < items.length; i++) {

                GSAItem item = items[i];
                InternalAccessParams accessParams = null;
                // This guards against a getItemsHook that returns more entries than there are ids.
                // The base hook always returns exactly pIds.length entries.
                if (i < accessParamsList.length) {
                    accessParams = accessParamsList[i];
                }

                if (item != null) {

                    // expire cached property values of items idle longer
                    // than the item cache timeout
                    if (mItemDescriptor.getItemCacheTimeout() > 0) {

                        long now = System.currentTimeMillis();

                        // A zero mLastAccessed skips expiry, so the first access after
                        // initialization only stamps the time. For example, with a 60000 ms
                        // timeout, an item last touched 90000 ms ago loses its cached property
                        // values before it is returned.
                        if (item.mLastAccessed != 0L
                            && now - item.mLastAccessed > mItemDescriptor.getItemCacheTimeout()) {

                            item.removeCurrentProperties (false);
                        }

                        item.mLastAccessed = now;
                    }

                    if (accessParams != null) {
                        if (accessParams.mItemExistsInDB) {
                            mTopLevelHitCount++;
                        }
                        else {
                            mTopLevelMissCount++;
                            item = null;
                        }
                    }
                }
                else {
                    mTopLevelMissCount++;
                }

                if (isLoggingDebug()) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("ItemCache.getItem called for id \""+pIds[i]+"\".");
                    if (item == null) {
                        buf.append(" Nothing found in main, weak, or external cache; returning null.");
                    }
                    else if (accessParams != null) {
                        if (accessParams.mFoundInLocalCache) {
                            buf.append(" Found item in main cache: ");
                        }
                        else if (accessParams.mFoundInWeakCache) {
                            buf.append(" Found item in weak cache: ");
                        }
                        else if (accessParams.mFoundInExternalCache) {
                            buf.append(" Found item in external cache: ");
                        }
                        buf.append (item.toString());
                    }
                    debug(buf.toString(), 5);
                }

                if (item != null) {
                    itemsToReturn.add(item);
                }
            }

            if (itemsToReturn.size() == 0) {
                return null;
            }

            return itemsToReturn.toArray(new GSAItem[itemsToReturn.size()]);
        }

        return null;
    }


    //
    // get the item from this cache.
    // If the item does not already exist in the cache,
    // check lower level caches.
    //

    public final GSAItem getItem (String pId, boolean pRecacheItem) {

        return getItem (pId, pRecacheItem, null);
    }

    public final GSAItem getItem (String pId, boolean pRecacheItem, Boolean pItemInCache) {

        // The access count grows by one per call, while getItems adds one per requested id.
        mTopLevelAccessCount++;

        InternalAccessParams accessParams =
            new InternalAccessParams (pRecacheItem, pItemInCache);

        // getItemHook records where the item was found and any entries it displaced in
        // accessParams, which the code below reads.
        GSAItem item = getItemHook (pId, accessParams);

        // if there are any displaced entries from local cache,
        // give up ownership on them now, unless a caller has
        // set a thread-local list to collect them.
        //
        if (accessParams.mDisplacedItems != null) {

            // determine if there is a caller waiting
            // for us to release these locks.
            List<GSAItem> returnListInner = mReturnLockOwnershipReleaseList.get();
            if (returnListInner == null) {
                giveUpLockOwnership(accessParams.mDisplacedItems);
            } else {
                returnListInner.addAll(accessParams.mDisplacedItems);
            }
        }

        if (item != null) {

            //
            // expire cached property values of items idle longer
            // than the item cache timeout
            //

            if (mItemDescriptor.getItemCacheTimeout() > 0) {

                long now = System.currentTimeMillis();

                // The same expiry rule applies as in getItems. A timeout of zero or less disables
                // both expiry and timestamp updates.
                if (item.mLastAccessed != 0L
                    && now - item.mLastAccessed > mItemDescriptor.getItemCacheTimeout()) {

                    item.removeCurrentProperties (false);
                }

                item.mLastAccessed = now;
            }


            // found the item and it had not been removed --
            // update our hit count
            if (accessParams.mItemExistsInDB) {

                mTopLevelHitCount++;
            }

            // found the item and it has been removed --
            // update our miss count and set item to null to be returned
            else {

                // Finding an item that was marked removed counts as a miss and yields null. Such
                // an item was never recached, so nothing can have been displaced.
                mTopLevelMissCount++;
                item = null;
                assert accessParams.mDisplacedItems == null;
            }
        }
        else {
            mTopLevelMissCount++;
        }

        if (isLoggingDebug()) {
            // this is relatively expensive
            StringBuffer buf = new StringBuffer();
            buf.append("ItemCache.getItem called for id \""+pId+"\".");
            if (item == null) {
                buf.append(" Nothing found in main, weak, or external cache; returning null.");
            }
            else {
                if (accessParams.mFoundInLocalCache) {
                    buf.append(" Found item in main cache: ");
                }
                else if (accessParams.mFoundInWeakCache) {
                    buf.append(" Found item in weak cache: ");
                }
                else if (accessParams.mFoundInExternalCache) {
                    buf.append(" Found item in external cache: ");
                }
                buf.append (item.toString());
            }
            debug(buf.toString(), 5);
        }

        return item;
    }


    //
    // main lookup method.  This method will search the main
    // and then the weak cache.  If the item is not found in the weak
    // cache and an external cache exists, it will be searched, and the
    // item added to the local or weak cache.
    //
    // The accessParams parameter is used to propagate whether cache implementations
    // should fault in an item into this cache, and is used to propagate
    // cache level information back up to the caller.
    //

    protected GSAItem getItemHook (String pId, InternalAccessParams accessParams) {

        // step 1: look in our main cache

        GSAItem item = null; 
        if (getLocalItemCache() != null) {
            item = getLocalItemCache().getItem (pId, accessParams.mRecacheItem);
        }

        if (item != null) {

            accessParams.mFoundInLocalCache = true;
        }

        // if the item was not found in our main cache,
        // search our weak cache
        else {

            // A removed item is still returned from here, with mItemExistsInDB set to false. Only
            // getItem and getItems turn it into null.
            item = mWeakItemCache.getItemFromWeakCacheWithExistenceCheck(pId);

            if (item != null) {

                //
                // if the item has been removed, we should not fault it
                // in to our main cache and should not check lower cache levels.
                //

                if (item.isRemovedInternal()) {

                    // Removed items are neither moved into the local cache nor looked up in the
                    // external cache.
                    accessParams.mItemExistsInDB = false;
                }
                else {

                    accessParams.mFoundInWeakCache = true;

                    // move the item from the weak cache into the main cache
                    if (accessParams.mRecacheItem) {

                        // The entry is removed from the weak cache before it is added to the local
                        // cache, under this lock, so other threads never see the id in both caches
                        // at once.
                        synchronized (this) {

                            mWeakItemCache.removeItemFromWeakCache(pId);

                            // Add the item to the main cache.

                            if (getLocalItemCache() != null) {

                                accessParams.mDisplacedItems = getLocalItemCache().putItemInternal(pId, item);
                            }
                        }
                    } // end if (accessParams.mRecacheItem)

                    // fill in the current properties from the external cache
                    // if the item has none yet

                    if (!item.isInExternalCache()
                        && getExternalItemCache() != null
                        && (item.getCurrentProperties() == null
                            || item.getCurrentProperties().isEmpty())) {

                        // attempt to load the item data from the cache
                        GSAItemData itemData = getExternalItemCache().getItemData(pId);

                        if (itemData != null) {

                            // populate the GSAItem object that came from weak cache
                            // with the current properties.

                            if (itemData.getCurrentProperties() != null) {

                                item.setCurrentPropertiesByString (
                                    itemData.getCurrentProperties(),
                                    false);
                            }

                            // update our external cache found flag now
                            accessParams.mFoundInExternalCache = true;

                        } // end if found data in external cache
                    } // end if remote cache exists and item should have currentProperties
                } // end else (item not removed in cache)
            } // end if item found in weak cache
            else if (getExternalItemCache() != null 
                && (accessParams.mItemPreviouslyInCache == null || accessParams.mItemPreviouslyInCache)) {

                // if the item is not found in the weak cache
                // and we have an external cache, look the item up there
                // and add it to the local cache (or the weak cache if
                // external items are not added to the local cache).

                item = getExternalItemCache().getItem (pId, true);

                // The external cache is consulted only when mItemPreviouslyInCache is null
                // (unknown) or TRUE. FALSE skips it entirely.
                if (item != null) {
                    // The item from the external cache was fetched without holding the lock, so
                    // another thread may have put the same id into the weak cache in the meantime.
                    // The check and the insert below run under this lock so that only one object
                    // per id ends up cached.
                    synchronized (this) {

                        // re-consult the weak cache to make sure the item was not loaded
                        // by another thread since our lookup above.
                        GSAItem otherItem =
                            mWeakItemCache.getItemFromWeakCache(pId);

                        // if the item was not found in weak cache,
                        // add the item from the external cache into our caches.
                        if (otherItem == null) {

                            // This flag is set only when the external copy is kept. If another
                            // thread's copy is already in the weak cache, the lookup is repeated
                            // with the same access params instead, so the caller gets the
                            // weak-cache object and the external copy is dropped.
                            accessParams.mFoundInExternalCache = true;

                            if (getAddExternalItemsToLocalCache() 
                                && getLocalItemCache() != null) {

                                debug("Item found in external cache -- adding to internal main cache");

                                // clear last access timestamp since this item is being loaded from external cache
                                item.initializeLastAccessed();

                                accessParams.mDisplacedItems = getLocalItemCache().putItemInternal(pId, item);
                            }
                            else {
                                debug("Item found in external cache -- adding to internal weak cache");

                                // clear last access timestamp since this item is being loaded from external cache
                                item.initializeLastAccessed();
                                
                                putItemInWeakCache(item);
                            }
                        }
                        else {
                            // the item is now in the weak cache -- repeat
                            // the lookup so it is processed as found there.
                            item = getItemHook(pId, accessParams);
                        }
                    }
                } // end if successful retrieval
            } // end if external cache should be consulted
        } // end else (item not found in main cache)
        return item;
    }

    //
    // Batch version of getItemHook.
    //

    protected synchronized GSAItem[] getItemsHook (String[] pIds, InternalAccessParams[] pAccessParamsArray) {

        // This whole method holds the cache lock, which is why the weak-to-local moves below need
        // no inner synchronized block.
        GSAItem[] items = new GSAItem[pIds.length];


        //
        // first check the local cache (if any)
        //

        if (getLocalItemCache() != null) {

            for (int i = 0; i < pIds.length; i++) {

                // Local hits are marked first, so the weak and external passes below handle only
                // the positions still null.
                items[i] = getLocalItemCache().getItem (pIds[i], pAccessParamsArray[i].mRecacheItem);

                // if we found an item, flag it in our current
                // access params object
                if (items[i] != null) {

                    pAccessParamsArray[i].mFoundInLocalCache = true;
                }
            }
        }


        //
        // now do our weak cache lookups
        //

        Set<String> externalIds = new HashSet<String>();

        for (int i = 0; i < pIds.length; i++) {

            // If the item was not found in the local cache,
            // search our weak cache
            if (items[i] == null) {

                items[i] = mWeakItemCache.getItemFromWeakCacheWithExistenceCheck(pIds[i]);

                GSAItem item = items[i];
                InternalAccessParams accessParams = pAccessParamsArray[i];

                if (item != null) {

                    //
                    // if the item has been removed, we should not fault it
                    // in to our main cache and should not check lower cache levels.
                    //

                    if (item.isRemovedInternal()) {

                        accessParams.mItemExistsInDB = false;
                    }
                    else {

                        accessParams.mFoundInWeakCache = true;

                        // move the item from the weak cache into the main cache
                        if (accessParams.mRecacheItem) {

                            // Here the entry is removed from the weak cache before the local put,
                            // as in getItemHook.
                            mWeakItemCache.removeItemFromWeakCache(pIds[i]);

                            // Add the item to the main cache.

                            if (getLocalItemCache() != null) {

                                accessParams.mDisplacedItems = getLocalItemCache().putItemInternal(pIds[i], item);
                            }
                        } // end if (accessParams.mRecacheItem)

                        // fill in the current properties from the external cache
                        // if the item has none yet

                        if (!item.isInExternalCache()
                            && getExternalItemCache() != null
                            && (item.getCurrentProperties() == null
                                || item.getCurrentProperties().isEmpty())) {

                            // prepare item for next step via batched read from external cache
                            externalIds.add(pIds[i]);

                        } // end if remote cache exists and item should have currentProperties
                    } // end else (item not removed in cache)
                } // end if item found in weak cache
            } // end if (items[i] == null)
        } // end for

        if (getExternalItemCache() != null) {

            // for any items that were not found in local or weak cache,
            // consult the external cache as necessary
            for (int i = 0; i < pIds.length; i++) {
                // Ids missing from both local caches join the weak-cache ids that only need their
                // properties filled. The rule for mItemPreviouslyInCache is the same as in
                // getItemHook.
                if (items[i] == null &&
                    (pAccessParamsArray[i].mItemPreviouslyInCache == null || pAccessParamsArray[i].mItemPreviouslyInCache)) {
                    externalIds.add(pIds[i]);
                }
            }

            // batch up request to the external cache

            if (!externalIds.isEmpty()) {

                // externalIds is a set, so an id repeated in pIds is requested only once. The
                // result map is then read per position, so each occurrence receives the same
                // external object.
                Map<String, GSAItem> externalItems = getExternalItemCache().getItems(new ArrayList<String>(externalIds));

                if (externalItems != null) {

                    for (int i = 0; i < pIds.length; i++) {

                        // An absent key or a null map entry both mean the external cache had
                        // nothing for that id.
                        GSAItem item = externalItems.get(pIds[i]);

                        if (item != null) {

                            pAccessParamsArray[i].mFoundInExternalCache = true;

                            // clear last access timestamp since this item is being loaded from external cache
                            item.initializeLastAccessed();

                            // if the item was not found in our caches,
                            // use the item from the external cache.
                            if (items[i] == null) {

                                items[i] = item;

                                if (getAddExternalItemsToLocalCache() 
                                    && getLocalItemCache() != null) {

                                    debug("Item found in external cache -- adding to internal main cache");

                                    pAccessParamsArray[i].mDisplacedItems = getLocalItemCache().putItemInternal(pIds[i], item);
                                }
                                else {
                                    debug("Item found in external cache -- adding to internal weak cache");
                                    putItemInWeakCache(item);
                                }
                            }

                            // the item was found in the weak cache --
                            // fill in its current properties from the external data
                            else {

                                // For a weak-cache item, the external object only supplies
                                // property values. Existing non-empty properties are kept, and the
                                // weak-cache object stays the one returned.
                                items[i].setInExternalCache (true);
                                // Conditional merge of current properties
                                if (items[i].getCurrentProperties() == null || items[i].getCurrentProperties().isEmpty()) {
                                    items[i].setCurrentProperties (item.getCurrentProperties());
                                }
                            }
                        }
                    } // end batch-put items in the correct order
                } // end if some successful retrievals
            } // end if some requests to batch up
        } // end if (getExternalItemCache() != null)

        return items;
    }


    //
    // unconditionally stores the GSAItem into our local
    // cache, whether an entry exists for it or not.
    //

    public final void putItem(String pId, GSAItem pItem) {

        // The timestamp is reset before the put, so the timeout check does not expire the new item
        // on its first access.
        pItem.initializeLastAccessed();

        // give up ownership of any items displaced by the put
        List<GSAItem> itemList = putItemHook(pId, pItem, null);

        // putItem releases displaced entries immediately. It does not check the thread-local list
        // that getItem uses.
        giveUpLockOwnership(itemList);
    }

    // putItemHook() returns the items displaced during the put operation;
    // callers give up ownership of them.

    public abstract List<GSAItem> putItemHook(String pId, GSAItem pItem, Boolean pItemInCache);


    // helper method
    final void giveUpLockOwnership(List<GSAItem> pToRelease) {
        // A null list means nothing was displaced.
        if (pToRelease != null) {
            int size = pToRelease.size();
            for (int i = 0; i < size; i++) {
                getItemDescriptor().giveUpOwnership(pToRelease.get(i));
            }
        }
    }

    // thread local list collecting items displaced by getItem during putOrGet operations
    ThreadLocal<List<GSAItem>> mReturnLockOwnershipReleaseList = new ThreadLocal<List<GSAItem>>();

    // returns an existing GSAItem from the cache,
    // or puts the item from the argument in the cache.
    // Items displaced by the operation are added to
    // pGiveUpLockOwnershipList for the caller to release.

    public final GSAItem putOrGetItem (String pId, GSAItem pItem, List<GSAItem> pGiveUpLockOwnershipList) {

        return putOrGetItem (pId, pItem, pGiveUpLockOwnershipList, null);
    }

    public final GSAItem putOrGetItem (String pId, GSAItem pItem, 
        List<GSAItem> pGiveUpLockOwnershipList, Boolean pItemInCache) {

        List<GSAItem> itemsDisplacedByPutItemInternal = null;

        pItem.initializeLastAccessed();

        synchronized(this) {

            try {
                // Holds the list of items displaced by getItem.
                List<GSAItem> itemsDisplacedByGetItem = new ArrayList<GSAItem>();

                // Makes getItem add displaced items to this list
                // instead of giving up ownership on them itself.
 
                mReturnLockOwnershipReleaseList.set(itemsDisplacedByGetItem);

                // Because the thread-local list is set, getItem collects the entries it displaces
                // from the local cache in itemsDisplacedByGetItem instead of giving up ownership
                // on them itself. The caller then releases them after this lock is gone.
                GSAItem item = getItem(pId, true, pItemInCache);

                if (item != null) {
                    // On a hit, the entries displaced by getItem go to the caller's list. pItem is
                    // not cached in this case.
                    pGiveUpLockOwnershipList.addAll(itemsDisplacedByGetItem);
                   
                    return item;
                }

                itemsDisplacedByPutItemInternal = putItemHook(pId, pItem, pItemInCache);
            }
            finally {
                // The thread-local list must be cleared even if getItem or putItemHook throws.
                // Otherwise later getItem calls on this thread would keep filling a list that
                // nobody releases.
                mReturnLockOwnershipReleaseList.set(null);
            }
        } // end synchronized block

        if (itemsDisplacedByPutItemInternal != null) {
            pGiveUpLockOwnershipList.addAll(itemsDisplacedByPutItemInternal);
        }

        return pItem;
    }

    public final GSAItem putOrGetItem (String pId, GSAItem pItem) {

        return putOrGetItemInternal (pId, pItem, null);
    }

    public final GSAItem putOrGetItem (String pId, GSAItem pItem, Boolean pItemInCache) {

        return putOrGetItemInternal (pId, pItem, pItemInCache);
    }

    public final GSAItem putOrGetItemInternal (String pId, GSAItem pItem, Boolean pItemInCache) {

        List<GSAItem> itemsDisplacedByPutOrGet = null;

        pItem.initializeLastAccessed();

        GSAItem itemToReturn = null;

        synchronized(this) {

            try {
                // Holds the list of items displaced by getItem.
                List<GSAItem> itemsDisplacedByGetItem = new ArrayList<GSAItem>();

                // Makes getItem add displaced items to this list
                // instead of giving up ownership on them itself.

                mReturnLockOwnershipReleaseList.set(itemsDisplacedByGetItem);

                // pRecacheItem is true here, so a weak-cache hit is moved into the local cache
                // before it is compared with pItem.
                GSAItem item = getItem(pId, true, pItemInCache);

                // If an item was already found but it has ambiguous existence
                // and we are supplying an unambiguous item,
                // then we replace the cached item.

                if (item != null && !(item.isAmbiguousExistence() && !pItem.isAmbiguousExistence())) {

                    // The cached item wins unless it has ambiguous existence and pItem does not.
                    // For example, an ambiguous cached item plus an unambiguous pItem takes the
                    // else branch, while two ambiguous items keep the cached one.
                    itemToReturn = item;
                }
                // put the supplied item into the cache
                else {
                    // pItem is stored and returned even when an older entry was found, and
                    // putItemHook's displaced list becomes the one released below.
                    itemToReturn = pItem;
                    itemsDisplacedByPutOrGet = putItemHook(pId, pItem, pItemInCache);

                    // Don't even bother doing the merge operation if there was no pre-existing entry to merge with.
                    if (item != null) {
                        // The superseded cached object is not discarded. It is pointed at pItem
                        // and marked unambiguous, so holders of either object see the same state.
                        item.setWrappedItem (pItem);
                        item.setAmbiguousExistence (false);

                        // merge the transaction states so that the transaction is tracked
                        // regardless of which object is used
                        item.mergeItemTransactionStates(pItem);
                    }
                }

                if (itemsDisplacedByPutOrGet != null) {
                    // Entries displaced by the lookup and by the put are released together in one
                    // pass outside the lock.
                    itemsDisplacedByPutOrGet.addAll(itemsDisplacedByGetItem);
                }
                // no items were displaced by the put; still release those displaced by getItem
                else if (!itemsDisplacedByGetItem.isEmpty()) {
                    // When the put displaced nothing, the getItem list is reused directly so its
                    // entries are still released.
                    itemsDisplacedByPutOrGet = itemsDisplacedByGetItem;
                }
            }
            finally {
                mReturnLockOwnershipReleaseList.set(null);
            }
        } // end synchronized block

        if (itemsDisplacedByPutOrGet != null) {
            // Ownership is given up only after the synchronized block ends, so this cache's lock
            // is not held while the item descriptor releases ownership.
            giveUpLockOwnership(itemsDisplacedByPutOrGet);
        }

        return itemToReturn;

    }

    //
    // invalidates the external cache, if any.
    //

    public final void invalidateExternalCache () {

        if (getExternalItemCache() != null) {

            // A null target means external entries are not kept in a weak cache.
            getExternalItemCache().invalidateInternal(null);
        }
    }


    //
    // API to clear cached data
    //

    public final void invalidate() {

        invalidate (mItemDescriptor.getGSARepository().getKeepWeakItemReferencesOnItemCacheInvalidation());
    }

    //
    // if pUseWeakCache is true, invalidated items are kept in the weak cache.
    //

    public final void invalidate (boolean pUseWeakCache) {
        List<GSAItem> vRemovedItems = null;
        
        // items to release once we are out of the synchronization block
        List<GSAItem> giveUpLockOwnershipList = null;

        synchronized (this) {

            mCacheInvalidationCount++;

            // Passing the weak cache as the target keeps invalidated entries reachable through it.
            // Passing null drops them.
            vRemovedItems = mWeakItemCache.invalidateInternal((pUseWeakCache ? mWeakItemCache : null));
            giveUpLockOwnershipList = invalidateHook(pUseWeakCache);
        }

        if (vRemovedItems != null) {
            // Property values of invalidated weak entries are purged only when the weak cache
            // stores property values at all.
            if (mWeakItemCache.getStorePropertyValues()) {

                for (int i = 0; i < vRemovedItems.size(); i++) {

                    // purge any cached property data of the removed item
                    vRemovedItems.get(i).removeCurrentProperties(false);
                }
            }
        }

        // The entries returned by invalidateHook always have their properties purged, and then
        // ownership is given up. Both steps run after the lock is released.
        if (giveUpLockOwnershipList != null) {

            for (int i = 0; i < giveUpLockOwnershipList.size(); i++) {

                // purge any cached property data of the removed item
                giveUpLockOwnershipList.get(i).removeCurrentProperties(false);
            }
        }

        if (giveUpLockOwnershipList != null) {
            giveUpLockOwnership(giveUpLockOwnershipList);
        }
    }

    // returns the items whose ownership should be given up
    protected abstract List<GSAItem> invalidateHook(boolean pUseWeakCache);

    public final void removeItem (GSAItem pItem, boolean pPutInWeakCache) {
        mEntryInvalidationCount++;
        // The hook is always told not to use the weak cache. This method does the weak-cache step
        // itself, after ownership is given up.
        removeItemHook(pItem, false);

        // drop ownership of the item being removed
        getItemDescriptor().giveUpOwnership(pItem);

        // if the item has not been removed, keep it in the weak cache.
        if (pPutInWeakCache && !pItem.isRemovedInternal()) {

            // last accessed should be reset if the item is being re-cached
            pItem.initializeLastAccessed();

            // Items marked removed are never put back into the weak cache, even when
            // pPutInWeakCache is true.
            putItemInWeakCache(pItem);
        }
    }

    public abstract void removeItemHook (GSAItem pItem, boolean pPutInWeakCache);


    //
    // clears the items held in the weak cache.
    //

    public final synchronized void clearWeakReferenceItems () {

        mWeakItemCache.clearWeakReferenceItems();
    }


    //
    // API to put items into our weak cache.
    //

    public final void putItemInWeakCache (GSAItem pItem) {

        // This is not synchronized here. The callers inside this class reach it while holding the
        // cache lock, or from putItem and removeItem paths.
        mWeakItemCache.storeItem (pItem);
    }


    //
    // debug logging methods
    //

    protected void debug (String pMessage) {
        logDebug (pMessage);
    }

    protected void logDebug (String pMessage) {
        debug (pMessage, 0);
    }

    protected void debug (String pMessage, int pLevel) {
        String msg = "cache: " + pMessage;
        if (getItemDescriptor() != null
            && getItemDescriptor().isLoggingDebug()) {
            // Cache messages are logged CACHE_DEBUG_LEVEL levels deeper than requested. For
            // example, the level-5 lookup messages reach the descriptor at level 7.
            getItemDescriptor().debug(msg, pLevel + CACHE_DEBUG_LEVEL);
        }
    }
    
    protected final boolean isLoggingDebug () {
        
        if (getItemDescriptor() == null) {
            return false;
        }
        
        return getItemDescriptor().isLoggingDebug();
    }


    //
    // Returns all items resident in the cache, keyed by id.
    //

    public abstract Map<String, GSAItem> getAllItems ();

    //
    // This method returns all keys in our cache.
    //

    public abstract List<String> getItemIds();


    //
    // resets activity statistics
    //

    public final void resetStats() {

        if (isLoggingDebug()) {
            logDebug("resetStats, top-level cache for descriptor: " + getItemDescriptor().getItemDescriptorName());
        }
        // The cache invalidation count is not reset here. Only resetCacheInvalidationCount clears
        // it.
        resetAccessCount();
        resetHitCount();
        resetMissCount();
        resetEntryInvalidationCount ();

        getWeakItemCache().resetStatistics();
        if (getLocalItemCache() != null) {
            getLocalItemCache().resetStatistics();
        }
        if (getExternalItemCache() != null) {
            getExternalItemCache().resetStatistics();
        }
    }

    /**
     * Dumps the contents of the weak, local and external caches.
     * @return the dump text
     */
    public final synchronized String dump() {
        StringBuffer b = new StringBuffer();
        b.append(getWeakItemCache().dump());
        
        if (getLocalItemCache() != null) {
            b.append(getLocalItemCache().dump());
        }
        if (getExternalItemCache() != null) {
            b.append(getExternalItemCache().dump());
        }
        b.append("\n");

        return b.toString();
    }

}
