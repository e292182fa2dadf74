/*
 * A serializable holder of one parent session id. It travels with the session through
 * serialization, so the shared name context can be found again by that id.
 */
package atg.servlet;

import java.io.Serializable;

/**
 * Kept in a session (under ServletUtil.SESSION_RESTORED_MARKER) so that,
 * once the session has been serialized and restored, the session name
 * context can be looked up again by the id of the parent session it
 * belonged to.
 */
public class SessionRestoredMarker implements Serializable
{
  /** The id of the parent session whose name context the session used */
  String mParentId;

  public SessionRestoredMarker(String pParentId)
  {
    mParentId = pParentId;
  }
}
