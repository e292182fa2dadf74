/*
 * Runs StringDetector on standard input and checks that the text is copied to its output with each
 * occurrence of the argument wrapped in double asterisks, including one that starts inside a
 * partial match ("neeneedles").
 */
package atg.core.parse;

import static org.junit.Assert.assertEquals;

import atg.RunMain;
import org.junit.Test;

public class StringDetectorTest {

  @Test
  public void marksEachMatchInTheStream() throws Exception {
    RunMain r = RunMain.run("one needle, two neeneedles\n", StringDetector.class.getName(), "needle");
    assertEquals(0, r.exitCode);
    assertEquals("one **needle**, two nee**needle**s\n", r.output);
  }
}
