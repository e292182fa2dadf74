/*
 * Writes a boolean array as type code 13 and an int length, then one writeBoolean byte per
 * element, and reads the same layout back into a new array. For example, {true, false} becomes 13,
 * the four bytes of 2, then 1 and 0. The text form lists the values separated by spaces, and
 * equality compares lengths and then each element.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenbooleanArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for boolean arrays.
 *
 */
class FlattenbooleanArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenbooleanArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens boolean arrays.
     * @param pVal the Object value, cast as a boolean[].
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(13); // type code for boolean arrays

        boolean[] val = (boolean[]) pVal;

        // The length comes first so unflatten can size the array before reading any elements.
        pOut.writeInt(val.length);

        for (int i = 0; i < val.length; i++) {
            pOut.writeBoolean(val[i]);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens boolean arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative length throws NegativeArraySizeException; zero gives an empty array and no
        // bytes are read.
        boolean[] val = new boolean[size];

        for (int i = 0; i < size; i++) {
            // readBoolean treats any nonzero byte as true.
            val[i] = pIn.readBoolean();
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a boolean array to a string.
     * @param pVal the boolean array cast as an Object.
     */
    public String toString(Object pVal) {
        boolean[] val = (boolean[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("boolean[");

        for (int i = 0; i < size; i++) {
            buf.append(val[i]);

            // A space goes only between values, so {true, false} prints as boolean[true false].
            if (i < (size - 1)) {
                buf.append(" ");
            }
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares two boolean arrays.
     * @param pVal1 the first boolean array cast as an Object.
     * @param pVal2 the second boolean array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        boolean[] v1 = (boolean[]) pVal1;
        boolean[] v2 = (boolean[]) pVal2;

        // Unequal lengths settle the result without looking at any element.
        if (v1.length != v2.length) {
            return false;
        }

        for (int i = 0; i < v1.length; i++) {
            if (v1[i] != v2[i]) {
                return false;
            }
        }

        return true;
    }
}
