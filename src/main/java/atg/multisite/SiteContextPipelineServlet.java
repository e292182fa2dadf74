/*
 * Chooses a site for each request and makes its context the thread's current one while the rest of
 * the pipeline runs. The id comes from the siteId parameter, else the session's last visited site,
 * else defaultSiteId, and is looked up through siteStorageAdapter. A request with no matching site
 * is passed on with no context. When a SiteSessionManager resolves, the context comes from
 * enterSite, which also records the visit. The context is pushed on SiteContextManager before
 * passRequest and popped afterwards.
 */
package atg.multisite;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * Sets the site context of each request for the rest of the pipeline. The site is the one
 * named by the request parameter siteId, else the site of the session's
 * previous request, else defaultSiteId; a request with no known site runs in none.
 */
public class SiteContextPipelineServlet extends InsertableServletImpl {

  //-------------------------------------
  // property: siteStorageAdapter
  RepositorySiteStorageAdapter mSiteStorageAdapter;
  /** Gives the sites by id */
  public RepositorySiteStorageAdapter getSiteStorageAdapter() { return mSiteStorageAdapter; }
  public void setSiteStorageAdapter(RepositorySiteStorageAdapter pAdapter) { mSiteStorageAdapter = pAdapter; }

  //-------------------------------------
  // property: siteSessionManagerPath
  String mSiteSessionManagerPath = "/atg/multisite/SiteSessionManager";
  /** The path of the session-scoped SiteSessionManager */
  public String getSiteSessionManagerPath() { return mSiteSessionManagerPath; }
  public void setSiteSessionManagerPath(String pPath) { mSiteSessionManagerPath = pPath; }

  /** The request parameter naming the site */
  String mSiteParameterName = "siteId";

  //-------------------------------------
  // property: defaultSiteId
  String mDefaultSiteId;
  /** The site of a request that names none, in a session that entered none */
  public String getDefaultSiteId() { return mDefaultSiteId; }
  public void setDefaultSiteId(String pDefaultSiteId) { mDefaultSiteId = pDefaultSiteId; }

  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    // The manager may resolve to null; every later step checks for that.
    SiteSessionManager manager = (SiteSessionManager) pRequest.resolveName(mSiteSessionManagerPath);
    String siteId = pRequest.getParameter(mSiteParameterName);
    // The parameter wins: with siteId=a in the request and site b visited last, site a is used.
    if (siteId == null && manager != null && manager.getLastVisitedSite() != null)
      siteId = manager.getLastVisitedSite().getId();
    if (siteId == null)
      siteId = mDefaultSiteId;
    // A missing adapter or an unknown id gives no site, the same as having no id at all.
    Site site = (siteId == null || mSiteStorageAdapter == null) ? null : mSiteStorageAdapter.getSite(siteId);
    if (site == null) {
      vlogDebug("No site {0} for the request", siteId);
      passRequest(pRequest, pResponse);
      return;
    }
    // getSession(false) creates no session; with none, enterSite is given a null HTTP session id.
    HttpSession session = pRequest.getSession(false);
    SiteContext context;
    // Unlike enterSite, which stores the previously visited site, this branch stores the current
    // site as the last visited one.
    if (manager == null) {
      // without a session there is no site session, nor a site it came from
      context = new SiteContext(site, null);
      context.setAttribute(SiteSessionManager.LAST_VISITED_SITE, site);
    }
    else
      context = manager.enterSite(site, session == null ? null : session.getId());
    SiteContextManager.pushSiteContext(context);
    try {
      passRequest(pRequest, pResponse);
    }
    finally {
      // Popping in finally keeps the stack balanced even when a later servlet throws, so the
      // thread's next request starts with no leftover context.
      SiteContextManager.popSiteContext();
    }
  }
}
