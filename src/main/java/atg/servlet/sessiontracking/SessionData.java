/*
 * Wraps a container HttpSession, forwards every HttpSession call to it, and adds the URL-rewriting
 * flag. As a session attribute, it hears from the container through HttpSessionBindingListener:
 * binding calls the manager's sessionStarted and unbinding calls sessionEnded, so the live count
 * follows the attribute's life. GenericSessionManager.getSessionData makes and binds one per
 * session and refreshes its flag on each request.
 */
package atg.servlet.sessiontracking;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionContext;

/**
 * A session as the session manager tracks it: the container's session,
 * plus whether its client gets the session id by URL rewriting. It is kept
 * as an attribute of the container's session, so the manager counts the
 * session from when it is bound there until the container ends it.
 */
public class SessionData implements HttpSession, HttpSessionBindingListener
{
  /** The attribute of the container's session that holds its SessionData */
  public static final String SESSION_DATA_ATTRIBUTE = "atg.servlet.sessiontracking.SessionData";

  final HttpSession mSession;
  final GenericSessionManager mSessionManager;
  /**
   * Volatile because each request of the session may set it from its own thread while others read
   * it.
   */
  volatile boolean mUsingUrlRewriting;

  public SessionData(HttpSession pSession, GenericSessionManager pSessionManager) {
    mSession = pSession;
    mSessionManager = pSessionManager;
  }

  //-------------------------------------
  // property: usingUrlRewriting
  /**
   * Returns true if the client sends the session id in the URL instead of
   * a cookie, so links in pages must carry it.
   */
  public boolean isUsingUrlRewriting() { return mUsingUrlRewriting; }
  public void setUsingUrlRewriting(boolean pUsingUrlRewriting) {
    mUsingUrlRewriting = pUsingUrlRewriting;
  }

  //-------------------------------------
  // HttpSessionBindingListener: the session's life

  public void valueBound(HttpSessionBindingEvent pEvent) {
    // A SessionData built without a manager is never counted.
    if (mSessionManager != null)
      mSessionManager.sessionStarted(this);
  }

  /**
   * This also runs when the attribute is removed or replaced, not only when the session ends, and
   * the count drops then too.
   */
  public void valueUnbound(HttpSessionBindingEvent pEvent) {
    if (mSessionManager != null)
      mSessionManager.sessionEnded(this);
  }

  //-------------------------------------
  // HttpSession, by the container's session

  public long getCreationTime() { return mSession.getCreationTime(); }
  public String getId() { return mSession.getId(); }
  public long getLastAccessedTime() { return mSession.getLastAccessedTime(); }
  public ServletContext getServletContext() { return mSession.getServletContext(); }
  public void setMaxInactiveInterval(int pInterval) { mSession.setMaxInactiveInterval(pInterval); }
  public int getMaxInactiveInterval() { return mSession.getMaxInactiveInterval(); }
  @SuppressWarnings("deprecation")
  public HttpSessionContext getSessionContext() { return mSession.getSessionContext(); }
  public Object getAttribute(String pName) { return mSession.getAttribute(pName); }
  /**
   * The deprecated value methods map onto the attribute methods, so both sets of names reach the
   * same attributes.
   */
  public Object getValue(String pName) { return mSession.getAttribute(pName); }
  public Enumeration getAttributeNames() { return mSession.getAttributeNames(); }
  @SuppressWarnings("deprecation")
  public String[] getValueNames() { return mSession.getValueNames(); }
  public void setAttribute(String pName, Object pValue) { mSession.setAttribute(pName, pValue); }
  public void putValue(String pName, Object pValue) { mSession.setAttribute(pName, pValue); }
  public void removeAttribute(String pName) { mSession.removeAttribute(pName); }
  public void removeValue(String pName) { mSession.removeAttribute(pName); }
  /**
   * Invalidating the container's session unbinds this object in turn, which ends its count.
   */
  public void invalidate() { mSession.invalidate(); }
  public boolean isNew() { return mSession.isNew(); }

  @Override
  public String toString() { return "SessionData[" + mSession.getId() + "]"; }
}
