/*
 * Sorts a copy of an object array by a SortOrder, adapting the order to a Comparator so that
 * Arrays.sort does the sorting.
 */
package atg.core.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays by a SortOrder.
 */
public class ArraySorter {

  private ArraySorter() {
  }

  /**
   * Returns a copy of pArray (of the same array type) sorted by pOrder. The sort is stable, so
   * elements that order equal keep their relative positions. pArray itself is not changed.
   */
  public static Object[] sort(Object[] pArray, final SortOrder pOrder) {
    if (pArray == null)
      return null;
    // clone keeps the runtime array type, so a String[] argument comes back as a String[] that
    // callers can cast.
    Object[] sorted = pArray.clone();
    Arrays.sort(sorted, new Comparator<Object>() {
      public int compare(Object pOne, Object pTwo) {
        return pOrder.order(pOne, pTwo);
      }
    });
    return sorted;
  }
}
