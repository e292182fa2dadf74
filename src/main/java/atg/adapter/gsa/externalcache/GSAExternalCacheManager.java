package atg.adapter.gsa.externalcache;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;

/**
 * Gives the item descriptors of SQL repositories their adapters to an external cache.
 */
public interface GSAExternalCacheManager
{
  /** A new adapter for the items of pItemDescriptor in pRepository */
  public GSAExternalCacheAdapter getExternalCacheAdapter(GSARepository pRepository,
                                                         GSAItemDescriptor pItemDescriptor);
}
