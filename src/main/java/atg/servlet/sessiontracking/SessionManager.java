package atg.servlet.sessiontracking;

/**
 * The names a session manager and the servlets around it share.
 */
public interface SessionManager
{
  /**
   * Request attribute (Boolean.TRUE) marking a request that came through an
   * admin pipeline, whose session is an admin session.
   */
  public static final String ADMIN_COOKIE_FLAG = "atg.servlet.sessiontracking.adminCookie";

  /** The name of the session id parameter in a rewritten URL (";jsessionid=...") */
  public static final String URL_SESSIONID_ARGNAME = "jsessionid";
}
