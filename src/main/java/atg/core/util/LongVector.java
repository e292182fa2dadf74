package atg.core.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * LongVector is like a Vector but for collections of longs
 */
public class LongVector
  implements Cloneable, Serializable
{
    //-------------------------------------
    static final long serialVersionUID = -3397005944217703268L;
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/LongVector.java#2 $$Change: 768621 $";
    //-------------------------------------
    /**
     * The number of valid components in this Vector.
     *
     * @serial
     */
    protected int mElementCount;

    /**
     * The amount by which the capacity of the vector is
     * automatically incremented when its size becomes
     * greater than its capacity.  If the capacity
     * increment is zero, the capacity of the vector is
     * doubled each time it needs to grow.
     *
     * @serial
     */
    protected int mCapacityIncrement;

    /**
     * The array buffer into which the elements are stored.
     * The capacity of the vector is the length of this array buffer.
     */
    protected long[] mElementData;

    /**
     * Constructs an empty vector set with the specified initial
     * capacity and capacity increment.
     *
     * @param	pInitialCapacity     the initial capacity of the vector.
     * @param   pCapacityIncrement   the amount by which the capacity is
     *                               increased when the vector overflows.
     */
    public LongVector(int pInitialCapacity, int pCapacityIncrement) {
        // A capacity increment of 0 means the capacity doubles on growth. A negative initial
        // capacity throws NegativeArraySizeException.
        this(pCapacityIncrement, new long[pInitialCapacity], 0);
    }

    /**
     * Constructs an empty vector set with the specified initial
     * capacity and with its capacity increment equal to zero.
     *
     * @param   pInitialCapacity   the initial capacity of the vector.
     */
    public LongVector(int pInitialCapacity) {
        this(pInitialCapacity, 0);
    }

    /**
     * Constructs an empty vector set with an initial capacity of four
     */
    public LongVector() {
        this(4);
    }

    /**
     * The given array is adopted without copying. pElementCount must not exceed its length.
     */
    LongVector(int pCapacityIncrement,long[] pElementData, int pElementCount) {
        mCapacityIncrement = pCapacityIncrement;
        mElementData = pElementData;
        mElementCount = pElementCount;
    }

    /**
     * Copies the elements of the vector into the given array
     *
     * @param	pArray	an preallocated array of the same type as the elements of the vector
     *                  into which the elements are to be copied
     */
    public final synchronized void copyInto(long[] pArray) {
        // pArray must hold at least size() elements, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(mElementData, 0, pArray, 0, mElementCount);
    }

    /**
     * Trims the capacity of the vector to its current number of elements
     */
    public final synchronized void trimToSize() {
        // An empty vector is trimmed to a zero-length array. ensureCapacity later grows it
        // starting from 1.
        if(mElementData.length != mElementCount) {
            long[] newa = new long[mElementCount];
            System.arraycopy(mElementData, 0, newa, 0, mElementCount);
            mElementData = newa;
        }

    }

    /**
     * Ensures that the buffer will have room for a minimum capacity
     *
     * @param	pMinCapacity the required capacity of the vector
     */
    public final synchronized void ensureCapacity(int pMinCapacity) {
        // The capacity only ever grows and is never reduced here.
        if(mElementData.length < pMinCapacity) {
            int newCapacity = mElementData.length;
            if(mCapacityIncrement == 0) {
                // Doubling zero would stay zero, so growth starts at 1. For example, length 4
                // needing 9 doubles to 16; with an increment of 5 it becomes 9 instead.
                if(newCapacity == 0)
                    newCapacity = 1;
                while(newCapacity < pMinCapacity)
                    newCapacity *= 2;
            } else {
                while(newCapacity < pMinCapacity)
                    newCapacity += mCapacityIncrement;
            }

            long[] newa = new long[newCapacity];
            // Only live elements are copied, and the slots beyond them start at zero.
            System.arraycopy(mElementData, 0, newa, 0, mElementCount);
            mElementData = newa;
        }
    }

    /**
     * Set the current size of the number of elements
     *
     * @param	pNewSize the size to set
     */
    public final synchronized void setSize(int pNewSize) {
        ensureCapacity(pNewSize);
        // Freed slots can still hold old values because removals do not clear them, so new slots
        // are zeroed explicitly. Shrinking leaves the old values in place but unreachable.
        if(pNewSize > mElementCount) {
            for(int i = mElementCount; i < pNewSize; i++)
                mElementData[i] = 0;
        }
        mElementCount = pNewSize;
    }

    /**
     * Returns the maximum number of elements that can be placed in the vector without resizing
     * @return the capacity of the vector
     */
    public final int capacity() {
        return mElementData.length;
    }

    /**
     * Returns the number of elements in the vector
     * @return the number of elements inthe vector
     */
    public final int size()        { return mElementCount; }

    /**
     * Return true if the vector is empty, false otherwise
     *
     * @return Whether the number of elements is zero
     */
    public final boolean isEmpty() { return mElementCount == 0; }

    /**
     * Return an enum of the values in the vector. It goes from first to last.
     * @return An enum of all the elements in the vector
     */
    public final synchronized LongEnumeration elements() {

        // The enumeration captures the buffer reference and the count at call time. Later appends
        // are never seen. In-place sets and shifts are seen until the buffer is reallocated.
        class LongEnumerationImpl implements LongEnumeration {
            public static final String CLASS_VERSION =
              "$Id: //product/DAS/version/10.2/Java/atg/core/util/LongVector.java#2 $$Change: 768621 $";
            long[] mData;
            int mSize;
            int mIndex;

            public LongEnumerationImpl(long[] pData, int pSize) {
                mIndex = 0;
                mData = pData;
                mSize = pSize;
            }

            public boolean hasMoreElements()  { return mIndex < mSize; }

            public Object nextElement() {
                // Each value is boxed so this still serves as a plain Enumeration.
                return new Long(next());
            }

            public long next() {
                // This throws once the captured count is passed, as LongEnumeration requires.
                if(mIndex >= mSize)
                    throw new NoSuchElementException();
                return mData[mIndex++];
            }
        }
        return new LongEnumerationImpl(mElementData, mElementCount);
    }

    /**
     * Return true if the vector contins pElem, otherwise false.
     * @return Whether pElem is in the vector
     */
    public final boolean contains(long pElem) {
        return indexOf(pElem) >= 0;
    }

    /**
     * Return the index of the first occurrence of pElem, -1 if not found
     * @param pElem The element to find the index for
     * @return The index of pElem
     */
    public final int indexOf(long pElem) 
    {
        return indexOf(pElem, 0);
    }

    /**
     * Return the index of the first occurrence of pElem, -1 if not found. The seach
     * starts at pIndex.
     * @param pElem The element to find the index for
     * @param pIndex The first index to start the search at
     * @return The index of pElem
     */
    public final synchronized int indexOf(long pElem, int pIndex) 
    {
        // A start index at or beyond size() returns -1. A negative start throws from the array
        // access.
        for(int i = pIndex ; i < mElementCount ; i++) {
            if(mElementData[i] == pElem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Return the index of the last occurrence of pElem, -1 if not found
     * @param pElem The element to find the index for
     * @return The index of pElem
     */
    public final synchronized int lastIndexOf(long pElem) 
    {
        // An empty vector passes -1, so the search does no work and returns -1.
        return lastIndexOf(pElem, mElementCount - 1);
    }

    /**
     * Return the index of the last occurrence of pElem, -1 if not found. The seach
     * ends at pIndex.
     * @param pElem The element to find the index for
     * @param pIndex The last index to stop the search at
     * @return The index of pElem
     */
    public final synchronized int lastIndexOf(long pElem, int pIndex) {
        for(int i = pIndex; i >= 0; i--)
            if(mElementData[i] == pElem)
                return i;
        return -1;
    }

    /**
     * Return the element at the specified index
     * @param pIndex The index of the element to return
     * @return the element at pIndex
     */
    public final synchronized long elementAt(int pIndex) {
        // The buffer is usually longer than size(), so array access alone would accept slots past
        // the last element. This check limits reads to live elements.
        if(pIndex >= 0 && pIndex < mElementCount)
            return mElementData[pIndex];

        if(pIndex < 0)
            throw new ArrayIndexOutOfBoundsException(pIndex + " < 0");
        else
            throw new ArrayIndexOutOfBoundsException(pIndex + " >= " + mElementCount);
    }

    /**
     * Return the element at the first index in the vector
     * @return the first element in the vector
     */
    public final synchronized long firstElement() {
        if(mElementCount == 0)
            throw new NoSuchElementException();
        // The explicit empty check gives NoSuchElementException rather than the index exception
        // elementAt would throw.
        return elementAt(0);
    }

    /**
     * Return the element at the last index in the vector
     * @return the last element in the vector
     */
    public final synchronized long lastElement() {
        if(mElementCount == 0)
            throw new NoSuchElementException();
        return elementAt(mElementCount - 1);
    }

    /**
     * Set the element at index to pElem
     * @param pElem The element to set
     * @param pIndex The index of the element to set
     */
    public final synchronized void setElementAt(long pElem, int pIndex) {
        if(pIndex >= 0 && pIndex < mElementCount) {
            mElementData[pIndex] = pElem;
        }
        else {
            if(pIndex < 0)
                throw new ArrayIndexOutOfBoundsException(pIndex + " < 0");
            else
                throw new ArrayIndexOutOfBoundsException(pIndex + " >= " + mElementCount);
        }
    }

    /**
     * Remove the element at index
     * @param pIndex The index of the element to remove
     */
    public final synchronized void removeElementAt(int pIndex) {
        if(pIndex >= 0 && pIndex < mElementCount) {
            // Later elements shift left by one. Removing the last element only decrements the
            // count, and its old value stays in the buffer.
            if(pIndex < mElementCount - 1)
                System.arraycopy(mElementData, pIndex + 1, mElementData, pIndex, mElementCount - pIndex - 1);
            mElementCount--;
        }
        else {
            if(pIndex < 0)
                throw new ArrayIndexOutOfBoundsException(pIndex + " < 0");
            else
                throw new ArrayIndexOutOfBoundsException(pIndex + " >= " + mElementCount);
        }
    }

    /**
     * Insert pElem at index, pushing any previous values down a slot
     * @param pElem The element to insert
     * @param pIndex The index to insert pElem at
     */
    public final synchronized void insertElementAt(long pElem, int pIndex) {
        // pIndex equal to size() is allowed and appends. Anything larger is rejected.
        if(pIndex >= 0 && pIndex <= mElementCount) {
            // The buffer grows before the shift so there is room for the shifted tail. For
            // example, 4 elements in capacity 4 grow to 8.
            ensureCapacity(mElementCount + 1);
            if(pIndex < mElementCount)
                System.arraycopy(mElementData, pIndex, mElementData, pIndex + 1, mElementCount - pIndex);
            mElementData[pIndex] = pElem;
            mElementCount++;
        } else {
            if(pIndex < 0)
                throw new ArrayIndexOutOfBoundsException(pIndex + " < 0");
            else
                throw new ArrayIndexOutOfBoundsException(pIndex + " >= " + mElementCount);
        }
    }

    /**
     * Add an element to the end of the vector
     * @param pElem The element to be added to the vector
     */
    public final synchronized void addElement(long pElem) {
        // Appending goes through insertElementAt, so growth follows the same capacity rules.
        insertElementAt(pElem, mElementCount);
    }

    /**
     * Remove the first occurrence of pElem from the vector
     * @param pElem The element to be removed to the vector
     * @return whether an element was removed
     */
    public final synchronized boolean removeElement(long pElem) {
        int ix = indexOf(pElem);
        if(ix >= 0) {
            removeElementAt(ix);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove all element from the vector
     */
    public final synchronized void removeAllElements()
    {
        // Only the count is reset. The buffer and its capacity are kept for reuse.
        mElementCount = 0;
    }

    /**
     * Clone the vector
     */
    @Override
    public synchronized Object clone() {
        try {
            LongVector v = (LongVector)super.clone();
            // super.clone() would share the buffer, so the clone gets its own array trimmed to
            // size(). Its capacity therefore equals its size.
            v.mElementData = new long[mElementCount];
            System.arraycopy(mElementData, 0, v.mElementData, 0, mElementCount);
            v.mCapacityIncrement = mCapacityIncrement;
            return v;
        }
        catch(CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new InternalError();
        }
    }

    /**
     * Print the vector
     */
    @Override
    public final synchronized String toString()
    {
        // For example, elements 1, 2, 3 print as "[1, 2, 3]", and an empty vector prints "[]".
        StringBuffer buf = new StringBuffer("[");
        for(int i = 0; i < mElementCount ; i++) {
            buf.append(mElementData[i]);
            if(i < mElementCount - 1)
                buf.append(", ");
        }
        buf.append("]");
        return buf.toString();
    }
}
