package atg.core.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

/************************************************************
 *
 * Class
 *
 *
 * This class is the same as the Vector class provided by JDK, except it deals
 * with primative data, not objects.
 *
 * The tebles below contain the the equivlent api calls for Vector and DoubleVector
 *
 *    VECTOR                            DoubleVector
 *    ------                            -------------
 *  Cloneable                          Cloneable
 *  Serializable                       Serializable
 *  Vector()                          DoubleVector()
 *  Vector(int, int)                  DoubleVector(int, int)
 *  Vector(int)                       DoubleVector(int)
 *  Vector(Collection)                <nop>
 *  copyInto(Object[])                copyInto(double[])
 *  trimToSize()                      trimToSize()
 *  ensureCapacity(int)               ensureCapacity(int)
 *  setSize(int)                      setSize(int)
 *  capacity()                        capacity()
 *  size()                            size()
 *  isEmpty()                         isEmpty()
 *  elements()                        [see below]
 *  contains(Object)                  contains(double)
 *  indexOf(Object)                   indexOf(double)
 *  indexOf(Object, int)              indexOf(double, int)
 *  lastIndexOf(Object)               lastIndexOf(double)
 *  lastIndexOf(Object, int)          lastIndexOf(double, int)
 *  elementAt(int)                    elementAt(int)
 *  firstElement()                    firstElement()
 *  lastElement()                     lastElement()
 *  setElementAt(Object, int)         setElementAt(double, int)
 *  removeElementAt(int)              removeElementAt(int)
 *  insertElementAt(Object, int)      insertElementAt(double, int)
 *  addElement(Object)                addElement(double)
 *  removeElement(Object)             removeElement(double)
 *  removeAllElements()               removeAllElements()
 *  clone()                           clone()
 * toString()                    toString()
 *  toArray()                         <nop>
 *
 */
public class DoubleVector implements Cloneable, Serializable {
  // ------------------------------------------
  // Constants
  // ------------------------------------------

  static final long serialVersionUID = -6785213366829787107L;

  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/DoubleVector.java#2 $$Change: 768621 $";


  // ------------------------------------------
  // Members
  // ------------------------------------------

  /**
   * The buffer where vector elements are stored.
   */
  protected double[] mElementData;

  /**
   * The number of valid elements in this Vector object. Elements elementData[0] through elementData[elementCount-1]
   * are the actual items.
   */
  protected int mElementCount;

  /**
   * The number of elements to add to the vector when an addition to the vector forces it to be expanded. A
   * mCapacityIncrement of zero will cause the capacity of the vector to double.
   */
  protected int mCapacityIncrement;

  // ------------------------------------------
  // Constructors
  // ------------------------------------------

  /**
   * Constructs a vector
   *
   * @param initialCapacity  The initialCapacity of the vector.
   * @param capacityIncrement  capacityIncrement the amount to increase the size of the vector when it needs to grow.
   */
  public DoubleVector(int initialCapacity, int capacityIncrement) {
    // A negative initialCapacity fails with NegativeArraySizeException when the buffer is
    // allocated.
    this(capacityIncrement, new double[initialCapacity], 0);
  }

  /**
   * Creates a new DoubleVector instance with the initial point initialCapacity.  The vector will grow at twice its size
   * whenever the vector size exceeds the initialCapacity.
   *
   * @param initialCapacity  The initial size of the vector.
   */
  public DoubleVector(int initialCapacity) {
    // An increment of 0 selects doubling growth in ensureCapacity.
    this(initialCapacity, 0);
  }

  /**
   * Creates a new DoubleVector with an initial size of 4 elements.
   */
  public DoubleVector() {
    this(4);
  }

  /**
   * Creates a DoubleVector instance with the initialValues passed in as the inital values.
   *
   * @param capacityIncrement  The amount to increase the size of the vector when it needs to grow.
   * @param elementData The data to initialize this vector with.
   * @param elementCount  The number of elements to initialize for this vector.
   */
  DoubleVector(int capacityIncrement, double[] elementData, int elementCount) {
    // The array is adopted, not copied. elementCount must not exceed its length.
    mCapacityIncrement = capacityIncrement;
    mElementData = elementData;
    mElementCount = elementCount;
  }

  // ------------------------------------------
  // Methods
  // ------------------------------------------

  /**
   * Copies the the vector contents into the passed in array.
   */
  public final synchronized void copyInto(double[] array) {
    // array must hold at least size() elements, or arraycopy throws IndexOutOfBoundsException.
    // Slots past size() are left untouched.
    System.arraycopy(mElementData, 0, array, 0, mElementCount);
  }

