/*
 * Holds one cached file's name, encoding, size and last-modified time, and doubles as a doubly
 * linked list node; FileCache keeps entries between two empty sentinel entries, moving hits after
 * the MRU sentinel and evicting from before the LRU one.
 */
package atg.service.filecache;

import java.io.File;

/**
 * Base class for a file stored in the memory cache.
 **/
class FileCacheEntry
  implements FileData
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/FileCacheEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------

  String mFileName;
  String mEncoding;
  File mFile;
  long mLastModified;
  /**
   * Size charged against the cache's total; character entries pass two per char, so 1000 chars
   * count 2000.
   */
  int mSize;
  FileCacheEntry mNext;
  FileCacheEntry mPrev;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  public FileCacheEntry()
  {
  }

  //-------------------------------------

  public FileCacheEntry(String pFileName, String pEncoding, File pFile, int pSize)
  {
    mFileName=pFileName;
    mEncoding=pEncoding;

    mFile=pFile;
    mLastModified=mFile.lastModified();
    mSize=pSize;
  }

  //-------------------------------------
  // Properties
  //-------------------------------------

  public long getLastModified()
  {
    return mLastModified;
  }

  //-------------------------------------

  public int getSize()
  {
    return mSize;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  public boolean isUpToDate()
  {
    // A deleted file or any change of its time since construction makes the entry stale; never
    // call this on the sentinels, whose mFile is null.
    return mFile.exists()&&(mFile.lastModified()==mLastModified);
  }

  //-------------------------------------

  public void remove()
  {
    if (mNext!=null)
      mNext.mPrev=mPrev;

    if (mPrev!=null)
      mPrev.mNext=mNext;

    mNext=null;
    mPrev=null;
  }

  //-------------------------------------

  public void insertBefore(FileCacheEntry pEntry)
  {
    // Unlinking first lets an entry already in the list be moved without being linked twice.
    remove();

    mPrev=pEntry.mPrev;
    mNext=pEntry;

    if (mPrev!=null)
      mPrev.mNext=this;

    if (mNext!=null)
      mNext.mPrev=this;
  }

  //-------------------------------------

  public void insertAfter(FileCacheEntry pEntry)
  {
    remove();

    mPrev=pEntry;
    mNext=pEntry.mNext;

    if (mPrev!=null)
      mPrev.mNext=this;

    if (mNext!=null)
      mNext.mPrev=this;
  }

  //-------------------------------------
  
  public void close()
  {
  }

  //-------------------------------------

}  // FileCacheEntry
