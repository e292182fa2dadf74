/*
 * Finds the sites that share a shareable type with a given site. It reads the site's groups from
 * SiteGroupStorageAdapter and merges the site ids of the groups that share that type.
 */
package atg.multisite;

import atg.nucleus.GenericService;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Answers which sites share things with a site, through the site groups.
 */
public class SiteGroupManager extends GenericService {

  //-------------------------------------
  // property: siteGroupStorageAdapter
  SiteGroupStorageAdapter mSiteGroupStorageAdapter;
  /** Reads the site groups */
  public SiteGroupStorageAdapter getSiteGroupStorageAdapter() { return mSiteGroupStorageAdapter; }
  public void setSiteGroupStorageAdapter(SiteGroupStorageAdapter pAdapter) { mSiteGroupStorageAdapter = pAdapter; }

  /**
   * @return the ids of the other sites of the groups of site pSiteId that share the shareable
   * type pShareableTypeId, in group order; empty if there are none or pSiteId is null
   */
  public Collection<String> getOtherSharingSiteIds(String pSiteId, String pShareableTypeId) {
    // The LinkedHashSet keeps the group order and lists a site that is in several matching groups
    // only once.
    Set<String> siteIds = new LinkedHashSet<String>();
    // A null site id or a failed read leaves groups null, which yields an empty result.
    Collection<SiteGroup> groups = (pSiteId == null) ? null : mSiteGroupStorageAdapter.getSiteGroupsBySiteId(pSiteId);
    if (groups != null) {
      for (SiteGroup group : groups) {
        if (group.isSharing(pShareableTypeId))
          siteIds.addAll(group.getSiteIds());
      }
    }
    // The site belongs to each of its own groups, so it is removed at the end. Example: groups
    // {a,b} and {a,c}, both sharing the type, give [b, c] for site a.
    siteIds.remove(pSiteId);
    return siteIds;
  }
}
