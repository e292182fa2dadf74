package atg.servlet.pagefilter;

import atg.core.cache.LRUCache;
import atg.core.cache.LRULLElement;
import atg.core.exception.ItemNotFoundException;

//------------------------------------------------------------------------------

/**
 *  This class is an LRU cache of OffsetTable objects
 */
public class OffsetTableCache extends LRUCache {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagefilter/OffsetTableCache.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   *  This is the default constructor, it creates a cache with the default size
   */
  public OffsetTableCache() {
  }

  /**
   *  Creates a cache with the given maximum size
   */
  public OffsetTableCache(int iMaxSize) {
    super(iMaxSize);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   *  Gets the cached OffsetTable object identified by the key, or null
   *  if it is not in the cache
   */
  @Override
  public synchronized Object get(Object iKey) {
    // The entry is read straight from the table and miss() is never called, so an absent key only
    // counts as a miss and returns null.
    LRULLElement element = (LRULLElement) mLRUTable.get(iKey);

    if (element == null) {
      ++mMisses;
      return null;
    }

    // Moving a hit to the front keeps it away from the least-recently-used end, where entries are
    // evicted first.
    this.mLRUList.moveToFront(element);
    ++this.mHits;
    return element.getValue();
  }

  /**
   *  This is a synchronized put method, note that we don't check to see if
   *  the element is already in the cache
   */
  public synchronized LRULLElement put(Object iKey, Object iValue) {
    // No lookup is done first, so a key that is already cached is handed to addToCache again.
    return addToCache(iKey, iValue);
  }

  /**
   *  This method is called when the key is not already in the cache, we
   *  just want to throw an exception rather than let the cache do anything
   */
  @Override
  public Object miss(Object iKey) throws ItemNotFoundException {
    // Loading on demand is refused: any base-cache path that asks this class to fill a missing key
    // gets ItemNotFoundException.
    throw new ItemNotFoundException();
  }
}
