/*
 * Checks MiniRegex in two ways: through its main, which prints whether an input matches a
 * template, and directly, where a match must cover the whole input and not just part of it.
 */
package atg.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import org.junit.Test;

public class MiniRegexTest {

  @Test
  public void matchesWholeInputAgainstTemplate() throws Exception {
    RunMain r = RunMain.run(null, "atg.core.util.MiniRegex", ".*MSIE (5|6)\\.[0-9]+.*",
                            "Mozilla/4.0 (compatible; MSIE 6.01; Windows)");
    assertEquals(r.output, 0, r.exitCode);
    assertTrue(r.output, r.output.contains(
      "Mozilla/4.0 (compatible; MSIE 6.01; Windows) matches .*MSIE (5|6)\\.[0-9]+.*: true"));
  }

  @Test
  public void optionalAndRepeatedParts() {
    MiniRegex regex = new MiniRegex("ab?c+[xyz]");
    assertTrue(regex.matches("accy"));
    assertTrue(regex.matches("abcz"));
    // A single optional b cannot take two b characters, so abbcz fails.
    assertFalse(regex.matches("abbcz"));
    // c+ takes the c, but the pattern still needs one of x, y or z after it; abc ends there, so it
    // fails.
    assertFalse(regex.matches("abc"));
  }
}
