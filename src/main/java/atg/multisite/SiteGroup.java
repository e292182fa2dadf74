/*
 * Holds a site group's id, the ids of its sites and the ids of the shareable types they share.
 * SiteGroupStorageAdapter builds it and SiteGroupManager queries it.
 */
package atg.multisite;

import java.util.Collection;
import java.util.Set;

/**
 * A group of sites that share the things of its shareable types (a shopping cart, say).
 */
public class SiteGroup {

  private String mId;
  private Set<String> mSiteIds;
  private Set<String> mShareableTypeIds;

  /**
   * @param pId the id of the group
   * @param pSiteIds the ids of its sites
   * @param pShareableTypeIds the ids of the shareable types its sites share
   */
  public SiteGroup(String pId, Set<String> pSiteIds, Set<String> pShareableTypeIds) {
    mId = pId;
    // The sets are stored as given, so later changes to them by the caller show up in this group.
    mSiteIds = pSiteIds;
    mShareableTypeIds = pShareableTypeIds;
  }

  /** @return the id of the group */
  public String getId() {
    return mId;
  }

  /** @return the ids of the group's sites */
  public Collection<String> getSiteIds() {
    return mSiteIds;
  }

  /** @return true if the group's sites share the shareable type pShareableTypeId */
  public boolean isSharing(String pShareableTypeId) {
    // Sharing is per type id: the answer is true only for ids in the shareable type set.
    return mShareableTypeIds.contains(pShareableTypeId);
  }

  @Override
  public String toString() {
    return "site group " + mId + " " + mSiteIds + " sharing " + mShareableTypeIds;
  }
}
