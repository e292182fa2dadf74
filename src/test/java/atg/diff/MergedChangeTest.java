/*
 * Checks three-way merging of changes found by the default ChangeFinder. Changes.mergeDifferences
 * diffs two edited versions, alpha and beta, against a common source. The resulting MergedChange
 * applies both sides in MergeMode.BOTH, fails there on conflicting edits, and takes one side of
 * each conflict in ALPHA or BETA mode. The last test applies a list diff and then its inverse.
 */
package atg.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MergedChangeTest {

  /**
   * Pairs alternating arguments into a HashMap; the arguments must come as key, value, key, value.
   */
  static Map<String, Object> map(Object... pKeyValues) {
    Map<String, Object> map = new HashMap<String, Object>();
    for (int i = 0; i < pKeyValues.length; i += 2)
      map.put((String)pKeyValues[i], pKeyValues[i + 1]);
    return map;
  }

  /** Edits of other keys (also inside a nested map) merge; the same edit twice applies once. */
  @Test
  public void testDisjointEditsMerge() {
    ChangeFinder finder = Changes.getDefaultChangeFinder();
    Object source = map("a", "1", "b", "2", "same", "x", "nested", map("p", "1", "q", "2"));
    Object alpha = map("a", "10", "b", "2", "same", "y", "nested", map("p", "5", "q", "2"));
    Object beta = map("a", "1", "c", "3", "same", "y", "nested", map("p", "1", "q", "6"));
    // Alpha changes a and nested.p; beta drops b, adds c and changes nested.q; both set same to y,
    // which counts as one edit and not a conflict.
    MergedChange merged = Changes.mergeDifferences(finder, source, alpha, beta);
    assertTrue(merged.canMerge(MergeMode.BOTH));
    // The merge is applied to a new map equal to source, so source itself stays as built.
    Object copy = map("a", "1", "b", "2", "same", "x", "nested", map("p", "1", "q", "2"));
    assertEquals(map("a", "10", "c", "3", "same", "y", "nested", map("p", "5", "q", "6")),
                 merged.apply(copy, MergeMode.BOTH));
  }

  /** A key changed two ways is a conflict: BOTH fails, ALPHA and BETA pick a side. */
  @Test
  public void testConflict() {
    ChangeFinder finder = Changes.getDefaultChangeFinder();
    Map<String, Object> source = map("k", "1", "other", "o");
    // Both sides change k, to 2 and to 3, and only beta changes other, to p, so k is the one
    // conflict.
    MergedChange merged = Changes.mergeDifferences(finder, source, map("k", "2", "other", "o"),
                                                   map("k", "3", "other", "p"));
    assertFalse(merged.canMerge(MergeMode.BOTH));
    assertTrue(merged.canMerge(MergeMode.ALPHA));
    try {
      merged.apply(new HashMap<String, Object>(source), MergeMode.BOTH);
      fail("conflict applied");
    }
    catch (MergeFailureException exc) {
      // expected
    }
    // ALPHA takes alpha's 2 for the conflicting k but still applies beta's edit of other, which
    // does not conflict.
    assertEquals(map("k", "2", "other", "p"), merged.apply(new HashMap<String, Object>(source), MergeMode.ALPHA));
    // merge with a mode gives a single Change that applies without a mode argument.
    assertEquals(map("k", "3", "other", "p"), merged.merge(MergeMode.BETA).apply(new HashMap<String, Object>(source)));
  }

  /** A list diff turns the source into the target, and its inverse turns it back. */
  @Test
  public void testSequenceAndInverse() {
    List<String> source = Arrays.asList("a", "b", "c", "d");
    // Dropping a, replacing c with x and appending e turns source into target.
    List<String> target = Arrays.asList("b", "x", "d", "e");
    Change change = Changes.getDefaultChangeFinder().difference(source, target);
    List<String> value = new ArrayList<String>(source);
    assertEquals(target, change.apply(value));
    // The inverse is applied to the list the forward change produced, giving back source.
    assertEquals(source, change.inverse().apply(value));
  }
}
