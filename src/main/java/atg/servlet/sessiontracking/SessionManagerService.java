package atg.servlet.sessiontracking;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A session manager as the session pipeline servlet uses it: it tells
 * whether it tracks sessions, and fills in the session request of an HTTP
 * request.
 */
public interface SessionManagerService extends SessionManager
{
  /**
   * Returns true if this manager tracks the sessions of requests.
   */
  public boolean isSessionTrackingActive();

  /**
   * Finds the session the request asks for and fills pSessionRequest in
   * with it.
   * @param pCreate whether the session request may create a session when
   *   the request has none
   * @exception SessionLimitReachedException if the request has no session
   *   and no more sessions may be made
   * @exception ServletException if the id of a new session can no longer
   *   be sent with the response; pSessionRequest is filled in anyway
   */
  public void serviceSessionRequest(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse,
                                    SessionRequestBuilderImpl pSessionRequest,
                                    boolean pCreate)
    throws IOException, ServletException, SessionLimitReachedException;
}
