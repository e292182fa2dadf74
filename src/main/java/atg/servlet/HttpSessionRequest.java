package atg.servlet;

import javax.servlet.http.HttpSession;

/**
 * The session side of a request: the session a session manager found for
 * it (by cookie or by URL rewriting), or created. A session manager puts one
 * into the request attribute "javax.servlet.http.session-request"; the
 * DynamoHttpServletRequest then takes its sessions from it.
 */
public interface HttpSessionRequest
{
  /**
   * Returns the request's session; with pCreate, one is created if there
   * is none, else null is returned.
   */
  public HttpSession getSession(boolean pCreate);
}
