/*
 * Tries a list of finders in order, after handling identical and null inputs itself.
 */
package atg.diff;

public class CompositeChangeFinder
  implements ChangeFinder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/CompositeChangeFinder.java#2 $$Change: 768621 $";

  ChangeFinder[] finders;

  public CompositeChangeFinder(ChangeFinder[] pFinders)
  {
    finders= pFinders;
  }

  public Change difference(Object pSource, Object pTarget, ChangeFinder pChangeFinder)
  {
    if (pSource == pTarget) {
      return Changes.EMPTY_CHANGE;
    }
    else if (pSource == null || pTarget == null) {
      // Example: difference(null, "x") returns Replacement(null, "x") without asking any finder.
      return new Replacement(pSource, pTarget);
    }

    for (int i= 0; i < finders.length; i++) {
      Change result= finders[i].difference(pSource, pTarget, pChangeFinder);
      if (result != null) {
        return result;
      }
    }

    // Reached when every finder returned null; equal values give EMPTY_CHANGE, otherwise the whole
    // value is replaced.
    if (pSource.equals(pTarget)) {
      return Changes.EMPTY_CHANGE;
    }
    else {
      return new Replacement(pSource, pTarget);
    }
  }

  /**
   * Passes itself as pChangeFinder so nested values are diffed through the full composite.
   */
  public Change difference(Object pSource, Object pTarget)
  {
    return difference(pSource, pTarget, this);
  }
}
