package atg.service.filecache;

import atg.nucleus.ServiceAdminServlet;
import atg.nucleus.ServiceException;
import atg.nucleus.TimedOperationService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An in-memory LRU cache of file contents, keyed by file name and
 * encoding.  Files too large for the cache are returned as streaming
 * ByteFile or CharFile objects instead.
 **/
public class FileCache
  extends TimedOperationService
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/FileCache.java#2 $$Change: 768621 $";

  //-------------------------------------

  class Key
  {
    /**
     * Keys are compared by file name and encoding, so one file cached under two encodings is held
     * twice.
     */
    public String mFileName;
    public String mEncoding;

    public Key()
    {
    }

    public Key(String pFileName, String pEncoding)
    {
      mFileName=pFileName;
      mEncoding=pEncoding;
    }

    public int hashCode()
    {
      // A null encoding adds 0, so a null-encoding key hashes the same as its file name alone.
      return mFileName.hashCode()+(mEncoding==null?0:mEncoding.hashCode());
    }

    public boolean equals(Object pVal)
    {
      if (!(pVal instanceof Key))
	return false;

      Key k=(Key)pVal;

      // mFileName must not be null; a reference match skips the equals call.
      if ((mFileName!=k.mFileName)&&(!mFileName.equals(k.mFileName)))
	return false;
	
      // Two null encodings are equal; one null against a non-null is not.
      if (mEncoding==k.mEncoding)
	return true;

      if ((mEncoding==null)||(k.mEncoding==null))
	return false;

      return mEncoding.equals(k.mEncoding);
    }

  }  // Key

  //-------------------------------------
  // Members
  //-------------------------------------

  Key mKey=new Key();

  //-------------------------------------
  // Properties
  //-------------------------------------

  int mTotalSize=100000;

  //-------------------------------------
  
  public void setTotalSize(int pTotalSize)
  {
    mTotalSize=pTotalSize;
  }

  //-------------------------------------

  public int getTotalSize()
  {
    return mTotalSize;
  }

  //-------------------------------------

  float mOversizeThreshold=.5f;

  //-------------------------------------
  
  public void setOversizeThreshold(float pOversizeThreshold)
  {
    mOversizeThreshold=pOversizeThreshold;
  }

  //-------------------------------------

  public float getOversizeThreshold()
  {
    return mOversizeThreshold;
  }

  //-------------------------------------

  int mUsedSize=0;

  //-------------------------------------
  
  public int getUsedSize()
  {
    return mUsedSize;
  }

  //-------------------------------------

  public int getAvailableSize()
  {
    return getTotalSize()-getUsedSize();
  }

  //-------------------------------------

  public int getEntriesCount()
  {
    return mTable.size();
  }

  //-------------------------------------
  
  int mCacheHitCount=0;

  //-------------------------------------

  public int getCacheHitCount()
  {
    return mCacheHitCount;
  }

  //-------------------------------------

  public int getCacheMissCount()
  {
    // Misses include oversized and not-found requests, since anything not served from the cache
    // counts.
    return getHandledRequestCount()-getCacheHitCount();
  }

  //-------------------------------------

  public float getCacheHitRatio()
  {
    // Before any request the ratio is 0 rather than a division by zero.
    if (getHandledRequestCount()==0)
      return 0f;

    return (float)getCacheHitCount()/(float)getHandledRequestCount();
  }

  //-------------------------------------

  int mOversizeRequestCount=0;

  //-------------------------------------

  public int getOversizeRequestCount()
  {
    return mOversizeRequestCount;
  }

  //-------------------------------------

  int mNotFoundRequestCount=0;

  //-------------------------------------

  public int getNotFoundRequestCount()
  {
    return mNotFoundRequestCount;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * This variant of getFile() returns the file's raw bytes.
   * Use this method to get a binary file or to get a file without caring
   * about what encoding it's stored in.
   * Don't forget to close the file.
   **/

  public FileData getFile(String pFileName){
    return getFile(pFileName,null,0L,true);
  }  
  
  //-------------------------------------

  /**
   * This variant of getFile() returns the file's characters decoded
   * in the given encoding.  Use this method to get a file
   * when you know what encoding the file is stored in.
   * Don't forget to close the file.
   **/

  public FileData getFile(String pFileName, String pEncoding) {
    return getFile(pFileName,pEncoding,0L,true);
  }

  //-------------------------------------

  /**
   * Returns the file, or null if it can't be read.  If pLastModified
   * is non-zero and differs from the file's last-modified time, null
   * is returned.  If checkTime is false, a cached entry is returned
   * without checking whether it is up to date.  Don't forget
   * to close() the file.
   **/

  public synchronized FileData getFile(String pFileName, String pEncoding, long pLastModified, boolean checkTime) {
    long startTime = getRequestStartTime();
    // notifyHandledRequest runs in finally, so every call is counted and timed, including null
    // returns.
    try {
      // The shared mKey is reused for lookups; this holds only because the method is synchronized,
      // and mKey must never be stored in the table.
      mKey.mFileName=pFileName;
      mKey.mEncoding=pEncoding;
       
      FileCacheEntry entry=(FileCacheEntry)mTable.get(mKey);
      if (entry != null) {
        // if the cached version is up-to-date, return it
        if (!checkTime || entry.isUpToDate()) {
          // update the MRU order, if not already first
          if (entry.mPrev!=mMRU)
              entry.insertAfter(mMRU);
          // increment the cache-hit counter
          mCacheHitCount++;
          return entry;
        }
        // removed out-of-date file from cache
        mUsedSize-=entry.getSize();
        // A stale entry is unlinked and its size released before the file is reloaded below.
        entry.remove();
        mTable.remove(mKey);
      }
       
      FileEntry fentry=null;
      File file = new File(pFileName);
      if (file.isFile() && file.canRead()) {
        // A caller-supplied time that differs from the file's gives null without being counted as
        // not found.
        if (pLastModified!=0L && pLastModified!=file.lastModified()) {
          return null;
        }
        fentry=new FileEntry(new File(pFileName));
      }
       
      if (fentry==null) {
        // Increment counter
        mNotFoundRequestCount++;

        return null;  // file not found!
      }
       
      // Files at or above mTotalSize*mOversizeThreshold are streamed, not cached; with the
      // defaults, 100000*0.5 means 50000 bytes or more.
      long length=fentry.getLength();

      // don't cache the file if too large
      if (length>=mTotalSize*mOversizeThreshold) {
        // Oversized results are never cached and hold an open stream the caller must close.
        mOversizeRequestCount++;
          // let the client walk though the file...
        return getOversizedFile(fentry,pEncoding);
      }
       
      // LRU out files until enough room is made
      while (length>getAvailableSize()&&mLRU.mPrev!=mMRU) {
        // Entries are evicted from the tail; mLRU.mPrev==mMRU means the list is empty, which ends
        // the loop even if room is still short.
        FileCacheEntry lru=mLRU.mPrev;
        mUsedSize-=lru.getSize();
        lru.remove();
        // The shared mKey is reused to remove the evicted entry's table mapping.
        mKey.mFileName=lru.mFileName;
        mKey.mEncoding=lru.mEncoding;
        mTable.remove(mKey);
      }
       
      // load the file into memory
      entry=getCachedFile(pFileName,fentry,pEncoding);

      // A failed load gives null; nothing is cached and it is not counted as not found.
      if (entry!=null) {
        mUsedSize+=entry.getSize();
        entry.insertAfter(mMRU);  // puts at front of list
        // A new Key is stored because mKey is overwritten on every call.
        mTable.put(new Key(pFileName,pEncoding),entry);
      }
      return entry;
    } finally {
      // record the handled request and its timing
      notifyHandledRequest(startTime);
    }
  }  // getFile()
     
  //-------------------------------------

  /**
   * Returns either a ByteFile or a CharFile, depending on the value of
   * pEncoding.
   **/
  
  FileData getOversizedFile(FileEntry pEntry, String pEncoding)
  {
    try
      {
	// Null or ISO-8859-1 is served as raw bytes; any other encoding is decoded through a reader.
	if ((pEncoding==null)||(pEncoding.equals("ISO-8859-1")))
	  return new ByteFile(pEntry);
	else
	  return new CharFile(pEntry,pEncoding);
      }
    catch (IOException exc)
      {
	// A stream that cannot be opened gives null to the caller.
	return null;
      }
  }

  //-------------------------------------

  /**
   * Builds either a ByteFileCacheEntry or CharFileCacheEntry,
   * depending on the value of pEncoding.
   **/
  
  FileCacheEntry getCachedFile(String pFileName, FileEntry pEntry, String pEncoding)
  {
    // Only files under the oversize threshold reach here, so the length fits in an int.
    int len=(int)pEntry.getLength();

    try
      {
	if ((pEncoding==null)||(pEncoding.equals("ISO-8859-1")))
	  {
	    byte[] buf=new byte[len];
	    
	    InputStream in=pEntry.getInputStream();
	    
	    int numtoread=buf.length;
	    
	    while (numtoread>0)
	      {
		int num=in.read(buf,buf.length-numtoread,numtoread);
		// If the stream ends early the loop stops, and unread elements keep their zero value as
		// part of the entry.
		if (num==-1)
		  break;
		numtoread-=num;
	      }
	    
	    return new ByteFileCacheEntry(pFileName,pEncoding,pEntry.getFile(),buf);
	  }
	else
	  {
	    // The char array is sized by byte count; it is trimmed to the characters actually read,
	    // since an encoding using several bytes per character yields fewer characters.
	    char[] buf=new char[len];
	    
	    InputStream in=pEntry.getInputStream();

	    Reader rin=new InputStreamReader(in,pEncoding);
	    
	    int numtoread=buf.length;
	    
	    while (numtoread>0)
	      {
		int num=rin.read(buf,buf.length-numtoread,numtoread);
		if (num==-1)
		  break;
		numtoread-=num;
	      }
	    
	    if (numtoread>0)
	      buf=Arrays.copyOf(buf,buf.length-numtoread);
	    
	    return new CharFileCacheEntry(pFileName,pEncoding,pEntry.getFile(),buf);
	  }
      }
    catch (IOException exc)
      {
	return null;
      }
    finally
      {
	// The file entry is closed whether loading succeeded or not, so cached entries never hold a
	// stream.
	pEntry.close();
      }
  }

  //-------------------------------------
  // Cache internals
  //-------------------------------------

  protected Dictionary mTable;
  protected FileCacheEntry mLRU;
  protected FileCacheEntry mMRU;

  //-------------------------------------

  void initializeCache()
  {
    // mMRU is the head sentinel and mLRU the tail; the list is empty when mMRU.mNext is mLRU.
    mTable=new Hashtable();
    
    mLRU=new FileCacheEntry();
    mMRU=new FileCacheEntry();
    
    // The two sentinels are linked so inserts and removals never meet a null neighbour inside the
    // list.
    mMRU.insertBefore(mLRU);
  }

  //-------------------------------------
  // Service methods
  //-------------------------------------

  public void doStartService()
    throws ServiceException
  {
    // The table and list exist only after start, so getFile must not be called before the service
    // starts.
    initializeCache();
  }

  //-------------------------------------

  protected Servlet createAdminServlet()
  {
    class AdminServlet
      extends ServiceAdminServlet
    {
      public AdminServlet(Object pService)
      {
	super(pService,FileCache.this.getNucleus());
      }
      
      //-------------------------------------

      protected void printAdmin
	(HttpServletRequest pRequest, HttpServletResponse pResponse, 
	 ServletOutputStream pOut)
	throws ServletException, IOException
      {
	pOut.println("<h2>Files in the Cache (from MRU to LRU)</h2>");
	pOut.println("<table border>");
	pOut.println("<tr><th>File</th><th>Encoding</th><th>Size</th></tr>");

	// This walks from the head sentinel to the tail, skipping both.
	for (FileCacheEntry e=mMRU.mNext;e!=mLRU;e=e.mNext)
	  {
	    pOut.print("<tr><td>");
	    pOut.print(e.mFileName);
	    pOut.print("</td><td>");
	    if (e.mEncoding==null)
	      pOut.print("none");
	    else
	      pOut.print(e.mEncoding);
	    pOut.print("</td><td>");
	    pOut.print(e.mSize);
	    pOut.println("</td></tr>");
	  }

	pOut.println("</table>");
      }
      
    }  // AdminServlet
    
    return new AdminServlet(this);
  }

  //-------------------------------------

}  // FileCache