  /**
   * Trims the size of this vector to the size of the elements contained in it.
   */
  public final synchronized void trimToSize() {
    // Afterwards capacity equals size. An empty vector gets a zero-length buffer, which
    // ensureCapacity handles.
    if (mElementData.length != mElementCount) {
      double newa[] = new double[mElementCount];
      System.arraycopy(mElementData, 0, newa, 0, mElementCount);
      mElementData = newa;
    }
  }

  /**
   * Increase the capacity of this vector, if needed.
   */
  public final synchronized void ensureCapacity(int minCapacity) {
    // The buffer is never shrunk here.
    if (mElementData.length < minCapacity) {
      int newCapacity = mElementData.length;
            
      if (mCapacityIncrement == 0) {
        // A zero-length buffer would otherwise stay at 0 when doubled.
        if (newCapacity == 0)
          newCapacity = 1;
        // Example: capacity 4 and minCapacity 9 give 8, then 16.
        while (newCapacity < minCapacity)
          newCapacity = newCapacity * 2;
      }
      else {
        // Example: capacity 4, increment 3 and minCapacity 9 give 7, then 10.
        while (newCapacity < minCapacity)
          newCapacity = newCapacity + mCapacityIncrement;
      }
            
      double newa[] = new double[newCapacity];
      // Only the live elements are copied, and the rest of the new buffer is 0.0.
      System.arraycopy(mElementData, 0, newa, 0, mElementCount);
      mElementData = newa;
    }
  }

  /**
   * Sets the size of this vector.  Sets to 0.0 new elements.
   */
  public final synchronized void setSize(int newSize) {
    ensureCapacity(newSize);
    // Zeroing is needed because shrinking and removals leave old values in the buffer, and growing
    // back would expose them.
    if (newSize > mElementCount) {
      for (int i = mElementCount; i < newSize; i++) {
        mElementData[i] = 0.0;
      }
    }
    // Shrinking only lowers the count, and capacity is kept.
    mElementCount = newSize;
  }

  /**
   * Returns the current capacity of this vector.
   */
  public final int capacity() {
    // capacity, size and isEmpty read fields without locking.
    return mElementData.length;
  }

  /**
   * Returns the current size of this vector.
   */
  public final int size() {
    return mElementCount;
  }

  /**
   * Tests if this vector has no components.
   */
  public final boolean isEmpty() {
    return (mElementCount == 0);
  }


  // Enumerates a snapshot of the element array and count.
  private final static class DoubleEnumerationImpl implements DoubleEnumeration {
    public static final String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/util/DoubleVector.java#2 $$Change: 768621 $";

    double[] mData;
    int mSize;
    int mIndex = 0;

    public DoubleEnumerationImpl(double[] pData, int pSize) {
      // Keeps the array reference, not a copy, and a fixed size. Later setElementAt calls show
      // through until the buffer is replaced, and later additions are never seen.
      mData = pData;
      mSize = pSize;
    }

    //------------------------------------------
    /** true if enumeration has more elements, false otherwise.
     */
    public boolean hasMoreElements() {
      return (mIndex < mSize);
    }

    //------------------------------------------
    /** Returns the next element wrapped in a Double.
     */
    public Object nextElement() {
      // Boxes each value. Callers wanting primitives should use next.
      return new Double(next());
    }

    //------------------------------------------
    /** Returns the next double in the enumeration.
     */
    public double next() {
      if (mIndex >= mSize) {
        throw new NoSuchElementException();
      }
      // The index advances only after the bounds check passes, so a failed call changes nothing.
      return mData[mIndex++];
    }
  }


  /**
   * Returns of of the values of this vector.  The elements are returned in the order in which they are inserted.
   */
  public final synchronized DoubleEnumeration elements() {
    // The enumeration does not hold the vector's lock, so changes made during iteration are not
    // excluded.
    return new DoubleEnumerationImpl(mElementData, mElementCount);
  }

  /**
   * True if the parameter is found in the vector.
   */
  public final boolean contains(double elem) {
    return (indexOf(elem) >= 0);
  }

  /**
   * Searches the vector for the param item.  Returns the index of the item if -1 is the item is not found in the
   * vector.
   */
  public final int indexOf(double elem) {
    return indexOf(elem, 0);
  }

