package atg.diff;

import java.util.List;

/**
 * Interface for all changes that are composed of
 * several sub-changes (list, map, set, etc.).
 */
public interface CompoundChange extends Change
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/CompoundChange.java#2 $$Change: 768621 $";

  /**
   * Returns a list of <code>Change</code> objects that represent
   * changes that compose this change for this compound change type.
   * Ex. insert, delete, replace, etc. for object sequences.
   */
  public List getChanges();
}
