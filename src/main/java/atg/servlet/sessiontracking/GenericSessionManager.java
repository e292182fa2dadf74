/*
 * Ties the container's HTTP sessions to the pipeline. serviceSessionRequest runs for each request
 * and fills its SessionRequestBuilderImpl, deciding whether that builder may create a session. The
 * builder later calls getSessionData, which binds one SessionData to each container session; that
 * binding calls sessionStarted and sessionEnded, keeping the live count that the limit check
 * reads. As a ScopeManager, it supplies the session's name context as the root of the session
 * scope and caches it in the request's resolve helper.
 */
package atg.servlet.sessiontracking;

import atg.naming.NameContext;
import atg.nucleus.GenericContext;
import atg.nucleus.ResolveNameHelper;
import atg.nucleus.ScopeManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.NameContextManager;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The session manager over the container's sessions. For each request it
 * fills in the session request (SessionRequestBuilderImpl) through which
 * the request finds its session: the container's session wrapped in a
 * SessionData that knows whether the client follows the session by URL
 * rewriting. It counts the live sessions and refuses new ones beyond
 * maxSessions, and puts the id of each new session in the session
 * confirmation number cache.
 * <p>
 * It is also the manager of the "session" scope: the root context of a
 * request in that scope is its session's name context. As a name context
 * it finds the session name contexts by parent session id, for sessions
 * whose container can't be trusted to serialize them with the session
 * (attributeSerializationBug).
 */
