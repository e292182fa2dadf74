/*
 * Contract for a per-descriptor item cache: look items up by id, flush all entries at once, and
 * report access, hit, miss and entry counts until resetStatistics clears them.
 */
package atg.adapter.gsa;

import java.util.List;

/**
 * Interface for item caches.
 * 
 */
public interface GSAItemCacheInterface {
    /**
     * Version
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/gsa/GSAItemCacheInterface.java#2 $$Change: 768621 $";

    public GSAItemDescriptor getItemDescriptor();

    /**
     * In GSALocalItemCache, a hit with pRecacheItem true also moves the item to the most-recent
     * end, so it is evicted last.
     */
    public GSAItem getItem(String pRepositoryId, boolean pRecacheItem);

    /**
     * Returns every flushed item; a non-null weak cache receives those not marked removed.
     */
    public List<GSAItem> invalidateInternal(GSAWeakItemCache pWeakItemCache);

    public int getAccessSubCount();

    public int getHitSubCount();

    public int getMissSubCount();

    public int getEntrySubCount();

    public void resetStatistics();

    public String dump();
}
