/*
 * Serializable bean carrying the id of the site a site session starts on and the id of the
 * referring site. Both getters carry the runtime-retained @SiteId marker.
 */
package atg.multisite;

import atg.multisite.annotation.SiteId;

import java.io.Serializable;

/**
 * The message sent when a visitor starts a site session: the site entered and the site
 * the visitor came from.
 */
public class StartSiteSession implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Neither field is checked, so either may hold null or any string.
   */
  private String mSite;
  private String mReferringSite;

  /** @return the id of the site entered */
  @SiteId
  public String getSite() {
    return mSite;
  }

  public void setSite(String pSite) {
    mSite = pSite;
  }

  /** @return the id of the site the visitor came from, or null */
  @SiteId
  public String getReferringSite() {
    return mReferringSite;
  }

  public void setReferringSite(String pReferringSite) {
    mReferringSite = pReferringSite;
  }

  @Override
  public String toString() {
    return "StartSiteSession[site=" + mSite + "; referringSite=" + mReferringSite + "]";
  }
}
