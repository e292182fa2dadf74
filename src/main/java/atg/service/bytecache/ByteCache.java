package atg.service.bytecache;

/**
 * This interface defines a byte array cache.  Cache features can include
 * a maximum capacity check, security checks, etc.  This interface defines
 * a basic cache interface that accepts a binary payload associated with
 * a string key.
 *
 */

public interface ByteCache
{
  /**
   * putEntry may refuse an entry, so getEntry can return null even for a key that was just
   * offered. Callers must be able to rebuild the data.
   */
  public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/bytecache/ByteCache.java#2 $$Change: 768621 $";
  
  /**
   * Returns the cache entry associated with the specified byte cache item.
   */
  ByteCacheEntry getEntry(String pKey);
  
  /** 
   * This method attempts to store the given entry in the cache.  This operation
   * may not succeed. For instance, if a maximum capacity condition exists, the
   * cache may reject the object.
   * 
   * Returns true if the objects was accepted by the implementation and can 
   * be accessed in the future via getEntry or returns false if it was not.
   */
  boolean putEntry(String pKey, ByteCacheEntry pEntry);

  /**
   * Omit all cache entries immediately
   */
  void flush();
}
