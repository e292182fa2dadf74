package atg.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MiniRegexTest {

  @Test
  public void matchesWholeInputAgainstTemplate() {
    MiniRegex regex = new MiniRegex(".*MSIE (5|6)\\.[0-9]+.*");
    assertTrue(regex.matches("Mozilla/4.0 (compatible; MSIE 6.01; Windows)"));
    assertFalse(regex.matches("Mozilla/4.0 (compatible; MSIE 7.0; Windows)"));
  }

  @Test
  public void optionalAndRepeatedParts() {
    MiniRegex regex = new MiniRegex("ab?c+[xyz]");
    assertTrue(regex.matches("accy"));
    assertTrue(regex.matches("abcz"));
    assertFalse(regex.matches("abbcz"));
    assertFalse(regex.matches("abc"));
  }
}
