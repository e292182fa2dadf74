package atg.repository.loader;

import java.util.AbstractList;

/**
 * There are situations in which we want a java.util.List-like
 * structure to efficiently hold the contents of an array, but not
 * provide the user with the abilty to change the elements of the array.
 * This class provides that functionality.
 * <p>
 * ImmutableList provides a graceful means of transforming an {@link
 * java.lang.Object Object}[] into a
 * concrete implementation of a java.util.List object.
 */
public class ImmutableList extends AbstractList {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/ImmutableList.java#2 $$Change: 768621 $";

  /**
   * The array wrapped by this ImmutableList.
   */

  Object[] mWrappedArray;

  //---------------------------------------------------------------------------

  /**
   * Construct an ImmutableList. The resulting object will use the
   * <code>pWrappedArray</code> object as its backing array.
   *
   * @param pWrappedArray the array which will be returned
   * by this ImmutableList.
   */

  public ImmutableList(Object[] pWrappedArray ) {
    // The array is not copied, so later changes to it show through this list. Mutators inherited
    // from AbstractList throw UnsupportedOperationException. A null array makes get and size throw
    // NullPointerException.
    mWrappedArray = pWrappedArray;
  }

  //---------------------------------------------------------------------------

  /**
   * Retrieve the object at <code>index</code>.
   *
   * @param index the offset to the wrapped
   * array to use in returning the element.
   *
   * @return the object at offset <code>index</code> in the wrapped array.
   *
   * @throws IndexOutOfBoundsException if the value of <code>index</code> is
   * negative, or is not less than the number of elements of the array.
   */

  public Object get(int index) {
    // This explicit check makes a bad index raise IndexOutOfBoundsException with the index as its
    // message. For example, get(3) on a 3-element array has message "3".
    if( index < 0 || index >= mWrappedArray.length) {
      throw( new IndexOutOfBoundsException(Integer.toString(index)) );
    }

    return( mWrappedArray[index] );
  }

  /**
   * Return the number of elements in the ImmutableList.
   * This will be the number of elements in the wrapped
   * array.
   *
   * @return the number of elements in the wrapped array.
   * @see java.util.AbstractList#size
   */

  public int size() {
    // Array lengths are ints, so the clamp never applies and size always equals the array length.
    long size = mWrappedArray.length;

    if (size > java.lang.Integer.MAX_VALUE)
      return Integer.MAX_VALUE;
    else
      return mWrappedArray.length;
  }
}
