package atg.service.filecache;

import atg.core.cache.LRULLElement;
import atg.core.cache.TimelyLRUCache;
import atg.core.exception.ItemNotFoundException;

import java.io.File;

/**
 * A cache of file attributes, keyed by file path.  Expired entries
 * stay valid as long as the file's last-modified time is unchanged.
 **/
public class FileAttributesCache 
  extends TimelyLRUCache
{
  //-------------------------------------
  /**
   * Class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/filecache/FileAttributesCache.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  protected synchronized LRULLElement addToCache(Object iKey, Object iValue)
  {
    // Prevent null values from being put into the cache.
    if(iValue == null) return null;

    // Misses for missing files return null and are not stored, so such paths are looked up again
    // on every call.
    return super.addToCache(iKey, iValue);
  }

  //-------------------------------------
  
  protected boolean isExpiredValueStillGood(Object pValue)
  {
    FileAttributes attrs=(FileAttributes)pValue;

    // An expired entry is reused while the file's time is unchanged; for a missing file both times
    // are 0, so a cached absence also stays good.
    if (attrs.getFile().lastModified()==attrs.getLastModified())
      return true;
    else
      return false;
  }

  //-------------------------------------
  
  public Object miss(Object pPath)
  {
    String strPath = (String)pPath;
    File file = new File(strPath);
    // A missing file yields null, which addToCache refuses to store.
    if (!file.exists())
      return null;
    return new FileAttributes(file);
  }

  //-------------------------------------

  public FileAttributes getFileAttributes(String pPath)
  {
    return getFileAttributes(pPath,false);
  }
  
  //-------------------------------------

  public FileAttributes getFileAttributes(String pPath, boolean pCacheNonExistent)
  {
    try
      {
	FileAttributes attrs=(FileAttributes)get(pPath);

	// With pCacheNonExistent a missing path is cached with all flags false and time 0, so repeat
	// lookups skip the filesystem.
	if ((attrs==null)&&(pCacheNonExistent))
	  {
	    attrs=new FileAttributes(new File(pPath));
	    addToCache(pPath,attrs);
	  }

	return attrs;
      }
    catch (ItemNotFoundException exc)
      {
	// A lookup that finds no item is reported to callers as null, the same as a missing file.
	return null;
      }
  }

  //-------------------------------------

  /**
   * The cached value is a FileAttributes, which is itself the cache
   * element.
   **/

  protected LRULLElement createCacheElement(Object iKey, Object iValue)
  {
    // Values put in this cache must be FileAttributes, since each one is used directly as its own
    // element.
    return (LRULLElement)iValue;
  }

  //-------------------------------------

}  // FileAttributesCache
