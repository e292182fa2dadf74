/*
 * Bundles a site and the visitor's session in it with a mutable map of named attributes; the site
 * and session are fixed at construction.
 */
package atg.multisite;

import java.util.HashMap;
import java.util.Map;

/**
 * The site a request runs in: the site, the site session of the visitor in that site,
 * and attributes that last as long as the context.
 */
public class SiteContext {

  private Site mSite;
  private SiteSession mSiteSession;
  private Map<String, Object> mAttributes = new HashMap<String, Object>();

  /**
   * @param pSite the site
   * @param pSiteSession the visitor's site session in that site, or null
   */
  public SiteContext(Site pSite, SiteSession pSiteSession) {
    mSite = pSite;
    mSiteSession = pSiteSession;
  }

  /** @return the site */
  public Site getSite() {
    return mSite;
  }

  /** @return the visitor's site session in the site, or null */
  public SiteSession getSiteSession() {
    return mSiteSession;
  }

  /** @return the named attribute, or null */
  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  /** Sets the named attribute */
  public void setAttribute(String pName, Object pValue) {
    // A null value is stored as a mapping, and getAttribute cannot tell it apart from an absent
    // name.
    mAttributes.put(pName, pValue);
  }

  @Override
  public String toString() {
    // A null site prints as site context null.
    return "site context " + (mSite == null ? null : mSite.getId());
  }
}
