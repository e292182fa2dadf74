/*
 * One cached value, together with its key, computed size, owning cache and the group key that
 * Cache.put assigns. The entry also serves as a node of a doubly linked LRU list through mPrev and
 * mNext, which the splice methods here maintain. Flags for removal and visiting, plus the creation
 * time, are kept for code that walks that list.
 */
package atg.rview;

import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

class CacheEntry
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/CacheEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  static ResourceBundle sResources = ResourceBundle.getBundle(
    "atg.rview.RelationalViewResources", LangLicense.getLicensedDefault());
  //-------------------------------------
  // Properties
  //-------------------------------------

  Cache mCache;
  public Cache getCache () { return mCache; }
     
  CacheKey mKey;
  public CacheKey getKey () { return mKey; }

  CacheKey mTruncatedKey;
  public CacheKey getTruncatedKey () { return mTruncatedKey; }
  public void setTruncatedKey (CacheKey pTruncatedKey) 
  { 
    mTruncatedKey = pTruncatedKey;
  }

  Object mValue;
  public Object getValue () { return mValue; }

  int mSize;
  public int getSize () { return mSize; }

  // LRU queue
  CacheEntry mPrev;
  public CacheEntry getPrev () { return mPrev; }
  public void setPrev (CacheEntry pPrev) { mPrev = pPrev; }

  CacheEntry mNext;
  public CacheEntry getNext () { return mNext; }
  public void setNext (CacheEntry pNext) { mNext = pNext; }

  /**
   * Set by callers; nothing in this class reads it.
   */
  boolean mRemoved = false;
  public boolean isRemoved () { return mRemoved; }
  public void setRemoved (boolean pRemoved) { mRemoved = pRemoved; }

  // Time at which this entry was created
  long mCreationTime = System.currentTimeMillis ();
  /**
   * Taken from the clock when the object is constructed, by the field initializer.
   */
  public long getCreationTime () { return mCreationTime; }

  // Marks the entry as being visited
  boolean mVisited = false;
  public boolean isVisited () { return mVisited; }
  public void setVisited (boolean pVisited) { mVisited = pVisited; }

  //-------------------------------------
  /**
   * Constructor
   */
  public CacheEntry ()
  {
  }

    
  //-------------------------------------
  /**
   * Constructor
   */
  public CacheEntry (Cache pCache,
                     CacheKey pKey, 
                     Object pValue,
                     int pSize)
  {
    mCache = pCache;
    mKey = pKey;
    mValue = pValue;
    mSize = pSize;
  }

  //-------------------------------------
  /**
   * Remove from the LRU queue.
   */
  public void removeLRUEntry ()
  {
    // Links the neighbours to each other across this entry. At either end of the list, only the
    // existing neighbour is updated.
    if (getPrev () != null) 
      getPrev ().setNext (getNext ());
    if (getNext () != null)
      getNext ().setPrev (getPrev ());
    // Clears its own links so the entry can be inserted again later.
    setPrev (null);
    setNext (null);
  }

  //-------------------------------------
  /**
   * Insert this entry into the LRU queue before the given entry.
   */
  public void insertBeforeLRUEntry (CacheEntry pEntry)
  {
    // Overwrites this entry's links without touching its old neighbours, so the entry should be
    // detached first. Example: with A<->B, X.insertBeforeLRUEntry(B) sets X.next=B, X.prev=A,
    // A.next=X and B.prev=X, giving A<->X<->B.
    setNext (pEntry);
    setPrev (pEntry.getPrev ());
    if (getPrev () != null)
      getPrev ().setNext (this);
    if (getNext () != null)
      getNext ().setPrev (this);
  }

  //-------------------------------------
  /**
   * Insert this entry into the LRU queue after the given entry.
   */
  public void insertAfterLRUEntry (CacheEntry pEntry)
  {
    // Mirror image of insertBeforeLRUEntry, with the same precondition: with A<->B,
    // X.insertAfterLRUEntry(A) yields A<->X<->B.
    setPrev (pEntry);
    setNext (pEntry.getNext ());
    if (getPrev () != null)
      getPrev ().setNext (this);
    if (getNext () != null)
      getNext ().setPrev (this);
  }

  //-------------------------------------
}
