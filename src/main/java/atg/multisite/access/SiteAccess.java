/*
 * Holds a site id and an access level string with no setters; toString prints them as id=level,
 * for example s1=FULL.
 */
package atg.multisite.access;

/**
 * The access a user has to one site: its access level ("FULL", "READ-ONLY" or "DENIED").
 */
public class SiteAccess {

  private String mSiteId;
  private String mAccessLevel;

  public SiteAccess(String pSiteId, String pAccessLevel) {
    mSiteId = pSiteId;
    mAccessLevel = pAccessLevel;
  }

  /** @return the id of the site */
  public String getSiteId() {
    return mSiteId;
  }

  /** @return the access level to the site */
  public String getAccessLevel() {
    return mAccessLevel;
  }

  @Override
  public String toString() {
    return mSiteId + "=" + mAccessLevel;
  }
}
