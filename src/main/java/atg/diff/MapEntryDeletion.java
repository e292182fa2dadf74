/*
 * Removes a key from a Map in place and inverts to an addition of the remembered key and value;
 * equality compares both with Replacement.same.
 */
package atg.diff;

import java.util.Map;

/**
 * Removes an entry from a Map. The removed value is kept for the inverse.
 */
public class MapEntryDeletion extends AbstractMergedChange implements MapChange {

  private Object mKey;
  private Object mValue;

  public MapEntryDeletion(Object pKey, Object pValue) {
    super();
    mKey = pKey;
    mValue = pValue;
  }

  /**
   * The key is removed whether or not its value still matches the remembered one; a missing key
   * leaves the map unchanged.
   */
  public Object apply(Object pValue, MergeMode pMergeMode) {
    ((Map)pValue).remove(mKey);
    return pValue;
  }

  public Change inverse() {
    // Restores the value captured at construction, not the one the map held when apply ran.
    return new MapEntryAddition(mKey, mValue);
  }

  public boolean isEmpty() {
    return false;
  }

  public Object getKey() {
    return mKey;
  }

  public boolean equals(Object o) {
    if (o instanceof MapEntryDeletion) {
      MapEntryDeletion c = (MapEntryDeletion)o;
      return Replacement.same(mKey, c.mKey) && Replacement.same(mValue, c.mValue);
    }
    return false;
  }

  public int hashCode() {
    return mKey == null ? 0 : mKey.hashCode();
  }

  public String toString() {
    return "[MapEntryDeletion: " + mKey + '=' + mValue + ']';
  }
}
