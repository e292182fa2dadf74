/*
 * An insertion-ordered set of SiteAccess objects that can also list their distinct site ids.
 */
package atg.multisite.access;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of site accesses.
 */
public class SiteAccessSet {

  private Set<SiteAccess> mSiteAccessSet = new LinkedHashSet<SiteAccess>();

  /** Adds pSiteAccess to the set */
  public void add(SiteAccess pSiteAccess) {
    // SiteAccess does not override equals, so two accesses with the same site and level are both
    // kept.
    mSiteAccessSet.add(pSiteAccess);
  }

  /** @return the site accesses */
  public Set<SiteAccess> getSiteAccessSet() {
    return mSiteAccessSet;
  }

  /** @return the ids of the sites of the accesses, each once */
  public Set<String> getUniqueSiteIds() {
    Set<String> ids = new LinkedHashSet<String>();
    // A site with several accesses, such as FULL and READ-ONLY, appears once, in first-seen order.
    for (SiteAccess access : mSiteAccessSet)
      ids.add(access.getSiteId());
    return ids;
  }
}
