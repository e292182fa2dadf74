/*
 * Sorts a copy of the input array with Arrays.sort, using a comparator that walks the sort
 * properties in order. Each value is read through DynamicBeans and compared with nulls first. The
 * first property that differs decides the order, negated when the directions string has '-' at
 * that index. The setters hold the state that getOutputArray reads, and each call to
 * getOutputArray runs the sort anew.
 */
package atg.service.util;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts an array of beans by some of their properties. Each property has a direction in
 * sortDirections: '+' for increasing, '-' for decreasing; a property without a direction sorts
 * increasing. Property values must be Comparable; nulls come first in increasing order. The sort
 * is stable, and the input array is left as it is.
 */
public class SortArray
{
  Object[] mInputArray;
  String mSortDirections;
  String[] mSortProperties;

  //-------------------------------------
  /** Sets the array to sort. */
  public void setInputArray(Object[] pInputArray)
  {
    mInputArray = pInputArray;
  }

  //-------------------------------------
  /** Sets the directions, one character ('+' or '-') per sort property. */
  public void setSortDirections(String pSortDirections)
  {
    mSortDirections = pSortDirections;
  }

  //-------------------------------------
  /** Sets the names of the properties to sort by, the first one first. */
  public void setSortProperties(String[] pSortProperties)
  {
    mSortProperties = pSortProperties;
  }

  //-------------------------------------
  /**
   * Returns a sorted copy of the input array, of the input array's own type.
   * @exception IllegalArgumentException if an element lacks a sort property
   */
  public Object[] getOutputArray()
  {
    if (mInputArray == null)
      return null;
    // clone keeps the runtime array type and leaves the caller's array untouched. With no sort
    // properties, the copy comes back in input order.
    Object[] output = mInputArray.clone();
    if (mSortProperties != null)
      Arrays.sort(output, new Comparator<Object>() {
        public int compare(Object pFirst, Object pSecond) {
          // For example, properties {name, age} with directions "+-" sort by name increasing, then
          // order equal names by age, highest first.
          for (int i = 0; i < mSortProperties.length; i++) {
            int result = compareValues(value(pFirst, mSortProperties[i]),
                                       value(pSecond, mSortProperties[i]));
            if (result != 0)
              return isDescending(i) ? -result : result;
          }
          return 0;
        }
      });
    return output;
  }

  //-------------------------------------
  boolean isDescending(int pIndex)
  {
    // A missing or short directions string, or any character other than '-', means increasing. For
    // example, "-" with two properties sorts only the first one decreasing.
    return mSortDirections != null && pIndex < mSortDirections.length() &&
      mSortDirections.charAt(pIndex) == '-';
  }

  //-------------------------------------
  static Object value(Object pBean, String pProperty)
  {
    try {
      return DynamicBeans.getPropertyValue(pBean, pProperty);
    }
    catch (PropertyNotFoundException exc) {
      // A missing property becomes an unchecked exception, so it can pass out of the comparator
      // and, through Arrays.sort, out of getOutputArray.
      throw new IllegalArgumentException("Can't sort by " + pProperty + ": " + exc.getMessage(), exc);
    }
  }

  //-------------------------------------
  static int compareValues(Object pFirst, Object pSecond)
  {
    // null sorts below any value, and two nulls compare equal, so the stable sort keeps them in
    // input order.
    if (pFirst == null || pSecond == null)
      return (pFirst == null) ? ((pSecond == null) ? 0 : -1) : 1;
    // Non-null values must implement Comparable and accept the other value's type; otherwise the
    // cast or compareTo throws out of the sort.
    return ((Comparable) pFirst).compareTo(pSecond);
  }
}
