/*
 * Renders the intervals recorded by the owning ProfilingService as HTML tables on its admin page.
 * printAdmin writes links to the "all" and "summary" views, then picks one of three renderers from
 * the request's "group" and "level" parameters. Each renderer reads the service's group map, asks
 * the service for merged group statistics through getGroupInterval and for per-name statistics
 * through getNamedInterval, and prints counts and millisecond values. appendParam and appendDelim
 * build the links by adding URL-escaped query parameters to the service's path.
 */
package atg.service.profiler;

import atg.core.net.URLUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProfilingServiceAdminServlet
  extends ServiceAdminServlet
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/profiler/ProfilingServiceAdminServlet.java#2 $$Change: 791340 $";

  public static final long serialVersionUID = CLASS_VERSION.hashCode ();

  /**
   * Request parameter names and the two "level" values that the links produce and printAdmin
   * compares against.
   */
  public static String DETAIL_LEVEL_PARAM = "level";
  public static String GROUP_PARAM = "group";
  public static String DETAIL_LEVEL_SUMMARY = "summary";
  public static String DETAIL_LEVEL_DETAILED = "all";

  private ProfilingService mProfilingService;

  /**
   * Construct a ProfilingServiceAdminServlet.
   * @param pService Service associated with this ServiceAdminServlet.
   * @param pNucleus The Nucleus.
   */
  public ProfilingServiceAdminServlet (Object pService, Nucleus pNucleus) {
    super (pService, pNucleus);
    // The cast requires the service passed in to be a ProfilingService;
    // ProfilingService.createAdminServlet passes itself.
    mProfilingService = (ProfilingService)pService;
  }

  /**
   * Get the parent ProfilingService.
   * @return ProfilingService
   */
  protected ProfilingService getProfilingService () {
    return mProfilingService;
  }

  /**
   * Print/service admin data.
   * @param pRequest Servlet request for data
   * @param pResponse Servlet response
   * @param pOut HTML output stream for writing output data
   */
  protected void printAdmin (HttpServletRequest pRequest,
                             HttpServletResponse pResponse,
                             ServletOutputStream pOut)
           throws ServletException, IOException
  {
    String detailLevelParam = pRequest.getParameter (DETAIL_LEVEL_PARAM);
    String groupParam = pRequest.getParameter (GROUP_PARAM);
    // The formatted service path is the base of every link this page writes, so the links lead
    // back to this same admin page with added parameters.
    String path = formatServiceName (pRequest.getPathInfo(), pRequest);
    StringBuilder urlShowAll = new StringBuilder (path);
    appendParam (urlShowAll, DETAIL_LEVEL_PARAM, DETAIL_LEVEL_DETAILED);
    StringBuilder urlShowSummary = new StringBuilder (path);
    appendParam (urlShowSummary, DETAIL_LEVEL_PARAM, DETAIL_LEVEL_SUMMARY);
    pOut.println ("<a href=\"" + urlShowAll.toString () + "\">Show All</a>&nbsp;&nbsp;&nbsp;&nbsp;" +
                  "<a href=\"" + urlShowSummary.toString () + "\">Show Summary</a>");
    // A group parameter wins over the level: "?level=all&group=x" prints group x with its named
    // rows. Without a group, a missing level or "summary" gives the summary table, and any other
    // level value, known or not, falls through to printAll.
    if (groupParam != null)
      printGroup (pRequest, pResponse, pOut, groupParam, detailLevelParam);
    else if (detailLevelParam == null ||
             detailLevelParam.equals (DETAIL_LEVEL_SUMMARY))
      printGroupsSummary (pRequest, pResponse, pOut);
    else
      printAll (pRequest, pResponse, pOut);
  }

  protected void printAll (HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
      throws ServletException, IOException 
  {
    ProfilingService ps = getProfilingService ();
    Map<String, Set<String>> groupMembers = ps.getGroups ();
    if (groupMembers == null)
      return;
    String path = formatServiceName (pRequest.getPathInfo(), pRequest);
    // For each group this prints a heading, a one-row table whose group name links to that group's
    // own view, and then a table with one row per named interval in the group.
    for (Map.Entry<String, Set<String>>entry : groupMembers.entrySet ()) {
      String group = entry.getKey ();
      StringBuilder url = new StringBuilder (path);
      appendParam (url, GROUP_PARAM, group);
      pOut.println ("<h2>Grouped Interval: " + group + "</h2>");
      pOut.println ("<table border" + " width=\"500\">");
      pOut.println ("<tr><th width=\"30%\">Group</th><th width=\"10%\">Count</th><th width=\"15%\">Average</th>" +
                    "<th width=\"15%\">Min</th><th width=\"15%\">Max</th><th width=\"15%\">Total (msecs)</th></tr>");
      // The group row merges every named interval of the group. Millisecond values come from
      // IntervalData, which drops the sub-microsecond part before dividing: 1,234,567 ns shows as
      // 1.234.
      IntervalData iData = ps.getGroupInterval (group);
      pOut.println ("<tr><td width=\"30%\">" + 
          "<a href=" + url.toString () + ">" + group + "</a>" +
          "</td><td width=\"10%\">" + iData.getCount () +
          "</td><td width=\"15%\">" + iData.getAverageAsMSecs () +
          "</td><td width=\"10%\">" + iData.getMinAsMSecs () +
          "</td><td width=\"15%\">" + iData.getMaxAsMSecs () +
          "</td><td width=\"15%\">" + iData.getTotalAsMSecs () +
          "</td></tr>");
      pOut.println ("</table>");
      pOut.println ("<p/>");
      pOut.println ("<table border" + " width=\"500\">");
      pOut.println ("<tr><th width=\"30%\">Name</th><th width=\"10%\">Count</th><th width=\"15%\">Average</th>" +
                    "<th width=\"15%\">Min</th><th width=\"15%\">Max</th><th width=\"15%\">Total (msecs)</th></tr>");
      Set<String> names = entry.getValue ();
      for (String name : names) {
        // Names come from the live group set and each row is a separate lookup, so recording that
        // runs while the page is built can make the group row and the name rows disagree.
        iData = ps.getNamedInterval (group, name);
        pOut.println ("<tr><td width=\"30%\">" + name +
            "</td><td width=\"10%\">" + iData.getCount () +
            "</td><td width=\"15%\">" + iData.getAverageAsMSecs () +
            "</td><td width=\"15%\">" + iData.getMinAsMSecs () +
            "</td><td width=\"15%\">" + iData.getMaxAsMSecs () +
            "</td><td width=\"15%\">" + iData.getTotalAsMSecs () +
            "</td></tr>");
      }
      pOut.println ("</table>");
    }
  }

  protected void printGroup (HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut,
                             String pGroupName, String pDetailLevel)
      throws ServletException, IOException 
  {
    ProfilingService ps = getProfilingService ();
    Map<String, Set<String>> groupMembers = ps.getGroups ();
    if (groupMembers == null)
      return;
    // An unknown group name prints nothing after the two view links.
    Set<String> names = groupMembers.get (pGroupName);
    if (names == null)
      return;
    pOut.println ("<h2>Grouped Interval: " + pGroupName + "</h2>");
    pOut.println ("<table border" + " width=\"500\">");
    pOut.println ("<tr><th width=\"30%\">Group</th><th width=\"10%\">Count</th><th width=\"15%\">Average</th>" +
                  "<th width=\"15%\">Min</th><th width=\"15%\">Max</th><th width=\"15%\">Total (msecs)</th></tr>");
    IntervalData iData = ps.getGroupInterval (pGroupName);
    pOut.println ("<tr><td width=\"30%\">" + pGroupName +
        "</td><td width=\"10%\">" + iData.getCount () +
        "</td><td width=\"15%\">" + iData.getAverageAsMSecs () +
        "</td><td width=\"15%\">" + iData.getMinAsMSecs () +
        "</td><td width=\"15%\">" + iData.getMaxAsMSecs () +
        "</td><td width=\"15%\">" + iData.getTotalAsMSecs () +
        "</td></tr>");
    pOut.println ("</table>");
    // Named rows are shown unless the level is exactly "summary", so both a missing level and
    // "all" include them.
    if (pDetailLevel == null ||
        ! pDetailLevel.equals (DETAIL_LEVEL_SUMMARY)) {
      pOut.println ("<p/>");
      pOut.println ("<table border" + " width=\"500\">");
      pOut.println ("<tr><th width=\"30%\">Name</th><th width=\"10%\">Count</th><th width=\"15%\">Average</th>" +
                    "<th width=\"15%\">Min</th><th width=\"15%\">Max</th><th width=\"15%\">Total (msecs)</th></tr>");
      for (String name : names) {
        iData = ps.getNamedInterval (pGroupName, name);
        pOut.println ("<tr><td width=\"30%\">" + name +
            "</td><td width=\"10%\">" + iData.getCount () +
            "</td><td width=\"15%\">" + iData.getAverageAsMSecs () +
            "</td><td width=\"15%\">" + iData.getMinAsMSecs () +
            "</td><td width=\"15%\">" + iData.getMaxAsMSecs () +
            "</td><td width=\"15%\">" + iData.getTotalAsMSecs () +
            "</td></tr>");
      }
      pOut.println ("</table>");
    }
  }

  protected void printGroupsSummary (HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
      throws ServletException, IOException 
  {
    ProfilingService ps = getProfilingService ();
    Map<String, Set<String>> groupMembers = ps.getGroups ();
    if (groupMembers == null)
      return;
    String path = formatServiceName (pRequest.getPathInfo(), pRequest);
    pOut.println ("<h2>Grouped Intervals</h2>");
    pOut.println ("<table border" + " width=\"500\">");
    pOut.println ("<tr><th width=\"30%\">Group</th><th width=\"10%\">Count</th><th width=\"15%\">Average</th>" +
                  "<th width=\"15%\">Min</th><th width=\"15%\">Max</th><th width=\"15%\">Total (msecs)</th></tr>");
    // One row per group, with no per-name detail; each group name links to the group view, where
    // the name rows can be seen.
    for (Map.Entry<String, Set<String>>entry : groupMembers.entrySet ()) {
      String group = entry.getKey ();
      StringBuilder url = new StringBuilder (path);
      appendParam (url, GROUP_PARAM, group);
      // Only the read-only getters are used here, so the MXBean interface type is enough.
      IntervalDataMXBean iData = ps.getGroupInterval (group);
      pOut.println ("<tr><td width=\"30%\">" + 
          "<a href=" + url.toString () + ">" + group + "</a>" +
          "</td><td width=\"10%\">" + iData.getCount () +
          "</td><td width=\"10%\">" + iData.getAverageAsMSecs () +
          "</td><td width=\"10%\">" + iData.getMinAsMSecs () +
          "</td><td width=\"15%\">" + iData.getMaxAsMSecs () +
          "</td><td width=\"15%\">" + iData.getTotalAsMSecs () +
          "</td></tr>");
    }
    pOut.println ("</table>");
  }

  /**
   * A null value adds nothing, not even a delimiter. Only the value is URL-escaped; the parameter
   * name is appended as given.
   */
  StringBuilder appendParam (StringBuilder pBuffer, String pName, String pValue) {
    if (pValue != null) {
      appendDelim (pBuffer).append (pName).append ("=").append (URLUtils.escapeUrlString (pValue));
    }
    return pBuffer;
  }
  
  StringBuilder appendDelim (StringBuilder pBuffer) {
    // The first parameter is introduced with "?" and any later one with "&", so calling
    // appendParam twice on "/x" gives "/x?level=" then "&group=" followed by the escaped values. A
    // path that already contains "?" gets "&" from the start.
    if (pBuffer.indexOf ("?") == -1)
      pBuffer.append ("?");
    else
      pBuffer.append ("&");
    return pBuffer;
  }
}
