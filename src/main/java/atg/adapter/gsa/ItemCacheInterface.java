package atg.adapter.gsa;

/**
 * The item cache of an item descriptor, as the descriptor uses it.
 */
public interface ItemCacheInterface
{
  /** The cached item with id pId, or null; pRecacheItem marks it as just used */
  public GSAItem getItem(String pId, boolean pRecacheItem);

  /** Caches pItem under pId */
  public void putItem(String pId, GSAItem pItem);

  /** Drops all cached items */
  public void invalidate();
}
