/*
 * Holds the session-scoped components shared by all sessions of one parent session. Wrappers call
 * incrementWrapperCount when they attach and decrementWrapperCount when they let go. When the
 * count drops to zero or below, invalidate stops and unbinds the components once and removes the
 * context from the NameContextManager. shouldFireSessionStart and sessionStartFired form a
 * two-step handshake, so only one caller fires the start event.
 */
package atg.servlet;

import atg.naming.DynamoSessionNameContext;
import atg.naming.NameContext;
import atg.nucleus.GenericContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * The root name context of a session scope: session-scoped components live
 * in it. Sessions that share a parent session share one context; each
 * session holds it through a WrappingSessionNameContext, which counts
 * itself in and out (incrementWrapperCount/decrementWrapperCount). When the
 * last session lets go, the context is invalidated: its components are
 * stopped and unbound, and it is dropped from the NameContextManager.
 */
public class SessionNameContext extends GenericContext
  implements DynamoSessionNameContext
{
  /** The id of the (parent) session this context belongs to */
  final String mSessionId;

  /** False once the context has been invalidated */
  volatile boolean mValid = true;

  /**
   * Number of sessions holding this context, guarded by this object's lock. It starts at 0, so a
   * decrement with no increment before it invalidates the context at once.
   */
  int mWrapperCount;

  /** 0: session start not fired, 1: being fired, 2: fired */
  int mSessionStartState;

  public SessionNameContext(String pSessionId)
  {
    mSessionId = pSessionId;
  }

  //-------------------------------------
  // DynamoSessionNameContext
  //-------------------------------------

  /** True for the first caller only: that one fires the session start event */
  public synchronized boolean shouldFireSessionStart()
  {
    // State 1 or 2 means another caller has already claimed or finished the firing. Check and set
    // share the lock, so exactly one caller gets true.
    if (mSessionStartState != 0)
      return false;
    mSessionStartState = 1;
    return true;
  }

  public synchronized void sessionStartFired()
  {
    mSessionStartState = 2;
  }

  public boolean isValid() { return mValid; }

  public boolean isRestored() { return false; }

  /** This context while it is valid, else null (the session gets a new one) */
  public NameContext getValidNameContext(HttpSession pSession)
  {
    return mValid ? this : null;
  }

  /** Unbinds all the session's components and forgets the context */
  public void invalidate()
  {
    // The flag is flipped under the lock so that only one of several concurrent calls reaches the
    // teardown. The teardown itself runs after the lock is released.
    synchronized (this) {
      if (!mValid)
        return;
      mValid = false;
    }
    try {
      doStopService();
    }
    catch (atg.nucleus.ServiceException exc) {
      if (isLoggingError())
        logError("Can't stop the components of " + this, exc);
    }
    // The names are copied into a list first, so that the removals don't run while the enumeration
    // from listElementNames is being walked.
    List<String> names = new ArrayList<>();
    for (Object name : Collections.list(listElementNames()))
      names.add((String) name);
    for (String name : names)
      removeElement(name);
    NameContextManager.removeSessionNameContext(mSessionId, this);
  }

  //-------------------------------------
  // the sessions holding this context
  //-------------------------------------

  public synchronized void incrementWrapperCount()
  {
    mWrapperCount++;
  }

  /** When no session holds the context any more, it is invalidated */
  public void decrementWrapperCount()
  {
    boolean last;
    synchronized (this) {
      // The decrement and test happen under the lock, but invalidate is called only after the lock
      // is released.
      last = (--mWrapperCount <= 0);
    }
    if (last)
      invalidate();
  }

  public String toString()
  {
    // For example "SessionNameContext(abc)" while valid, and "SessionNameContext(abc, invalid)"
    // after invalidate.
    return "SessionNameContext(" + mSessionId + (mValid ? ")" : ", invalid)");
  }
}
