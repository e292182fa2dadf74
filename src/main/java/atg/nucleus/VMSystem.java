/*
 * Exposes the running JVM's memory figures and controls for garbage collection, finalization and
 * exit, both as component methods and through an HTML admin page. The admin servlet reads the op
 * request parameter, runs the matching action, which writes its own result section, and then
 * always prints the menu of operation links pointing back at the same page, so each link reloads
 * the page with one action. Labels come from a resource bundle loaded lazily by getResource.
 * Thread listings walk up to the root thread group and recurse down through every subgroup.
 */
package atg.nucleus;

import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This service allows access to the underlying Virtual Machine.
 *
 */
//--------------------------------------------------------------------------------------
public class VMSystem extends GenericService 

//--------------------------------------------------------------------------------------
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/VMSystem.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Resources

  static ResourceBundle sResourceBundle;

  /**
   * Load resources from the resource bundle.
   */
  static String getResource(String pResourceName) {

    // The bundle is loaded on first use and kept in the static field for later calls.
    if (sResourceBundle == null) {
      sResourceBundle = ResourceBundle.getBundle
      ("atg.nucleus.NucleusResources", LangLicense.getLicensedDefault());
    }
    // Uses the key itself as the label if no bundle is set.
    if (sResourceBundle == null)
      return pResourceName;

    // getString throws MissingResourceException for a key absent from the bundle; only a null
    // bundle gets the key fallback.
    return sResourceBundle.getString(pResourceName);

  }

  // ---------------------------------------
  // exported properties

  /**
   * Returns free memory
   */
  public long getFreeMemory() {
    return Runtime.getRuntime().freeMemory();
  }

  /**
   * Returns total memory
   */
  public long getTotalMemory() {
    return Runtime.getRuntime().totalMemory();
  }

  /**
   * Performs garbage collection
   */
  public void gc() {
    Runtime.getRuntime().gc();
  }

  /**
   * Runs any needed finalizations
   */
  public void runFinalization() {
    Runtime.getRuntime().runFinalization();
  }

  /**
   * Stops VM execution - System.exit(0);
   */
  public void stopVM() {
    // Ends the whole JVM, not just this service, with status 0.
    System.exit(0);
  }

  // ---------------------------------------
  // Administration page

  /**
   * A Java Servlet to administer a VMSystem.
   */
  protected Servlet createAdminServlet()
  {
    class AdminServlet extends ServiceAdminServlet {
      public AdminServlet (Object pService) {
        // Passes the enclosing VMSystem's Nucleus to the base servlet.
        super(pService, VMSystem.this.getNucleus());
      }

      protected void printAdmin(HttpServletRequest pRequest,
                                HttpServletResponse pResponse,
                                ServletOutputStream pOut)
        throws ServletException, IOException
      {
        // The page's own URL, reused as the base for every operation link below.
        String url = formatServiceName(pRequest.getPathInfo(), pRequest);
        // A missing or unknown op runs nothing and shows only the menu.
        String op = pRequest.getParameter("op");

        if ("gc".equals(op)) {
          performGC(pRequest, pResponse, pOut);

        } else if ("finalize".equals(op)) {
          performFinalize(pRequest, pResponse, pOut);

        } else if ("showMemoryInfo".equals(op)) {
          performShowMemoryInfo(pRequest, pResponse, pOut);

        } else if ("listProperties".equals(op)) {
          performListProperties(pRequest, pResponse, pOut);

        } else if ("listThreadGroups".equals(op)) {
          performListThreadGroups(pRequest, pResponse, pOut);

        } else if ("listThreads".equals(op)) {
          performListThreads(pRequest, pResponse, pOut);

        } else if ("exit".equals(op)) {
          // Exits the JVM at once with status 0, so no menu follows.
          System.exit(0);
        }

        // Printed after any operation result, so each page shows the result first and the menu
        // below it.
        pOut.println("<h2>" + VMSystem.getResource("VM_OPERATIONS") + "</h2>"); 
        pOut.println("<ul>");
        pOut.println("<li><a href=\"" + url + "?op=gc\">" +
            VMSystem.getResource("GC_OPERATION") + "</a>");
        pOut.println("<li><a href=\"" + url + "?op=finalize\">" +
            VMSystem.getResource("RUN_FINALIZATION") + "</a>");
        pOut.println("<li><a href=\"" + url + "?op=showMemoryInfo\">" +
            VMSystem.getResource("SHOW_MEMORY") + "</a>");
        pOut.println("<li><a href=\"" + url + "?op=listProperties\">" +
            VMSystem.getResource("LIST_PROPERTIES") + "</a>");
        pOut.println("<li><a href=\"" + url + "?op=listThreadGroups\">" +
            VMSystem.getResource("LIST_THREADGROUPS") + "</a>");
        pOut.println("<li><a href=\"" + url + "?op=listThreads\">" +
            VMSystem.getResource("LIST_THREADS") + "</a>");
        pOut.println("<li><a href=\"" + url + "?op=exit\">" +
            VMSystem.getResource("STOP_VM") + "</a>");
        pOut.println("</ul>");

      }


      void performGC(HttpServletRequest pRequest,
                     HttpServletResponse pResponse,
                     ServletOutputStream pOut)
        throws ServletException, IOException
      {
        Runtime r = Runtime.getRuntime();
        // Free memory is sampled around the call to show its effect; 40000000 before and 55000000
        // after reports 15000000 reclaimed.
        long membefore = r.freeMemory();
        r.gc();
        long memafter = r.freeMemory();

        pOut.println("<h2>Garbage Collection</h2>");
        pOut.println("<table border>");
        pOut.println("<tr class=\"even\"><td>Free Memory Before</td><td>" + membefore + "</td></tr>");
        pOut.println("<tr class=\"odd\"><td>Free Memory After</td><td>" + memafter + "</td></tr>");
        // The difference can be negative if other threads allocated memory in the meantime.
        pOut.println("<tr class=\"even\"><td>Memory Reclaimed</td><td>" + (memafter - membefore) + "</td></tr>");
        pOut.println("</table>");
      }

      void performFinalize(HttpServletRequest pRequest,
                           HttpServletResponse pResponse,
                           ServletOutputStream pOut)
        throws ServletException, IOException
      {
        Runtime r = Runtime.getRuntime();
        long membefore = r.freeMemory();
        // Same before-and-after measurement as performGC, taken around runFinalization.
        r.runFinalization();
        long memafter = r.freeMemory();

        pOut.println("<h2>Running finalizations</h2>");
        pOut.println("<table border>");
        pOut.println("<tr class=\"even\"><td>Free Memory Before</td><td>" + membefore + "</td></tr>");
        pOut.println("<tr class=\"odd\"><td>Free Memory After</td><td>" + memafter + "</td></tr>");
        pOut.println("<tr class=\"even\"><td>Memory Reclaimed</td><td>" + (memafter - membefore) + "</td></tr>");
        pOut.println("</table>");
      }

      void performShowMemoryInfo(HttpServletRequest pRequest,
                                 HttpServletResponse pResponse,
                                 ServletOutputStream pOut)
        throws ServletException, IOException
      {
        Runtime r = Runtime.getRuntime();

        pOut.println("<h2>Current Memory Information</h2>");
        pOut.println("<table border>");
        pOut.println("<tr class=\"even\"><td>Free Memory</td><td>" + r.freeMemory() + "</td></tr>");
        pOut.println("<tr class=\"odd\"><td>Total Memory</td><td>" + r.totalMemory() + "</td></tr>");
        pOut.println("</table>");
      }

      void performListProperties(HttpServletRequest pRequest,
                                 HttpServletResponse pResponse,
                                 ServletOutputStream pOut)
        throws ServletException, IOException
      {
        pOut.println("<h2>System Properties</h2>");
        pOut.println("<table border>");
        pOut.println("<tr><th>Property Name</th><th>Property Value</th></tr>");

        // The keys are copied into an array sized from size() and sorted, so the table lists
        // properties alphabetically.
        Properties p = System.getProperties();
        int size = p.size();
        String[] keys = new String[size];
        p.keySet().toArray(keys);
        Arrays.sort(keys);

        for (int i = 0; i < size; i++) {
          String key = keys[i];
          String value = p.getProperty(key);
          // Rows alternate even and odd CSS classes by index, matching the striping of the other
          // tables.
          pOut.println("<tr class=\"" + (i % 2 == 0 ? "even" : "odd") + "\"><td>" + key + "</td><td>" + value + "</td></tr>");
        }
        pOut.println("</table>");
      }

      void performListThreadGroups(HttpServletRequest pRequest,
                                   HttpServletResponse pResponse,
                                   ServletOutputStream pOut)
        throws ServletException, IOException
      {
        pOut.println("<h2>Thread Groups</h2>");
        // Starting from the root group lists every group in the JVM, not just the current thread's
        // group.
        ThreadGroup tg = getRootThreadGroup();
        pOut.println("<ul>");
        listThreadGroup(tg, pOut);
        pOut.println("</ul>");
      }

      void performListThreads(HttpServletRequest pRequest,
                              HttpServletResponse pResponse,
                              ServletOutputStream pOut)
        throws ServletException, IOException
      {
        pOut.println("<h2>Threads</h2>");
        ThreadGroup tg = getRootThreadGroup();
        pOut.println("<ul>");
        listThreads(tg, pOut);
        pOut.println("</ul>");
      }

      ThreadGroup getRootThreadGroup() {
        Thread t = Thread.currentThread();
        ThreadGroup tg = t.getThreadGroup();
        // Climbs parents until one has none, which is the topmost group.
        while (tg.getParent() != null) {
          tg = tg.getParent();
        }
        return tg;
      }

      void listThreadGroup(ThreadGroup pGroup, ServletOutputStream pOut)
        throws IOException
      {
        pOut.print("<li><b>" + pGroup.getName() + "</b>");
        pOut.print("  (activeCount: " + pGroup.activeCount()
                   + "  maxPriority: " + pGroup.getMaxPriority());
        if (pGroup.isDaemon()) pOut.print("  daemon");
        if (pGroup.isDestroyed()) pOut.print("  destroyed");
        pOut.println(")");
        pOut.println("<ul>");
        // activeGroupCount is an estimate, so the array is sized from it and the count is then
        // replaced by what enumerate actually filled; with recurse false only direct children are
        // returned, and the recursion below descends one level at a time.
        int count = pGroup.activeGroupCount();
        ThreadGroup[] tg = new ThreadGroup[count];
        count = pGroup.enumerate(tg, false);
        for (int i = 0; i < count; i++) {
          // Each child becomes a nested list item, building an HTML tree of the groups.
          listThreadGroup(tg[i], pOut);
        }
        pOut.println("</ul>");
      }

      void listThreads(ThreadGroup pGroup, ServletOutputStream pOut)
        throws IOException
      {
        pOut.print("<li>ThreadGroup <b>" + pGroup.getName() + "</b>");
        pOut.print("  (activeCount: " + pGroup.activeCount()
                   + "  maxPriority: " + pGroup.getMaxPriority());
        if (pGroup.isDaemon()) pOut.print("  daemon");
        if (pGroup.isDestroyed()) pOut.print("  destroyed");
        pOut.println(")");
        pOut.println("<ul>");

        int count = pGroup.activeCount();
        Thread[] th = new Thread[count];
        // With recurse false only threads directly in this group are listed here; threads in
        // subgroups appear under their own group in the recursive calls below.
        count = pGroup.enumerate(th, false);
        for (int i = 0; i < count; i++) {
          Thread t = th[i];
          pOut.print("<li>Thread <b>" + t.getName() + "</b>");
          pOut.print("  (priority: " + t.getPriority());
          if (t.isAlive()) pOut.print("  alive");
          if (t.isDaemon()) pOut.print("  daemon");
          if (t.isInterrupted()) pOut.print("  interrupted");
          pOut.println(")");
        }

        count = pGroup.activeGroupCount();
        ThreadGroup[] tg = new ThreadGroup[count];
        // Same size-then-enumerate pattern for child groups, each printed with its own threads
        // nested inside.
        count = pGroup.enumerate(tg, false);
        for (int i = 0; i < count; i++) {
          listThreads(tg[i], pOut);
        }

        pOut.println("</ul>");
      }


    } // end class AdminServlet

    // Each call builds a new servlet bound to this service instance.
    return new AdminServlet(this);
  }

}
