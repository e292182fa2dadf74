package atg.service.cache;

/**
 * Runs as part of a removal, so a slow implementation holds up the cache; keep work local and
 * short.
 */
public interface CacheRemovalListener
{
  public final static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/cache/CacheRemovalListener.java#2 $$Change: 768621 $";
  /**
   * This method is called to notify us that a particular key-value pair
   * is being removed from the cache.
   * 
   * An implementation should focus on completing this method call as quickly
   * as possible and should avoid synchronously calling out to non-local
   * methods.
   * 
   * @param pKey the key which was associated with the cache entry.
   * @param pValue the value which was associated with the cache entry.
   * @param pContext context information for the given rule/listener.
   *
   */
  public void notifyCachedObjectRemoved(Object pKey, Object pValue, Object pContext);
}
