/*
 * Returns a SetChangeList holding a deletion for each source element missing from the target,
 * followed by an addition for each target element missing from the source, or the empty change if
 * the sets match.
 */
package atg.diff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Finds the elements deleted from and added to a Set.
 */
public class SetChangeFinder extends AbstractChangeFinder {

  public Change difference(Object pSource, Object pTarget, ChangeFinder pChangeFinder) {
    if (!(pSource instanceof Set && pTarget instanceof Set))
      return null;
    Set source = (Set)pSource;
    Set target = (Set)pTarget;
    List changes = new ArrayList();
    for (Iterator i = source.iterator(); i.hasNext(); ) {
      Object element = i.next();
      // Membership uses each set's own contains, so that set's equality rules decide what counts
      // as changed.
      if (!target.contains(element))
        changes.add(new ElementDeletion(element));
    }
    for (Iterator i = target.iterator(); i.hasNext(); ) {
      Object element = i.next();
      if (!source.contains(element))
        changes.add(new ElementAddition(element));
    }
    return changes.isEmpty() ? Changes.EMPTY_CHANGE : new SetChangeList(changes);
  }
}
