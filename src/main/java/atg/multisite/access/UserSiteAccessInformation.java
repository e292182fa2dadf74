package atg.multisite.access;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility wrapper class which contains site access information for a user.
 *
 *
 */

public class UserSiteAccessInformation extends SiteAccessInformation  {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/multisite/access/UserSiteAccessInformation.java#2 $$Change: 791340 $";

  private static final String FULL_ACCESS = "FULL";
  private static final String READ_ONLY = "READ-ONLY";
  private static final String DENIED = "DENIED";

  /**
   * Returns the total number of sites in the site access map.
   *
   */
  public int getSiteCount() {
    // Counts every key whatever its access level. The all-sites checks below compare their
    // filtered counts against this total.
    Set<String> totalNumberOfKeys = getSiteAccessMap().getKeys();

    return totalNumberOfKeys.size();
  }

  /**
   * Returns the total number of site groups in the site group access map.
   *
   */
  public int getSiteGroupCount() {
    Map<String, String> totalNumberOfKeys = getSiteAccessMap().getSiteGroupAccessMap();

    return totalNumberOfKeys.size();
  }

  /**
   * Returns a set of site group IDs that match the access level passed.
   *
   */
  public Set<String> getSiteGroupsByAccessLevel(String pAccessLevel) {
    Set<String> accessLevelSet = new HashSet<>();
    // A null level matches nothing, because equalsIgnoreCase(null) is false, so the result is then
    // an empty set.
    Map<String, String> siteGroupMap = getSiteAccessMap().getSiteGroupAccessMap();

    for (String siteGroupId : siteGroupMap.keySet()) {
      String accessLevel = siteGroupMap.get(siteGroupId);

      // Matching ignores case, so "full" and "Full" both select FULL groups.
      if (accessLevel.equalsIgnoreCase(pAccessLevel)) {
        accessLevelSet.add(siteGroupId);
      }

    }

    return accessLevelSet;
  }

  /**
   * Returns a set of Site Group IDs for all Full Access site groups available.
   *
   */
  public Set<String> getAllFullAccessSiteGroups() {
    return getSiteGroupsByAccessLevel(FULL_ACCESS);
  }

  /**
   * Returns a set of Site Group IDs for all Read Only site groups available.
   * This method excludes all Full Access site groups.
   *
   */
  public Set<String> getAllReadOnlySiteGroups() {
    return getSiteGroupsByAccessLevel(READ_ONLY);
  }

  /**
   * Returns a set of Site Group IDs for all site groups the user does not have access to.
   *
   */
  public Set<String> getAllDeniedAccessSiteGroups() {
    return getSiteGroupsByAccessLevel(DENIED);
  }

  /**
   * Returns a set of site IDs for all sites the user has Read Only or Full Access to.
   *
   */
  public Set<String> getReadOnlyAndFullAccessSites() {
    // A set union, so a site that appears under both levels is counted once.
    Set<String> allViewableSites = new HashSet<>();
    allViewableSites.addAll(getAllReadOnlyAccessSites());
    allViewableSites.addAll(getAllFullAccessSites());

    return allViewableSites;
  }


  /**
   * Returns a SiteAccessSet for all sites matching the access level passed.
   *
   */
  protected SiteAccessSet getSiteAccessSetByAccessLevel(String pAccessLevel) {
    try {
      SiteAccessSet accessLevelSet = new SiteAccessSet();
      // Any exception during the lookup falls through to an empty set. Callers therefore cannot
      // tell a failed lookup from a level that has no sites.
      SiteAccessMap reorderedSites = getSiteAccessMap().duplicateAndReorderMapByAccessLevel();
      accessLevelSet = reorderedSites.getSiteEntries(pAccessLevel);

      return accessLevelSet;

    } catch (Exception e) {
      // fall through to an empty set
    }
    return new SiteAccessSet();
  }

  /**
   * Returns a set of siteIds based on the access level passed.
   * if no sites are found, an empty set will be returned.
   *
   */
  public Set<String> getSitesByAccessLevel(String pAccessLevel) {
    return getSiteAccessSetByAccessLevel(pAccessLevel).getUniqueSiteIds();
  }

  /**
   * Returns a set of all the siteIds this user has ReadOnly access to.
   *
   */
  public Set<String> getAllReadOnlyAccessSites() {
    return getSitesByAccessLevel(READ_ONLY);
  }

  /**
   * Returns a set of all the siteIds this user has FullAccess access to.
   *
   */
  public Set<String> getAllFullAccessSites() {
    return getSitesByAccessLevel(FULL_ACCESS);
  }

  /**
   * Returns a set of all the siteIds this user has no access to.
   *
   */
  public Set<String> getAllDeniedAccessSites() {
    return getSitesByAccessLevel(DENIED);
  }


  /**
   * Returns the access level for a site - if the site 
   * is available to the user.  If it is not available
   * then null is returned.
   *
   */
  public String getSiteAccessLevel(String pSiteId) {

    String accessLevel = null;
    // If the site has several entries, whichever one the loop visits last decides the result. With
    // no entries the level stays null.
    SiteAccessSet siteEntriesBySiteId = getSiteAccessMap().getSiteEntries(pSiteId);

    for(SiteAccess siteAccess : siteEntriesBySiteId.getSiteAccessSet()) {
      accessLevel = siteAccess.getAccessLevel();
    }

    return accessLevel;
  }


  /**
   * Checks to see if there are any full access sites in the passed in set of site IDs.
   *
   */
  public boolean hasFullAccessToAnySitesIn(Set<String> pSiteIds) {
    return hasAccessLevelToAnySitesIn(pSiteIds, FULL_ACCESS);
  }

