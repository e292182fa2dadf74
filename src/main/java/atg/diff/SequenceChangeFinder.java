/*
 * Builds a longest-common-subsequence table over two lists, then walks both lists to emit
 * positioned deletions and insertions in order.
 */
package atg.diff;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the changes between two Lists as the deletions and insertions
 * around their longest common subsequence. The changes are applied in
 * order, each index counting in the list as changed so far.
 */
public class SequenceChangeFinder extends AbstractChangeFinder {

  public Change difference(Object pSource, Object pTarget, ChangeFinder pChangeFinder) {
    if (!(pSource instanceof List && pTarget instanceof List))
      return null;
    List source = (List)pSource;
    List target = (List)pTarget;
    int n = source.size();
    int m = target.size();
    // common[i][j]: length of the longest common subsequence of source[i..] and target[j..]
    int[][] common = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; i--) {
      for (int j = m - 1; j >= 0; j--) {
        if (Replacement.same(source.get(i), target.get(j)))
          common[i][j] = common[i + 1][j + 1] + 1;
        else
          common[i][j] = Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }
    List changes = new ArrayList();
    int i = 0, j = 0, pos = 0;
    while (i < n || j < m) {
      if (i < n && j < m && Replacement.same(source.get(i), target.get(j))) {
        // pos advances on kept and inserted elements but not on deletions, so it tracks the index
        // in the partly changed list.
        i++; j++; pos++;
      }
      else if (j >= m || (i < n && common[i + 1][j] >= common[i][j + 1])) {
        changes.add(new ListElementDeletion(pos, source.get(i++)));
      }
      else {
        changes.add(new ListElementInsertion(pos++, target.get(j++)));
      }
    }
    return changes.isEmpty() ? Changes.EMPTY_CHANGE : new ChangeList(changes);
  }
}
