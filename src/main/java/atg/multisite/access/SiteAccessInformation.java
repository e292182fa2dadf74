/*
 * Wraps one SiteAccessMap that is created empty with the object and returned by reference, so
 * callers fill it in place.
 */
package atg.multisite.access;

/**
 * Holds the site access map of a user.
 */
public class SiteAccessInformation {

  private SiteAccessMap mSiteAccessMap = new SiteAccessMap();

  /** @return the user's site accesses */
  public SiteAccessMap getSiteAccessMap() {
    return mSiteAccessMap;
  }
}
