/*
 * Fills a user's site access map with one site each at FULL, READ-ONLY and DENIED, plus two site
 * groups. It then checks the query methods: the sets of sites at each level, the per-site checks,
 * visibility, and the group answers, where group levels are compared ignoring case.
 */
package atg.multisite.access;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;

/** A user's access levels to sites and site groups */
public class UserSiteAccessInformationTest {

  @Test
  public void answersFullReadOnlyAndDeniedAccess() {
    UserSiteAccessInformation info = new UserSiteAccessInformation();
    SiteAccessMap map = info.getSiteAccessMap();
    map.add("a", new SiteAccess("a", "FULL"));
    map.add("b", new SiteAccess("b", "READ-ONLY"));
    map.add("c", new SiteAccess("c", "DENIED"));
    map.getSiteGroupAccessMap().put("g1", "full");
    map.getSiteGroupAccessMap().put("g2", "READ-ONLY");

    assertEquals(Set.of("a"), info.getAllFullAccessSites());
    assertEquals(Set.of("a", "b"), info.getReadOnlyAndFullAccessSites());
    assertEquals(Set.of("c"), info.getAllDeniedAccessSites());
    assertTrue(info.isFullAccessSite("a") && info.isReadOnlyAccessSite("b") && info.isDeniedAccessSite("c"));
    // A denied site and a site missing from the map both count as not visible.
    assertFalse(info.isSiteVisible("c") || info.isSiteVisible("unknown"));
    // True as soon as one site in the set can be viewed, here b.
    assertTrue(info.hasAnyViewableSitesIn(Set.of("c", "b")));
    // No site in the set holds the OWNER level.
    assertFalse(info.hasAccessLevelToAnySitesIn(Set.of("a"), "OWNER"));
    // Not every site is visible, because c is denied.
    assertFalse(info.areAllSitesVisible());
    // group levels match ignoring case
    assertEquals(Set.of("g1"), info.getAllFullAccessSiteGroups());
    // Both groups have a viewable level, but only g1 has full access.
    assertTrue(info.areAllSiteGroupsVisible());
    assertFalse(info.areAllSiteGroupsFullAccess());
  }
}
