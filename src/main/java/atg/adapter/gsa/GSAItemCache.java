/*
 * Routes each cache operation to the local LRU cache when there is one, otherwise to the inherited
 * weak cache. Puts and removals are mirrored into the external cache when the mode has one.
 * GSAItemDescriptor.initializeCaches sets the caches right after construction. With no local
 * cache, the size is 0 and the listings are empty. removeLocalItem clears only this server's
 * caches and leaves the external cache untouched.
 */
package atg.adapter.gsa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The item cache of a descriptor: its main (local, LRU) cache, and for the external cache modes
 * an external cache shared with other servers, in front of the weak cache of ItemCache. Removing
 * an item also removes it from the external cache, which tells the other servers to drop theirs.
 */
public class GSAItemCache extends ItemCache
{
  GSALocalItemCache mLocalItemCache;
  GSAExternalItemCache mExternalItemCache;

  GSAItemCache(GSAItemDescriptor pItemDescriptor)
  {
    super(pItemDescriptor);
  }

  @Override
  public void setLocalItemCache(GSALocalItemCache pLocalItemCache) { mLocalItemCache = pLocalItemCache; }
  @Override
  public GSALocalItemCache getLocalItemCache() { return mLocalItemCache; }

  @Override
  public void setExternalItemCache(GSAExternalItemCache pExternalItemCache) { mExternalItemCache = pExternalItemCache; }
  @Override
  public GSAExternalItemCache getExternalItemCache() { return mExternalItemCache; }

  @Override
  void setItemCacheSize(int pItemCacheSize)
  {
    // Without a local cache the size is ignored, and getItemCacheSize reports 0.
    if (mLocalItemCache != null)
      mLocalItemCache.setItemCacheSize(pItemCacheSize);
  }

  @Override
  public int getItemCacheSize()
  {
    return mLocalItemCache == null ? 0 : mLocalItemCache.getItemCacheSize();
  }

  @Override
  public int getEntryCount()
  {
    // Counts local and weak entries together.
    return getLocalEntryCount() + getWeakEntryCount();
  }

  @Override
  public List<GSAItem> putItemHook(String pId, GSAItem pItem, Boolean pItemInCache)
  {
    // Returns what the local cache's put gives back; it is null when there is no local cache.
    List<GSAItem> displaced = null;
    if (mLocalItemCache != null)
      displaced = mLocalItemCache.putItemInternal(pId, pItem);
    else
      putItemInWeakCache(pItem);
    // The external cache also gets the item, with pItemInCache passed on.
    if (mExternalItemCache != null)
      mExternalItemCache.putItemInternal(pId, pItem, pItemInCache);
    return displaced;
  }

  @Override
  protected List<GSAItem> invalidateHook(boolean pUseWeakCache)
  {
    // With pUseWeakCache the local cache is handed the weak cache, otherwise null; with no local
    // cache the result is null.
    return mLocalItemCache == null ? null : mLocalItemCache.invalidateInternal(pUseWeakCache ? mWeakItemCache : null);
  }

  @Override
  public void removeItemHook(GSAItem pItem, boolean pPutInWeakCache)
  {
    if (mLocalItemCache != null)
      mLocalItemCache.removeItemInternal(pItem, pPutInWeakCache);
    // Unless the item is to be kept weakly, it is also dropped from the weak cache.
    if (!pPutInWeakCache)
      mWeakItemCache.removeItemFromWeakCache(pItem.getInternalId());
    if (mExternalItemCache != null)
      mExternalItemCache.removeItemInternal(pItem);
  }

  /** Drops the item with id pId from the main and weak caches of this server only */
  void removeLocalItem(String pId)
  {
    GSAItem item = mLocalItemCache == null ? null : mLocalItemCache.getItem(pId, false);
    if (item != null)
      mLocalItemCache.removeItemInternal(item, false);
    // The weak cache is cleared of pId even when the local cache doesn't hold it.
    mWeakItemCache.removeItemFromWeakCache(pId);
  }

  @Override
  public Map<String, GSAItem> getAllItems()
  {
    // An immutable empty map when there is no local cache.
    return mLocalItemCache == null ? Collections.<String, GSAItem>emptyMap() : mLocalItemCache.getAllItems();
  }

  @Override
  public List<String> getItemIds()
  {
    // A new, mutable empty list when there is no local cache.
    return mLocalItemCache == null ? new ArrayList<String>() : mLocalItemCache.getItemIds();
  }
}
