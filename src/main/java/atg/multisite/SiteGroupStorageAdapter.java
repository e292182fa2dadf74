/*
 * Reads the groups a site belongs to from the site repository with an RQL query on the siteGroup
 * item descriptor. Each item becomes a SiteGroup by splitting its comma-separated sites and
 * shareableTypes properties. A read failure is logged and returned as null, which SiteGroupManager
 * treats as no groups.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the site groups from the site repository: items of siteGroup
 * whose property "sites" lists the ids of their sites and "shareableTypes" the ids of
 * the shareable types they share, each separated by commas.
 */
public class SiteGroupStorageAdapter extends GenericService {

  //-------------------------------------
  // property: siteRepository
  Repository mSiteRepository;
  /** The repository holding the site groups */
  public Repository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  /** The item descriptor of the site groups */
  String mSiteGroupItemDescriptorName = "siteGroup";

  /**
   * @return the groups that site pSiteId belongs to; empty if none, null if they can't be read
   */
  public Collection<SiteGroup> getSiteGroupsBySiteId(String pSiteId) {
    try {
      RepositoryItem[] items = RqlStatement.parseRqlStatement("sites CONTAINS ?0")
        .executeQuery(mSiteRepository.getView(mSiteGroupItemDescriptorName), new Object[] { pSiteId });
      List<SiteGroup> groups = new ArrayList<SiteGroup>();
      // The null check covers a query that returns null instead of an empty array.
      for (int i = 0; items != null && i < items.length; i++) {
        Set<String> sites = ids(items[i].getPropertyValue("sites"));
        // Only groups whose split site list holds pSiteId exactly are kept, whatever else the
        // query returned.
        if (sites.contains(pSiteId))
          groups.add(new SiteGroup(items[i].getRepositoryId(), sites, ids(items[i].getPropertyValue("shareableTypes"))));
      }
      return groups;
    }
    catch (RepositoryException exc) {
      vlogError(exc, "Can't read the site groups of site {0}", pSiteId);
      return null;
    }
  }

  /** The ids of a comma-separated list */
  static Set<String> ids(Object pList) {
    Set<String> ids = new LinkedHashSet<String>();
    // A null property value yields an empty set.
    if (pList != null) {
      // Any value is turned into text with toString and split on commas. Example: " a, ,b,a" gives
      // [a, b]: items are trimmed, blank ones are dropped, and duplicates collapse.
      for (String id : Arrays.asList(pList.toString().split(","))) {
        if (id.trim().length() > 0)
          ids.add(id.trim());
      }
    }
    return ids;
  }
}
