/*
 * Computes the change between two maps as a list of per-key entry changes, split into keys only in
 * the source, keys only in the target, and shared keys whose values differ. Returns null for
 * non-map inputs so a composite finder moves on to its next finder, and EMPTY_CHANGE when nothing
 * differs.
 */
package atg.diff;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MapChangeFinder
  extends AbstractChangeFinder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/MapChangeFinder.java#2 $$Change: 768621 $";

  public Change difference(Object pSource, Object pTarget, ChangeFinder pChangeFinder)
  {
    Object sval,tval;

    if (pSource instanceof Map && pTarget instanceof Map) {
      Map sourceMap= (Map)pSource;
      Map targetMap= (Map)pTarget;

      List changes= new ArrayList();
      Set deletions, additions, intersection;

      // Deletions:
      deletions= new HashSet(sourceMap.keySet());
      // Example: source {a=1, b=2} and target {b=3, c=4} give a deletion of a, an addition of c=4,
      // and an entry change for b.
      deletions.removeAll(targetMap.keySet());

      for (Iterator i= deletions.iterator();
           i.hasNext(); ) {
        Object key= i.next();
        sval= sourceMap.get(key);
        changes.add(new MapEntryDeletion(key, sval));
      }
        
      // Additions:
      additions= new HashSet(targetMap.keySet());
      additions.removeAll(sourceMap.keySet());

      for (Iterator i= additions.iterator();
           i.hasNext(); ) {
        Object key= i.next();
        sval= targetMap.get(key);
        changes.add(new MapEntryAddition(key, sval));
      }

      // Intersection:
      intersection= new HashSet(sourceMap.keySet());
      intersection.retainAll(targetMap.keySet());
        
      for (Iterator i= intersection.iterator();
           i.hasNext(); ) {
        Object key= i.next();
        sval= sourceMap.get(key);
        tval= targetMap.get(key);

        // if both are null, don't set an entry change.
        // assume the value is null in both maps.
        if (sval != tval && (sval == null || !sval.equals(tval))) {
          // The nested difference goes through pChangeFinder, so each changed value is diffed by
          // whichever finder that one picks.
          changes.add(new MapEntryChange(pChangeFinder.difference(sval, tval, pChangeFinder), key));
        }
      }

      if (changes.isEmpty()) {
        return Changes.EMPTY_CHANGE;
      }
      else {
        return new MapChangeList(changes);
      }
    }
    else {
      return null;
    }
  }

  /**
   * Command-line check: diffs two properties files, reloads the first, applies the change to it
   * and prints PASS if the result equals the second.
   */
  public static void main(String[] args)
  {
    try {
      Properties x= new Properties();
      x.load(new FileInputStream(args[0]));
      Properties y= new Properties();
      y.load(new FileInputStream(args[1]));

      System.out.println("x = " + x);
      System.out.println("y = " + y);

      ChangeFinder finder= new MapChangeFinder();

      Change diff= finder.difference(x, y);
      System.out.println(diff);

      // Re-read so the change is applied to the file's contents as loaded, not to the object
      // already passed to difference.
      x= new Properties();
      x.load(new FileInputStream(args[0]));

      if (diff.apply(x).equals(y)) {
        System.out.println("PASS");
      }
      else {
        System.out.println("FAIL");
      }
    }
    catch (IOException exc) {
      exc.printStackTrace();
    }
  }
}