  /**
   * Checks to see if there are any Read Only sites in the passed in set of site IDs.
   *
   */
  public boolean hasReadOnlyAccessToAnySitesIn(Set<String> pSiteIds) {
    return hasAccessLevelToAnySitesIn(pSiteIds, READ_ONLY);
  }

  /**
   * Checks to see if there are any Denied sites in the passed in set of site IDs.
   *
   */
  public boolean hasDeniedAccessToAnySitesIn(Set<String> pSiteIds) {
    return hasAccessLevelToAnySitesIn(pSiteIds, DENIED);
  }

  /**
   * Checks to see if there are any matching access levels to any sites in the passed in set.
   *
   */
  public boolean hasAccessLevelToAnySitesIn(Set<String> pSiteIds, String pAccessLevel) {
    boolean hasAccessLevel = false;

    // An unrecognised or null level, or a null set, gives false without any lookup. An empty set
    // also gives false.
    if (isValidAccessLevel(pAccessLevel) && pSiteIds != null) {
      for(String siteId : pSiteIds) {
        String siteAccessLevel = getSiteAccessLevel(siteId);

        // Sites with no entry are skipped, not treated as denied.
        if (siteAccessLevel != null) {
          if (siteAccessLevel.equalsIgnoreCase(pAccessLevel)) {
            hasAccessLevel = true;
          }
        }

      }
    }

    return hasAccessLevel;
  }

  /**
   * Checks to see if any part of the passed in set has either read only or full access.
   *
   */
  public boolean hasAnyViewableSitesIn(Set<String> pSiteIds) {

    return (hasFullAccessToAnySitesIn(pSiteIds) || hasReadOnlyAccessToAnySitesIn(pSiteIds));
  }



  /**
   * Checks to see if the site ID is set for full access.
   *
   */
  public boolean isFullAccessSite(String pSiteId) {

    boolean isFullAccess = false;

    // A null id returns false without a lookup. The read-only and denied checks below follow the
    // same rule.
    if (pSiteId != null) {
      String accessLevel = getSiteAccessLevel(pSiteId);

      if (accessLevel != null) {
        if (accessLevel.equalsIgnoreCase(FULL_ACCESS)) {
          isFullAccess = true;
        }
      }

    }
    return isFullAccess;
  }


  /**
   * Checks to see if the site ID is set for read only access.
   *
   */
  public boolean isReadOnlyAccessSite(String pSiteId) {

    boolean isReadOnly = false;

    if (pSiteId != null) {
      String accessLevel = getSiteAccessLevel(pSiteId);

      if (accessLevel != null) {

        if (accessLevel.equalsIgnoreCase(READ_ONLY)) {
          isReadOnly = true;
        }
      }
    }

    return isReadOnly;
  }


  /**
   * Checks to see if the site ID is set for a denied access level.
   *
   */
  public boolean isDeniedAccessSite(String pSiteId) {
    boolean isDeniedAccess = false;

    if (pSiteId != null) {
      String accessLevel = getSiteAccessLevel(pSiteId);

      if (accessLevel != null) {

        if (accessLevel.equalsIgnoreCase(DENIED)) {
          isDeniedAccess = true;
        }
      }
    }

    return isDeniedAccess;
  }


  /**
   * Checks to see if the site is visible by the user.
   *
   */
  public boolean isSiteVisible(String pSiteId) {
    return (isReadOnlyAccessSite(pSiteId) || isFullAccessSite(pSiteId));
  }

  /**
   * Checks to see if the user has either full access or read only access to all sites.
   *
   */
  public boolean areAllSitesVisible() {
    // With no sites at all this returns false rather than a vacuous true. For example, 4 sites of
    // which 3 are read-only or full gives 3 != 4, so false.
    if (getSiteCount() > 0) {
      if (getReadOnlyAndFullAccessSites().size() == getSiteCount()) {
        return true;

      }
    }

    return false;
  }


  /**
   * Checks to see if the user has full access to all sites.
   *
   */
  public boolean areAllSitesFullAccess() {
    // Again false when the map is empty. One read-only or denied site is enough to make this
    // false.
    if (getSiteCount() > 0) {
      if (getAllFullAccessSites().size() == getSiteCount()) {
        return true;

      }
    }

    return false;
  }


  /**
   * Checks to see if all the site groups have either full access or read only.
   * Will return false if this user has any access level set to denied for at least one site group.
   *
   */
  public boolean areAllSiteGroupsVisible() {
    // Each group maps to a single level, so the two counts cannot overlap. For example, 5 groups
    // with 2 full and 3 read-only gives 2 + 3 = 5, so true.
    int totalVisibleSites = getAllFullAccessSiteGroups().size()  +
                            getAllReadOnlySiteGroups().size();

    if (getSiteGroupCount() > 0) {
      if (totalVisibleSites == getSiteGroupCount()) {
        return true;
      }

    }

    return false;
  }


  /**
   * Checks to see if all the site groups have full access level set.
   *
   */
  public boolean areAllSiteGroupsFullAccess() {
    if (getSiteGroupCount() > 0) {
      if (getAllFullAccessSiteGroups().size() == getSiteGroupCount()) {
        return true;

      }
    }

    return false;
  }

  /**
   * Checks if the access level passed in is a valid access level.
   *
   */
  public boolean isValidAccessLevel(String pAccessLevel) {
    boolean isValid = false;

    // Case is ignored and null is never valid. Any other text, such as a misspelled level, is
    // rejected.
    if ((pAccessLevel != null) && (pAccessLevel.equalsIgnoreCase(DENIED) ||
                                   pAccessLevel.equalsIgnoreCase(FULL_ACCESS) ||
                                   pAccessLevel.equalsIgnoreCase(READ_ONLY))) {
                                      isValid = true;
                                    }


    return isValid;
  }
}
