/*
 * Checks the command-line usage helpers. UsageHelper's demo main must print each switch and its
 * comment wrapped into fixed columns. ArgumentParser must hand each switch the words that follow
 * it, and must refuse unknown switches unless they are allowed.
 */
package atg.core.util.usage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.RunMain;
import atg.core.util.commandline.ArgumentImpl;
import atg.core.util.commandline.ArgumentParser;
import atg.core.util.commandline.ArgumentParsingException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class UsageHelperTest {

  @Test
  public void demoMainPrintsWrappedUsage() throws Exception {
    RunMain run = RunMain.run(null, "atg.core.util.usage.UsageHelper");
    assertEquals(run.output, 0, run.exitCode);
    // padding 2, command column 10, comment column 20: long pieces wrap
    assertTrue(run.output, run.output.contains("  -foo        A silly switch that"));
    assertTrue(run.output, run.output.contains("  <one of     that has a shorter"));
    // Every output line must fit padding 2, command column 10, a further 2 and comment column 20,
    // which is 34 characters in all.
    for (String line : run.output.split("\r?\n"))
      assertTrue(line, line.length() <= 2 + 10 + 2 + 20);
  }

  @Test
  public void parserHandsOptionsToSwitchesAndRejectsUnknownOnes() throws Exception {
    final List<String[]> got = new ArrayList<String[]>();
    ArgumentParser parser = new ArgumentParser();
    parser.addArgument(new ArgumentImpl("a", "takes options") {
      public void performAction(String[] pOptions) {
        got.add(pOptions);
      }
    });
    // The word before the first switch goes to no switch. The first -a collects x and y up to the
    // next switch, and the trailing -a gets an empty array.
    parser.parse(new String[] {"skipped", "-a", "x", "y", "-a"});
    assertEquals(2, got.size());
    assertArrayEquals(new String[] {"x", "y"}, got.get(0));
    assertArrayEquals(new String[0], got.get(1));
    assertTrue(parser.getUsage().contains("-a"));

    try {
      parser.parse(new String[] {"-b"});
      fail("unknown switch accepted");
    }
    catch (ArgumentParsingException e) {
      // expected
    }
    // Once unknown switches are allowed, the same -b parses without throwing.
    parser.setUnknownSwitchAllowed(true);
    parser.parse(new String[] {"-b"});
  }
}