  /**
   * Searches the vector for the param item.  Returns the index of the item if -1 is the item is not found in the
   * vector.  Will start looking at the index param in the table.
   */
  public final synchronized int indexOf(double elem, int index) {
    // A negative index throws ArrayIndexOutOfBoundsException. An index at or past size() returns
    // -1.
    for (int i = index; i < mElementCount; i++) {
      // Uses ==, so NaN is never found, and 0.0 and -0.0 match each other.
      if (mElementData[i] == elem) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Returns the index of the last instance of the param item.
   */
  public final synchronized int lastIndexOf(double elem) {
    // For an empty vector this starts at -1, so the search returns -1 without reading.
    int index = mElementCount - 1;
    return lastIndexOf(elem, index);
  }

  /**
   * Returns the index of the last instance of the param item.  Will start looking at the index param in the table.
   */
  public final synchronized int lastIndexOf(double elem, int index) {
    for (int i = index; i >= 0; i--) {
      if (mElementData[i] == elem) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the item at index param.
   */
  public final synchronized double elementAt(int index) {
    // Checked against the count, not the buffer length, since slots past the count may hold stale
    // values.
    if ((index >= 0) && (index < mElementCount)) {
      return (mElementData[index]);
    }
    else if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index + " < 0");
    }
    else {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + mElementCount);
    }
  }

  /**
   * Returns the first ellement of the vector.
   */
  public final synchronized double firstElement() {
    // An empty vector throws NoSuchElementException rather than an index exception.
    if (mElementCount == 0) {
      throw new NoSuchElementException();
    }
    return (elementAt(0));
  }

  /**
   * Returns the last element of the vector.
   */
  public final synchronized double lastElement() {
    if (mElementCount == 0) {
      throw new NoSuchElementException();
    }
    return (elementAt(mElementCount - 1));
  }

  /**
   * Replaces the item at index with the param item.
   */
  public final synchronized void setElementAt(double elem, int index) {
    if ((index >= 0) && (index < mElementCount)) {
      mElementData[index] = elem;
    }
    else if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index + " < 0");
    }
    else {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + mElementCount);
    }
  }

  /**
   * Removes the item at index from the vector;
   */
  public final synchronized void removeElementAt(int index) {
    if ((index >= 0) && (index < mElementCount)) {
      // Removing the last element needs no shift.
      if (index < mElementCount - 1) {
        // Example: with size 4 and index 1, the 2 elements at 2 and 3 move down by one.
        System.arraycopy(mElementData, index + 1, mElementData, index, mElementCount - index - 1);
      }
      // The old last slot keeps its value. setSize zeroes it if the vector grows back.
      mElementCount--;
    }
    else if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index + " < 0");
    }
    else {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + mElementCount);
    }
  }

  /**
   * Inserts the elem into the vector at the index index.
   */
  public final synchronized void insertElementAt(double elem, int index) {
    // index may equal the size, which appends.
    if ((index >= 0) && (index <= mElementCount)) {
      // Grows before shifting so the shifted elements have room.
      ensureCapacity(mElementCount + 1);
      if (index < mElementCount) {
        // arraycopy handles the overlapping ranges as if through a temporary copy.
        System.arraycopy(mElementData, index, mElementData, index + 1, mElementCount - index);
      }
      mElementData[index] = elem;
      mElementCount++;
    }
    else if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index + " < 0");
    }
    else {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + mElementCount);
    }
  }

  /**
   * Adds the specified component to the end of this vector, increasing its size by one.
   */
  public final synchronized void addElement(double elem) {
    insertElementAt(elem, mElementCount);
  }

  /**
   * Removes the first (lowest-indexed) occurrence of the argument from this vector.
   */
  public final synchronized boolean removeElement(double item) {
    // Removes only the first match, compared with ==.
    int i = indexOf(item);
    if (i >= 0) {
      removeElementAt(i);
      return true;
    }
    return false;
  }

  /**
   * Removes all components from this vector and sets its size to zero.
   */
  public final synchronized void removeAllElements() {
    // The buffer and its values are kept, and capacity is unchanged.
    mElementCount = 0;
  }

  /**
   * Returns a clone of this vector.
   */
  public synchronized Object clone() {
    try {
      // super.clone copies the array reference, so the clone gets its own buffer sized to the
      // count. Its capacity therefore equals its size.
      DoubleVector v = (DoubleVector) super.clone();
      v.mElementData = new double[mElementCount];
      System.arraycopy(mElementData, 0, v.mElementData, 0, mElementCount);
      v.mCapacityIncrement = mCapacityIncrement;
      return v;
    }
    catch (CloneNotSupportedException e) {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }

  /**
   * Returns a string represenation of this vector contaning each element separated by commal and delimited by [ ].
   */
  public final synchronized String toString() {
    StringBuffer buf = new StringBuffer("[");
    for (int i = 0; i < mElementCount; i++) {
      // Each value prints as Double.toString gives it, e.g. [1.0, 2.5].
      buf.append(mElementData[i]);
      if (i < (mElementCount - 1)) {
        buf.append(", ");
      }
    }
    buf.append("]");
    return buf.toString();

  }
}
