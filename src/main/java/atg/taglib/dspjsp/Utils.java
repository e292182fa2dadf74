/*
 * Static helpers the tags share, here the mapping from scope names to PageContext scope constants.
 */
package atg.taglib.dspjsp;

import javax.servlet.jsp.PageContext;

/**
 * Helpers shared by the tags.
 */
public class Utils
{
  /**
   * Returns the PageContext scope named by pScope: "page", "request",
   * "session" or "application" (in any case); PAGE_SCOPE for null.
   * @exception IllegalArgumentException for any other name
   */
  public static int getScopeFromString(String pScope)
  {
    // Matching ignores case, so "Session" gives SESSION_SCOPE, and a missing attribute (null)
    // means page scope.
    if (pScope == null || "page".equalsIgnoreCase(pScope))
      return PageContext.PAGE_SCOPE;
    if ("request".equalsIgnoreCase(pScope))
      return PageContext.REQUEST_SCOPE;
    if ("session".equalsIgnoreCase(pScope))
      return PageContext.SESSION_SCOPE;
    if ("application".equalsIgnoreCase(pScope))
      return PageContext.APPLICATION_SCOPE;
    throw new IllegalArgumentException("Unknown scope \"" + pScope +
                                       "\": use page, request, session or application");
  }
}
