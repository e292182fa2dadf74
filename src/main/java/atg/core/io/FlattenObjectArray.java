/*
 * Writes an Object array as type code 21 and an int length, then each element through
 * Flatten.flatten. Reading allocates an array of that length and fills it through
 * Flatten.unflatten. Because elements go back through Flatten, they may be of any type Flatten
 * handles, nested arrays included. toString and equals likewise defer each element to Flatten.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenObjectArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for Object arrays.
 *
 */
class FlattenObjectArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenObjectArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens object arrays.
     * @param pVal the Object value, cast as a Object array.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(21); // type code for object arrays

        Object[] val = (Object[]) pVal;

        // The length must come before the elements, because unflatten sizes the array from it.
        pOut.writeInt(val.length);

        for (int i = 0; i < val.length; i++) {
            // Null entries are passed on as well; how they are encoded is left to Flatten.flatten.
            Flatten.flatten(val[i], pOut);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens object arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative count throws NegativeArraySizeException and zero gives an empty array. The
        // result is always a plain Object[], whatever the component type of the array that was
        // written.
        Object[] val = new Object[size];

        for (int i = 0; i < size; i++) {
            val[i] = Flatten.unflatten(pIn);
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts an object array to a string.
     * @param pVal the object array cast as an Object.
     */
    public String toString(Object pVal) {
        Object[] val = (Object[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("Object[");

        for (int i = 0; i < size; i++) {
            buf.append(Flatten.toString(val[i]));

            // A separator goes only between elements, so three elements print as Object[a b c] and
            // an empty array as Object[].
            if (i < (size - 1)) {
                buf.append(" ");
            }
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares object arrays.
     * @param pVal1 the first object array cast as an Object.
     * @param pVal2 the second object array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        Object[] v1 = (Object[]) pVal1;
        Object[] v2 = (Object[]) pVal2;

        // Equal lengths are required first; elements are then compared pairwise in index order,
        // stopping at the first mismatch.
        if (v1.length != v2.length) {
            return false;
        }

        for (int i = 0; i < v1.length; i++) {
            if (!Flatten.equals(v1[i], v2[i])) {
                return false;
            }
        }

        return true;
    }
}
