package atg.servlet.sessiontracking;

import atg.servlet.HttpSessionRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The session side of one HTTP request, as the session manager fills it
 * in: the session id the client asked for and how it came, and the session
 * itself, which is looked up (or made) when first asked for. One object is
 * kept per request object and filled in again for each request.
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
    mSessionManager = pSessionManager;
    mRequest = pRequest;
    mCreateAllowed = pCreateAllowed;
  }

  /**
   * Returns the request's session, making one if pCreate is true, the
   * request has none and the manager allows it; else null.
   */
  public HttpSession getSession(boolean pCreate) {
    if (mRequest == null)
      return null;
    return mSessionManager.getSessionData(mRequest, pCreate && mCreateAllowed);
  }

  public String getRequestedSessionId() {
    return mRequest == null ? null : mRequest.getRequestedSessionId();
  }

  public boolean isRequestedSessionIdValid() {
    return mRequest != null && mRequest.isRequestedSessionIdValid();
  }

  public boolean isRequestedSessionIdFromCookie() {
    return mRequest != null && mRequest.isRequestedSessionIdFromCookie();
  }

  public boolean isRequestedSessionIdFromURL() {
    return mRequest != null && mRequest.isRequestedSessionIdFromURL();
  }
}
