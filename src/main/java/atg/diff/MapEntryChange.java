/*
 * Changes one map entry by applying a contained value change to the entry's current value and
 * storing the result back under the same key. MapChangeList merges two of these for one key by
 * merging their value changes.
 */
package atg.diff;

import java.util.Map;

/**
 * Changes the value of one entry of a Map through a change of that value.
 */
public class MapEntryChange extends ContainedMergedChange implements MapChange {

  private Object mKey;

  public MapEntryChange(Change pValueChange, Object pKey) {
    super(pValueChange);
    mKey = pKey;
  }

  public void applyChange(Object pValue, Change pChange) {
    Map map = (Map)pValue;
    // A missing key passes null to the value change, and the result is stored even when it is
    // null, so afterwards the key is always present.
    map.put(mKey, pChange.apply(map.get(mKey)));
  }

  public void applyChange(Object pValue, MergedChange pChange, MergeMode pMergeMode) {
    Map map = (Map)pValue;
    // Same as above, but with a merged value change applied under the given merge mode.
    map.put(mKey, pChange.apply(map.get(mKey), pMergeMode));
  }

  public Object getKey() {
    return mKey;
  }

  public boolean equals(Object o) {
    if (o instanceof MapEntryChange) {
      MapEntryChange c = (MapEntryChange)o;
      return Replacement.same(mKey, c.mKey) && getValueChange().equals(c.getValueChange());
    }
    return false;
  }

  public int hashCode() {
    // Hashes the key only, like the other map changes, so equal entry changes hash alike.
    return mKey == null ? 0 : mKey.hashCode();
  }

  public String toString() {
    return "[MapEntryChange: " + mKey + ": " + getValueChange() + ']';
  }
}
