/*
 * Tracks, for one session, a SiteSession per site id and the site of the session's last request.
 * SiteContextPipelineServlet calls enterSite for every request that has a site. endSiteSession
 * drops a site session, so the next enterSite for that site starts a new one. All three methods
 * synchronize on the manager, so concurrent requests of one session update the map and the last
 * visited site one at a time.
 */
package atg.multisite;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

/**
 * The site sessions of one HTTP session (a session-scoped component): one per site the
 * visitor entered. Entering a site gives the request its site context; the first entry
 * into a site starts its site session and marks the context to fire the start event
 * (attribute {@link #FIRE_SITE_SESSION_START_EVENT}). The context also tells the site
 * of the previous request of the session (attribute {@link #LAST_VISITED_SITE}).
 */
public class SiteSessionManager extends GenericService {

  /** Context attribute: Boolean.TRUE while the start event of a new site session is due */
  public static final String FIRE_SITE_SESSION_START_EVENT = "atg.multisite.FireSiteSessionStartEvent";

  /** Context attribute: the Site of the session's previous request, or null */
  public static final String LAST_VISITED_SITE = "lastVisitedSite";

  /** The site sessions by site id */
  Map<String, SiteSession> mSiteSessions = new HashMap<String, SiteSession>();

  /** The site of the previous request of the session */
  Site mLastVisitedSite;

  /**
   * @return the site of the session's previous request, or null
   */
  public synchronized Site getLastVisitedSite() {
    return mLastVisitedSite;
  }

  /**
   * Enters pSite for a request of this session: starts the site session on the first
   * entry, and returns the request's site context.
   * @param pSite the site of the request
   * @param pHttpSessionId the id of the HTTP session
   */
  public synchronized SiteContext enterSite(Site pSite, String pHttpSessionId) {
    SiteSession session = mSiteSessions.get(pSite.getId());
    // No entry means either the first visit to the site or the first visit since endSiteSession;
    // in both cases a new session starts.
    boolean started = session == null;
    if (started) {
      session = new SiteSession(pSite, this);
      // The referring site is the one visited before this entry, or null on the session's first
      // request.
      session.setReferringSite(mLastVisitedSite);
      session.setHttpSessionId(pHttpSessionId);
      mSiteSessions.put(pSite.getId(), session);
      vlogDebug("Started site session {0}", session);
    }
    session.setLastAccessTime(System.currentTimeMillis());
    SiteContext context = new SiteContext(pSite, session);
    // Example: the first request to site a gets TRUE, and the next request to a gets FALSE.
    context.setAttribute(FIRE_SITE_SESSION_START_EVENT, Boolean.valueOf(started));
    // The attribute takes the previous site before the field is overwritten, so these two lines
    // must stay in this order.
    context.setAttribute(LAST_VISITED_SITE, mLastVisitedSite);
    mLastVisitedSite = pSite;
    return context;
  }

  /**
   * Ends pSiteSession: the next entry into its site starts a new one.
   */
  public synchronized void endSiteSession(SiteSession pSiteSession) {
    // The two-argument remove drops the entry only while it still maps to pSiteSession, so ending
    // an old session leaves a newer one for the same site in place.
    mSiteSessions.remove(pSiteSession.getSite().getId(), pSiteSession);
    vlogDebug("Ended site session {0}", pSiteSession);
  }
}
