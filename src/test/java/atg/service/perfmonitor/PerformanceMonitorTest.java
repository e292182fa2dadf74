/*
 * Checks PerformanceMonitor's static operation calls. A matched start and end is recorded per
 * operation name and parameter, a cancel records nothing, and disabling the monitor stops
 * recording. The admin page lists the counts. A second test shows that ending an operation other
 * than the innermost one started throws PerfStackMismatchException and drops the thread's stack.
 * It also checks how sanitizeName rewrites a name.
 */
package atg.service.perfmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServletTest;

import java.io.File;
import java.util.Map;

import org.junit.Test;

public class PerformanceMonitorTest {

  @Test
  public void recordsEndedOperationsOnlyWhileEnabledAndShowsThem() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      PerformanceMonitor monitor = (PerformanceMonitor) nucleus.resolveName("/atg/dynamo/service/PerformanceMonitor");
      // The configured monitor starts enabled, so the static calls below are recorded.
      assertTrue(PerformanceMonitor.isEnabled());
      PerformanceMonitor.startOperation("load", "item1");
      Thread.sleep(20);
      PerformanceMonitor.endOperation("load", "item1");
      PerformanceMonitor.startOperation("load", "item2");
      // A cancelled operation is never recorded, so "item2" has no entry below.
      PerformanceMonitor.cancelOperation("load", "item2");
      PerformanceMonitor.startOperation("Task.run()");
      // The no-argument end closes the last operation started on this thread, here the
      // parameterless "Task.run()".
      PerformanceMonitor.endOperation();

      // Operations are keyed by name, and each name's table is keyed by parameter, with its own
      // execution count and total time.
      PerformanceHashtable load = monitor.getOperations().get("load");
      assertEquals(1, load.get("item1").getTotalNumberOfExecutions());
      // The 20 ms sleep between start and end puts a lower bound on the recorded time.
      assertTrue(load.get("item1").getTotalExecutionTime() >= 20);
      assertNull(load.get("item2"));
      assertEquals(1, monitor.getOperations().get("Task.run()").getTotalNumberOfExecutions());
      String page = ServiceAdminServletTest.adminPage(monitor, Map.of());
      assertTrue(page, page.contains("<td>load</td>") && page.contains("<td>item1</td><td>1</td>"));

      monitor.setEnabled(false);
      PerformanceMonitor.startOperation("load", "item1");
      PerformanceMonitor.endOperation("load", "item1");
      // While disabled, the start and end pair adds nothing, so the "load" total stays at 1.
      assertEquals(1, load.getTotalNumberOfExecutions());
    } finally {
      nucleus.stopService();
    }
  }

  @Test
  public void endOfAnotherOperationThanTheLastStartedIsAMismatch() throws Exception {
    PerformanceMonitor monitor = new PerformanceMonitor();
    monitor.setEnabled(true);
    monitor.doStartService();
    try {
      PerformanceMonitor.startOperation("outer", null);
      PerformanceMonitor.startOperation("inner", "x");
      try {
        // "inner:x" is the innermost open operation, so ending "outer" does not match, and the
        // message names both the expected and the given operation.
        PerformanceMonitor.endOperation("outer", null);
        fail();
      } catch (PerfStackMismatchException expected) {
        assertTrue(expected.getMessage(), expected.getMessage().contains("Expected operation inner:x and got outer"));
      }
      // the thread's stack is dropped: later ends find nothing to end
      PerformanceMonitor.endOperation("outer", null);
      assertTrue(monitor.getOperations().isEmpty());
      // The dot and both parentheses each become an underscore: "Task.run()" gives "Task_run__".
      assertEquals("Task_run__", PerformanceMonitor.sanitizeName("Task.run()"));
    } finally {
      // The monitor holds static state, so it is stopped even when an assertion fails.
      monitor.doStopService();
    }
  }
}
