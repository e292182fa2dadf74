/*
 * A cache entry that is also a node of a doubly linked list. remove, insertBefore and insertAfter
 * only relink neighbours, leaving ordering and locking to the cache. The data-less constructor
 * makes the end markers, whose size is zero.
 */
package atg.service.bytecache;

/**
 * An entry of an LRUByteCache: its bytes, its creation time and its links in
 * the cache's doubly linked LRU list. Entries made with no data are the
 * list's end markers.
 */
public class LRUByteCacheEntry
  implements ByteCacheEntry
{
  byte[] mData;
  /** When the entry was made, in ms; the cache's expiration counts from it */
  long mCreateTime = System.currentTimeMillis();
  LRUByteCacheEntry mNext;
  LRUByteCacheEntry mPrev;

  /** An end marker of the list, holding no data */
  public LRUByteCacheEntry() {
  }

  public LRUByteCacheEntry(byte[] pData) {
    mData = pData;
  }

  public int getSize() {
    return mData == null ? 0 : mData.length;
  }

  public byte[] getData() {
    return mData;
  }

  //-------------------------------------
  /** Unlinks the entry; harmless if it is not linked */
  public void remove() {
    if (mNext != null)
      mNext.mPrev = mPrev;
    if (mPrev != null)
      mPrev.mNext = mNext;
    mNext = null;
    mPrev = null;
  }

  /** Moves the entry to just before pEntry */
  public void insertBefore(LRUByteCacheEntry pEntry) {
    // Unlinking first keeps a move within the list from leaving the old neighbours pointing at
    // this entry.
    remove();
    mPrev = pEntry.mPrev;
    mNext = pEntry;
    // The null checks let the entry be placed next to a marker that has no neighbour on that side.
    if (mPrev != null)
      mPrev.mNext = this;
    if (mNext != null)
      mNext.mPrev = this;
  }

  /** Moves the entry to just after pEntry */
  public void insertAfter(LRUByteCacheEntry pEntry) {
    remove();
    mPrev = pEntry;
    mNext = pEntry.mNext;
    if (mPrev != null)
      mPrev.mNext = this;
    if (mNext != null)
      mNext.mPrev = this;
  }
}
