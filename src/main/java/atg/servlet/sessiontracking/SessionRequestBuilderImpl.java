/*
 * Carries the manager, the container request and the creation permission from
 * serviceSessionRequest to later session lookups.
 */
package atg.servlet.sessiontracking;

import atg.servlet.HttpSessionRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The session side of one HTTP request, as the session manager fills it
 * in: the request's session is looked up (or made, if the manager allows)
 * when it is asked for. One object is kept per request object and filled
 * in again for each request.
 */
public class SessionRequestBuilderImpl implements HttpSessionRequest
{
  GenericSessionManager mSessionManager;
  HttpServletRequest mRequest;
  boolean mCreateAllowed;

  public SessionRequestBuilderImpl() {}

  /**
   * Fills this session request in for a request.
   * @param pCreateAllowed whether getSession(true) may make a new session
   */
  void fill(GenericSessionManager pSessionManager, HttpServletRequest pRequest,
            boolean pCreateAllowed) {
    // Every field is replaced on each fill, so nothing from an earlier request is left.
    mSessionManager = pSessionManager;
    mRequest = pRequest;
    mCreateAllowed = pCreateAllowed;
  }

  /**
   * Returns the request's session, making one if pCreate is true, the
   * request has none and the manager allows it; else null.
   */
  public HttpSession getSession(boolean pCreate) {
    // Before the first fill there is no request, so no session is returned.
    if (mRequest == null)
      return null;
    // Creation needs both the caller's pCreate and the manager's permission. Example: with
    // creation not allowed and pCreate true, an existing session is found but none is made.
    return mSessionManager.getSessionData(mRequest, pCreate && mCreateAllowed);
  }
}
