/*
 * Removes the element at a fixed index from a List in place, after checking that the expected
 * element is there, and inverts to an insertion of that element at that index. Equality compares
 * index and element with Replacement.same; the hash is the index alone, so equal deletions always
 * hash alike.
 */
package atg.diff;

import java.util.List;

/**
 * Removes the element at an index of a List.
 */
public class ListElementDeletion extends AbstractMergedChange {

  private int mIndex;
  private Object mElement;

  public ListElementDeletion(int pIndex, Object pElement) {
    super();
    mIndex = pIndex;
    mElement = pElement;
  }

  /**
   * @exception IllegalArgumentException if the list does not hold the element at the index
   */
  public Object apply(Object pValue, MergeMode pMergeMode) {
    List list = (List)pValue;
    // An index past the end, or a different element at the index, throws; e.g. deleting x at 2
    // from [a, b] fails. A negative index passes this check, and list.get throws
    // IndexOutOfBoundsException instead.
    if (mIndex >= list.size() || !Replacement.same(list.get(mIndex), mElement))
      throw new IllegalArgumentException("No " + mElement + " at index " + mIndex + " of " + list);
    // Because mIndex is an int, this calls remove(int index), not remove(Object).
    list.remove(mIndex);
    return pValue;
  }

  public Change inverse() {
    return new ListElementInsertion(mIndex, mElement);
  }

  public boolean isEmpty() {
    return false;
  }

  public boolean equals(Object o) {
    if (o instanceof ListElementDeletion) {
      ListElementDeletion c = (ListElementDeletion)o;
      return mIndex == c.mIndex && Replacement.same(mElement, c.mElement);
    }
    return false;
  }

  public int hashCode() {
    return mIndex;
  }

  public String toString() {
    return "[ListElementDeletion: " + mIndex + ": " + mElement + ']';
  }
}
