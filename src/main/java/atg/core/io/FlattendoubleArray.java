/*
 * Writes a double array as type code 20 and an int length, then eight bytes per element from
 * writeDouble, and reads the same layout back into a new array. The text form lists the values
 * separated by spaces, and equality compares lengths and then each element with ==.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattendoubleArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for double arrays.
 *
 */
class FlattendoubleArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattendoubleArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens double arrays.
     * @param pVal the Object value, cast as a double[].
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(20); // type code for double arrays

        double[] val = (double[]) pVal;

        pOut.writeInt(val.length);

        for (int i = 0; i < val.length; i++) {
            // An array of three doubles thus adds 4 + 3 * 8 = 28 bytes after the type code.
            pOut.writeDouble(val[i]);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens double arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative length throws NegativeArraySizeException.
        double[] val = new double[size];

        for (int i = 0; i < size; i++) {
            val[i] = pIn.readDouble();
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a double array to a string.
     * @param pVal the double array cast as an Object.
     */
    public String toString(Object pVal) {
        double[] val = (double[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("double[");

        for (int i = 0; i < size; i++) {
            // Each value uses Java's double-to-text conversion, so 1 prints as 1.0.
            buf.append(val[i]);

            if (i < (size - 1)) {
                buf.append(" ");
            }
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares two double arrays.
     * @param pVal1 the first double array cast as an Object.
     * @param pVal2 the second double array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        double[] v1 = (double[]) pVal1;
        double[] v2 = (double[]) pVal2;

        if (v1.length != v2.length) {
            return false;
        }

        for (int i = 0; i < v1.length; i++) {
            // With primitive comparison an array holding NaN is never equal even to itself, while
            // 0.0 and -0.0 compare equal.
            if (v1[i] != v2[i]) {
                return false;
            }
        }

        return true;
    }
}
