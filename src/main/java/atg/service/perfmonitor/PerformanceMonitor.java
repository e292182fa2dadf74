/*
 * Times code sections per thread and sums the durations per operation and parameter for the admin
 * page. The static calls read the volatile running monitor once. startOperation pushes a
 * timestamped record onto that monitor's thread-local stack; the end calls pop it, check it, and
 * add its elapsed time to the parameter's data and to the operation's totals. The operations map
 * is concurrent, so threads record while the page reads.
 */
package atg.service.perfmonitor;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceAdminServlet;
import atg.nucleus.ServiceException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Records how long operations take. Code marks an operation with the static
 * startOperation and then endOperation (or cancelOperation when it failed);
 * the started operations of a thread form a stack, and an end must match the
 * operation on its top. Each operation name has a PerformanceHashtable of
 * per-parameter PerformanceData (times in milliseconds). The static calls go
 * to the running monitor, the last one started; while it is disabled, or
 * none runs, they record nothing.
 */
public class PerformanceMonitor
  extends GenericService
{
  /** The running monitor the static calls use; null if none runs */
  static volatile PerformanceMonitor sMonitor;

  //-------------------------------------
  // property: enabled
  boolean mEnabled;

  /** If false, operations are not recorded */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /** True if a running monitor records operations */
  public static boolean isEnabled() {
    PerformanceMonitor monitor = sMonitor;
    // Read into a local first so that a monitor stopping in between can't turn the null check into
    // a NullPointerException; the static calls below do the same.
    return monitor != null && monitor.mEnabled;
  }

  //-------------------------------------
  /** Recorded data: operation name to a table of parameter to data */
  final ConcurrentMap<String, PerformanceHashtable> mOperations = new ConcurrentHashMap<>();

  /** The recorded operations, by name */
  public Map<String, PerformanceHashtable> getOperations() {
    return mOperations;
  }

  /** The started operations of each thread */
  final ThreadLocal<Deque<PerformanceStackData>> mStacks = ThreadLocal.withInitial(ArrayDeque::new);

  //-------------------------------------
  public void doStartService() throws ServiceException {
    // The last monitor started replaces any earlier one for the static calls.
    sMonitor = this;
  }

  public void doStopService() throws ServiceException {
    // Cleared only if this monitor is still the running one, so stopping an older monitor leaves a
    // newer one in place.
    if (sMonitor == this)
      sMonitor = null;
  }

  //-------------------------------------
  // static API

  /** Starts operation pOperation with no parameter */
  public static void startOperation(String pOperation) {
    startOperation(pOperation, null);
  }

  /** Starts operation pOperation on pParameter in the current thread */
  public static void startOperation(String pOperation, String pParameter) {
    PerformanceMonitor monitor = sMonitor;
    if (monitor == null || !monitor.mEnabled)
      return;
    PerformanceStackData data = new PerformanceStackData(pOperation, pParameter);
    data.markStartTime();
    monitor.mStacks.get().push(data);
  }

  /** Ends the operation last started in the current thread and records its time */
  public static void endOperation() {
    PerformanceMonitor monitor = sMonitor;
    if (monitor != null && monitor.mEnabled)
      monitor.end(null, null, false, true);
  }

  /**
   * Ends operation pOperation on pParameter and records its time.
   * @exception PerfStackMismatchException if another operation was started last
   */
  public static void endOperation(String pOperation, String pParameter) {
    PerformanceMonitor monitor = sMonitor;
    if (monitor != null && monitor.mEnabled)
      monitor.end(pOperation, pParameter, true, true);
  }

  /**
   * Ends operation pOperation on pParameter without recording it.
   * @exception PerfStackMismatchException if another operation was started last
   */
  public static void cancelOperation(String pOperation, String pParameter) {
    PerformanceMonitor monitor = sMonitor;
    if (monitor != null && monitor.mEnabled)
      monitor.end(pOperation, pParameter, true, false);
  }

  /**
   * A name usable in the name tree: every character that can't be part of a
   * Java identifier becomes '_'.
   */
  public static String sanitizeName(String pName) {
    if (pName == null)
      return null;
    StringBuilder sb = new StringBuilder(pName.length());
    for (int i = 0; i < pName.length(); i++) {
      char c = pName.charAt(i);
      // Example: "order.submit v2" becomes "order_submit_v2", since '.' and space are not
      // identifier parts.
      sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    return sb.toString();
  }

  //-------------------------------------
  /**
   * Pops the current thread's last operation; if pCheck, it must be
   * pOperation on pParameter (on a mismatch the thread's stack is dropped, as
   * its starts and ends no longer pair up). An end with nothing started (the
   * monitor was enabled in between) does nothing.
   */
  void end(String pOperation, String pParameter, boolean pCheck, boolean pRecord) {
    // Taken first so that the bookkeeping below is not counted in the time.
    long now = System.currentTimeMillis();
    Deque<PerformanceStackData> stack = mStacks.get();
    // poll returns null on an empty stack, where pop would throw.
    PerformanceStackData data = stack.poll();
    if (data == null)
      return;
    if (pCheck) {
      try {
        // The mismatch exception is unchecked, as end declares none; it still reaches the caller
        // after the stack is cleared.
        data.assertMatchesExpected(pOperation, pParameter);
      }
      catch (PerfStackMismatchException exc) {
        stack.clear();
        throw exc;
      }
    }
    if (!pRecord)
      return;
    long time = now - data.getStartTime();
    // Creates the operation's table atomically on first use, so two threads ending the same new
    // operation share one table.
    PerformanceHashtable table = mOperations.computeIfAbsent(data.getOperation(), k -> new PerformanceHashtable());
    // Without a parameter the operation name is the key: startOperation("render") and then
    // endOperation() add to row "render" of table "render".
    String key = data.getParameter() == null ? data.getOperation() : data.getParameter();
    PerformanceData stats = table.get(key);
    if (stats == null) {
      // Two threads may both find no data; putIfAbsent keeps the first, and the other thread adds
      // its time to that one, so no time is lost.
      PerformanceData old = table.putIfAbsent(key, stats = new PerformanceData());
      if (old != null)
        stats = old;
    }
    stats.increaseTotalExecutionTime(time);
    // The table keeps its own totals across all parameters, shown as the "all" row of the admin
    // page.
    table.increaseTotalExecutionTime(time);
  }

  //-------------------------------------
  @Override
  protected Servlet createAdminServlet() {
    return new ServiceAdminServlet(this, getNucleus()) {
      protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
                                ServletOutputStream pOut)
        throws ServletException, IOException
      {
        // Reports recording only when this instance is the running monitor, since a stopped or
        // replaced instance still shows its old data.
        pOut.println("<h2>Operations</h2><p>" + (isEnabled() && sMonitor == PerformanceMonitor.this ?
                     "Recording" : "Not recording") + "</p>");
        pOut.println("<table border><tr><th>Operation</th><th>Parameter</th><th>Executions</th>" +
                     "<th>Average (ms)</th><th>Min (ms)</th><th>Max (ms)</th><th>Total (ms)</th></tr>");
        // TreeMap copies sort the rows by name and give a fixed view while other threads keep
        // recording.
        for (Map.Entry<String, PerformanceHashtable> op : new TreeMap<>(mOperations).entrySet()) {
          PerformanceHashtable table = op.getValue();
          // Passed unescaped because it is markup; parameter names are escaped before printRow,
          // and operation names inside it.
          printRow(pOut, op.getKey(), "<i>all</i>", table.getPerformanceTotals());
          for (Map.Entry<String, PerformanceData> param : new TreeMap<>(table).entrySet())
            printRow(pOut, "", StringUtils.escapeHtmlString(param.getKey()), param.getValue());
        }
        pOut.println("</table>");
      }

      void printRow(ServletOutputStream pOut, String pOperation, String pParameter, PerformanceData pData)
        throws IOException
      {
        pOut.println("<tr><td>" + StringUtils.escapeHtmlString(pOperation) + "</td><td>" + pParameter + "</td><td>" +
                     pData.getTotalNumberOfExecutions() + "</td><td>" + pData.getAverageExecutionTime() +
                     "</td><td>" + pData.getMinimumExecutionTime() + "</td><td>" +
                     pData.getMaximumExecutionTime() + "</td><td>" + pData.getTotalExecutionTime() + "</td></tr>");
      }
    };
  }
}
