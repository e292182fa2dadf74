/*
 * Inserts an element into a List in place at a fixed index and inverts to a deletion of that
 * element at that index; equality and hashing follow index and element, as in ListElementDeletion.
 */
package atg.diff;

import java.util.List;

/**
 * Inserts an element into a List at an index.
 */
public class ListElementInsertion extends AbstractMergedChange {

  private int mIndex;
  private Object mElement;

  public ListElementInsertion(int pIndex, Object pElement) {
    super();
    mIndex = pIndex;
    mElement = pElement;
  }

  public Object apply(Object pValue, MergeMode pMergeMode) {
    List list = (List)pValue;
    // An index equal to the size appends, e.g. index 2 into [a, b] gives [a, b, x]; a larger index
    // throws.
    if (mIndex > list.size())
      throw new IllegalArgumentException("Cannot insert at " + mIndex + " into a list of " + list.size());
    // Changes and returns the same list; a negative index makes List.add throw
    // IndexOutOfBoundsException.
    list.add(mIndex, mElement);
    return pValue;
  }

  public Change inverse() {
    return new ListElementDeletion(mIndex, mElement);
  }

  public boolean isEmpty() {
    return false;
  }

  public boolean equals(Object o) {
    if (o instanceof ListElementInsertion) {
      ListElementInsertion c = (ListElementInsertion)o;
      return mIndex == c.mIndex && Replacement.same(mElement, c.mElement);
    }
    return false;
  }

  public int hashCode() {
    return mIndex;
  }

  public String toString() {
    return "[ListElementInsertion: " + mIndex + ": " + mElement + ']';
  }
}
