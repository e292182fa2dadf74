package atg.service.cache;

/**
 * getCacheElements must return one value per key, in key order. The size methods return -1 when
 * unknown, so callers must not add that value as a byte count.
 */
public interface CacheAdapter
{
  public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/cache/CacheAdapter.java#2 $$Change: 768621 $";
  /**
   * attempts to load cache element for the specified key.
   * 
   * throws Exception if, for any reason, the cache element can not be loaded.
   */
  public Object getCacheElement(Object pKey)
    throws java.lang.Exception;
  
  /**
   * Load cache elements in batch
   * 
   *  @return returns an array of cache elements all in the order of the specified keys
   */
  public Object[] getCacheElements(Object[] pKeys)
    throws java.lang.Exception;
  
  /**
   * attempts to compute an estimate of the size of this cache element.  
   * 
   * Returns -1 if the size can not be estimiated.
   */
  public int getCacheElementSize(Object pKey, Object pValue);

  /**
   * returns an estimate of the size of this cache element's key.  
   * 
   * Returns -1 if the size can not be estimiated.
   */
  public int getCacheKeySize(Object pKey);
  
  /**
   * signals that the given cache element is being removed from the cache.
   */
  public void removeCacheElement(Object pKey, Object pElement);
}
