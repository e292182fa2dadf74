package atg.naming;

import javax.servlet.http.HttpSession;

/** This naming context can be partitioned by servlet sessions.
 *  Thus a copy of it is made for every servlet session. */
public interface DynamoSessionNameContext {
  /**
   * Callers check shouldFireSessionStart before firing a session start event, then call
   * sessionStartFired when that processing ends. getValidNameContext returns this context while it
   * is valid, otherwise a reset, clean one.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/naming/DynamoSessionNameContext.java#2 $$Change: 768621 $";


  /** If this method returns true, then the callee is allowed to fire
   *  off a session start event.
   */

  public boolean shouldFireSessionStart();

  /** Called after session start event has fired. Note, that another valid
   * name context may exist afterwards -- we're just saying that we've completed
   * processing things in regards to the session start new name context.
   */
  public void sessionStartFired();

  /** Returns true if SessionContext is valid, i.e. hasn't been reset */
  public boolean isValid();

  /** Returns true if SessionContext is being restored */
  public boolean isRestored();

  /** Gets another copy of this object that can be used as a clean
   * name context for the servlet session. If the current context is still
   * valid, then you'll get this. Otherwise, the the service will reset and
   * make another, clean nameContext for you */
  public NameContext getValidNameContext(HttpSession session);

  /** Clears out all session name context */
  public void invalidate();
}
