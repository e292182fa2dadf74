/*
 * Runs Magic8Ball as a program: with a question it exits 0 and prints one line naming an exception
 * class of its package followed by a message; with no argument it prints its usage and exits with
 * 255.
 */
package atg.core.magic8ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import org.junit.Test;

public class Magic8BallTest {

  @Test
  public void answersAQuestion() throws Exception {
    RunMain r = RunMain.run(null, Magic8Ball.class.getName(), "Will it build?");
    assertEquals(0, r.exitCode);
    // The answer must be a class name in atg.core.magic8ball ending in Exception, then ": " and
    // non-empty text.
    assertTrue(r.output, r.output.trim().matches("atg\\.core\\.magic8ball\\.\\w+Exception: .+"));
  }

  @Test
  public void printsUsageWithoutAQuestion() throws Exception {
    RunMain r = RunMain.run(null, Magic8Ball.class.getName());
    assertEquals(255, r.exitCode);
    assertEquals("usage: Magic8Ball <Question>", r.output.trim());
  }
}
