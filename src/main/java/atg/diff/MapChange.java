package atg.diff;

/**
 * Interface implemented by all <code>Map</code> changes.
 * <code>MapChange</code> is used to represent an entry (by key)
 * within a map change.
 */
public interface MapChange extends Change {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/MapChange.java#2 $$Change: 768621 $";

  /**
   * Returns key within the map that this change applies to (or is
   * generated from, in the case of <code>ChangeFinder</code>s).
   */
  public Object getKey ();
}
