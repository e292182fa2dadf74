/*
 * Puts a key and value into a Map in place, replacing any value already stored under the key, and
 * inverts to a deletion that remembers the added value.
 */
package atg.diff;

import java.util.Map;

/**
 * Adds an entry to a Map.
 */
public class MapEntryAddition extends AbstractMergedChange implements MapChange {

  private Object mKey;
  private Object mValue;

  public MapEntryAddition(Object pKey, Object pValue) {
    super();
    mKey = pKey;
    mValue = pValue;
  }

  /**
   * Returns the same map; a value the key held before is discarded, so the inverse removes the
   * entry and does not restore that value.
   */
  public Object apply(Object pValue, MergeMode pMergeMode) {
    ((Map)pValue).put(mKey, mValue);
    return pValue;
  }

  public Change inverse() {
    return new MapEntryDeletion(mKey, mValue);
  }

  public boolean isEmpty() {
    return false;
  }

  public Object getKey() {
    return mKey;
  }

  public boolean equals(Object o) {
    if (o instanceof MapEntryAddition) {
      MapEntryAddition c = (MapEntryAddition)o;
      return Replacement.same(mKey, c.mKey) && Replacement.same(mValue, c.mValue);
    }
    return false;
  }

  /**
   * Hashes the key only; equal additions share a key, so they hash alike.
   */
  public int hashCode() {
    return mKey == null ? 0 : mKey.hashCode();
  }

  public String toString() {
    return "[MapEntryAddition: " + mKey + '=' + mValue + ']';
  }
}