public class GenericSessionManager
  extends GenericContext
  implements SessionManagerService, ScopeManager
{
  public GenericSessionManager() {
    super(ConcurrencyModel.CONCURRENT);
  }

  //-------------------------------------
  // property: sessionTrackingActive
  boolean mSessionTrackingActive = true;

  public void setSessionTrackingActive(boolean pActive) { mSessionTrackingActive = pActive; }
  public boolean isSessionTrackingActive() { return mSessionTrackingActive; }

  //-------------------------------------
  // property: maxSessions (0: no limit)
  int mMaxSessions;

  /**
   * Zero or a negative value disables the limit, because the check in serviceSessionRequest
   * applies only when maxSessions is above zero.
   */
  public void setMaxSessions(int pMaxSessions) { mMaxSessions = pMaxSessions; }

  //-------------------------------------
  // property: sessionCount
  final AtomicInteger mSessionCount = new AtomicInteger();

  /** Returns the number of live sessions */
  public int getSessionCount() { return mSessionCount.get(); }

  //-------------------------------------
  // property: useSessionTrackingCookie
  boolean mUseSessionTrackingCookie;

  /**
   * If true, the parent session is shared between web applications by a
   * session tracking cookie of its own.
   */
  public void setUseSessionTrackingCookie(boolean pUse) { mUseSessionTrackingCookie = pUse; }
  public boolean isUseSessionTrackingCookie() { return mUseSessionTrackingCookie; }

  //-------------------------------------
  // property: attributeSerializationBug
  boolean mAttributeSerializationBug;

  /**
   * If true, session name contexts don't survive the container's session
   * serialization and are also kept here by parent session id.
   */
  public void setAttributeSerializationBug(boolean pBug) { mAttributeSerializationBug = pBug; }
  public boolean getAttributeSerializationBug() { return mAttributeSerializationBug; }

  //-------------------------------------
  // property: sessionConfirmationNumberCache
  SessionConfirmationNumberCache mSessionConfirmationNumberCache;

  public void setSessionConfirmationNumberCache(SessionConfirmationNumberCache pCache) {
    mSessionConfirmationNumberCache = pCache;
  }

  /**
   * Returns the element bound here, else the live session name context of
   * the parent session id pName.
   */
  @Override
  public Object getElement(String pName) {
    // Elements bound here take precedence; only a missing name falls back to the session name
    // context looked up by that name.
    Object element = super.getElement(pName);
    return (element != null) ? element : NameContextManager.getSessionNameContext(pName);
  }

  //-------------------------------------
  // SessionManagerService

  public void serviceSessionRequest(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse,
                                    SessionRequestBuilderImpl pSessionRequest,
                                    boolean pCreate)
    throws IOException, ServletException, SessionLimitReachedException
  {
    HttpServletRequest request = pRequest.getRequest();
    // Only a request without a session can need a new one, so a request that has a session is
    // never stopped by the limit or by a committed response.
    boolean hasSession = request.getSession(false) != null;
    // Example: with maxSessions 500 and 500 live sessions, a request with no session that may
    // create one gets a builder that cannot create, then the exception. A request that already has
    // a session passes.
    if (!hasSession && pCreate && mMaxSessions > 0 && getSessionCount() >= mMaxSessions) {
      pSessionRequest.fill(this, request, false);
      throw new SessionLimitReachedException("session limit of " + mMaxSessions +
                                             " reached; no session for " +
                                             request.getRequestURI());
    }
    // A new session's id must go out with the response, which can't happen once the response is
    // committed. Creation is therefore turned off for the builder, and a caller that asked for
    // creation still gets a filled builder, then a ServletException.
    boolean committed = !hasSession && pResponse.isCommitted();
    pSessionRequest.fill(this, request, pCreate && !committed);
    if (pCreate && committed)
      throw new ServletException("the response is committed: a new session's id can't be sent");
  }

  /**
   * Returns the SessionData of the request's session, making the session
   * if pCreate is true and there is none; null if there is none.
   */
  SessionData getSessionData(HttpServletRequest pRequest, boolean pCreate) {
    // With pCreate false no session is made, and the method returns null when the request has
    // none.
    HttpSession session = pRequest.getSession(pCreate);
    if (session == null)
      return null;
    SessionData data;
    // Locking the session makes concurrent requests of one session share a single SessionData.
    // Binding it is what starts the session's count through valueBound.
    synchronized (session) {
      data = (SessionData)session.getAttribute(SessionData.SESSION_DATA_ATTRIBUTE);
      if (data == null) {
        data = new SessionData(session, this);
        session.setAttribute(SessionData.SESSION_DATA_ATTRIBUTE, data);
      }
    }
    // A client that sends the session id only in the URL gets it in links
    if (pRequest.isRequestedSessionIdValid())
      data.setUsingUrlRewriting(pRequest.isRequestedSessionIdFromURL() &&
                                !pRequest.isRequestedSessionIdFromCookie());
    return data;
  }

  /** Called when a session starts being tracked */
  void sessionStarted(SessionData pSession) {
    // The count rises each time a SessionData is bound. It therefore counts sessions reached
    // through getSessionData, not every container session, and the new id goes into the
    // confirmation cache when one is set.
    int count = mSessionCount.incrementAndGet();
    if (mSessionConfirmationNumberCache != null)
      mSessionConfirmationNumberCache.addToCache(pSession.getId());
    if (isLoggingDebug())
      logDebug("session " + pSession.getId() + " started; " + count + " sessions");
  }

  /** Called when a tracked session ends */
  void sessionEnded(SessionData pSession) {
    // Runs when the SessionData is unbound, such as when the container invalidates the session.
    int count = mSessionCount.decrementAndGet();
    if (isLoggingDebug())
      logDebug("session ended; " + count + " sessions");
  }

  //-------------------------------------
  // ScopeManager: the session scope

  public String getManagedScopeName() {
    return "session";
  }

  /**
   * Returns the name context of the request's session, making the session
   * if needed.
   */
  public NameContext getRootContextForRequest(DynamoHttpServletRequest pRequest) {
    // The first lookup in a request stores the session context in the helper, so later lookups in
    // that request skip the session. Without a helper, every call looks it up again.
    ResolveNameHelper helper = pRequest.getResolveNameHelper();
    NameContext context = (helper == null) ? null :
      helper.getCachedRootContextForScope(getManagedScopeName());
    HttpSession session;
    // Asking for the root context makes a session if the request has none; the context stays null
    // if no session can be had.
    if (context == null && (session = pRequest.getSession(true)) != null) {
      context = ServletUtil.getSessionNameContext(pRequest, session, getNucleus());
      if (helper != null && context != null)
        helper.cacheScopeRootContext(getManagedScopeName(), context);
    }
    return context;
  }

  /**
   * Session components may refer to global and session components.
   */
  public boolean canReferenceOtherScope(ScopeManager pOtherScope) {
    // Any other scope, request scope included, is refused.
    String scope = pOtherScope.getManagedScopeName();
    return "global".equals(scope) || "session".equals(scope);
  }

  public boolean isInheritsEffectiveScope() {
    return false;
  }
}
