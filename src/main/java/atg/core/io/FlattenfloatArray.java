/*
 * Writes a float array as type code 19 and an int length, then four bytes per element from
 * writeFloat, and reads the same layout back into a new array. The text form lists the values
 * separated by spaces, and equality compares lengths and then each element with ==.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenfloatArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for float arrays.
 *
 */
class FlattenfloatArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenfloatArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens float arrays.
     * @param pVal the Object value, cast as a float[].
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(19); // type code for float arrays

        float[] val = (float[]) pVal;

        pOut.writeInt(val.length);

        for (int i = 0; i < val.length; i++) {
            // Two floats thus add 4 + 2 * 4 = 12 bytes after the type code.
            pOut.writeFloat(val[i]);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens float arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative length throws NegativeArraySizeException; zero gives an empty array.
        float[] val = new float[size];

        for (int i = 0; i < size; i++) {
            val[i] = pIn.readFloat();
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a float array to a string.
     * @param pVal the float array cast as an Object.
     */
    public String toString(Object pVal) {
        float[] val = (float[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("float[");

        for (int i = 0; i < size; i++) {
            // Values print without the f suffix that FlattenFloat adds for a single Float, so 1.5
            // prints as 1.5.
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
     * This method compares two float arrays.
     * @param pVal1 the first float array cast as an Object.
     * @param pVal2 the second float array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        float[] v1 = (float[]) pVal1;
        float[] v2 = (float[]) pVal2;

        if (v1.length != v2.length) {
            return false;
        }

        for (int i = 0; i < v1.length; i++) {
            // Primitive comparison makes an array holding NaN unequal to itself and treats 0.0f
            // and -0.0f as equal, unlike the Float.equals comparison in FlattenFloat.
            if (v1[i] != v2[i]) {
                return false;
            }
        }

        return true;
    }
}
