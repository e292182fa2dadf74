package atg.service.bytecache;

/**
 * This interface provides the programmatic access to a byte cache entry.
 *
 */

public interface ByteCacheEntry 
{
  /**
   * getSize is the figure charged against cache capacity, so it should match the number of bytes
   * held.
   */
  public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/bytecache/ByteCacheEntry.java#2 $$Change: 768621 $";
  
  /**
   * Returns the size of the cache entry.
   */
  int getSize();

  /**
   * Returns the binary data of the cache entry.
   */
  byte[] getData();
}
