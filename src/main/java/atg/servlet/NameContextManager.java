/*
 * Holds one session name context per id in a static map shared by all requests.
 * ServletUtil.getSessionNameContext asks getOrCreateSessionNameContext for the context of a
 * session or its parent, so sessions naming the same id get the same context. Lookups treat an
 * invalid context as absent, and creation replaces it.
 */
package atg.servlet;

import atg.nucleus.Nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps the session name contexts (the roots of the session scopes) by the
 * id of the session, or parent session, they belong to, and sets up the
 * context of a request's session before the pipeline runs.
 */
public class NameContextManager
{
  /** Cookie holding the id of the parent session whose name context sessions share */
  public static final String SESSION_NAME_CONTEXT_COOKIE = "DYN_SESSION_CONTEXT_ID";

  /**
   * Static and concurrent: every request thread reads and replaces entries without further
   * locking.
   */
  static final Map<String, SessionNameContext> sContexts = new ConcurrentHashMap<>();

  /**
   * Makes sure the session of pRequest, if it has one, has its name
   * context. Called by the NucleusProxyServlet for every request.
   */
  public static void initializeSessionNameContext(HttpServletRequest pRequest,
                                                  HttpServletResponse pResponse,
                                                  ServletContext pContext)
  {
    HttpSession session = pRequest.getSession(false);
    if (session == null)
      return;
    // The Nucleus stored as a context attribute wins; if it is absent or of another type, the
    // global Nucleus is used.
    Object nucleus = (pContext == null) ? null : pContext.getAttribute("atg.nucleus");
    ServletUtil.getSessionNameContext
      (pRequest, session, (nucleus instanceof Nucleus) ? (Nucleus) nucleus : Nucleus.getGlobalNucleus());
  }

  /** The parent session id the client sent in the session name context cookie, or null */
  public static String getSessionNameContextIdFromCookie(HttpServletRequest pRequest)
  {
    Cookie[] cookies = pRequest.getCookies();
    if (cookies != null) {
      for (Cookie cookie : cookies)
        if (SESSION_NAME_CONTEXT_COOKIE.equals(cookie.getName()))
          return cookie.getValue();
    }
    return null;
  }

  /** The valid session name context kept for pId, or null */
  public static SessionNameContext getSessionNameContext(String pId)
  {
    SessionNameContext context = sContexts.get(pId);
    // An invalid context is reported as null but stays in the map until it is replaced or removed.
    return (context != null && context.isValid()) ? context : null;
  }

  /** The session name context for pId, made (under pNucleus) if there is none */
  static SessionNameContext getOrCreateSessionNameContext(String pId, Nucleus pNucleus)
  {
    // compute runs atomically per key, so two requests creating the same id at once get one
    // context; a null pNucleus leaves the context's Nucleus unset.
    return sContexts.compute(pId, (id, old) -> {
      if (old != null && old.isValid())
        return old;
      SessionNameContext context = new SessionNameContext(id);
      if (pNucleus != null)
        context.setNucleus(pNucleus);
      return context;
    });
  }

  static void removeSessionNameContext(String pId, SessionNameContext pContext)
  {
    // Removes the entry only if pId still maps to pContext, so a context already replaced by a
    // newer one is not dropped.
    sContexts.remove(pId, pContext);
  }
}
