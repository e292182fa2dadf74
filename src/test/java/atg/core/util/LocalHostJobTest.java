/*
 * Runs atg.core.util.LocalHostTest in a separate main with the argument localhost, and expects
 * exit status 0 and a report that localhost is the local host.
 */
package atg.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import org.junit.Test;

public class LocalHostJobTest {

  @Test
  public void localhostIsLocalHost() throws Exception {
    RunMain run = RunMain.run(null, "atg.core.util.LocalHostTest", "localhost");
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("--> Host localhost is localhost? true"));
  }
}
