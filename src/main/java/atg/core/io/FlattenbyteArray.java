/*
 * Writes a byte array as type code 15 and an int length, then the raw bytes in a single write, and
 * reads them back with readFully into an array of that length. The text form prints each byte as a
 * signed decimal, and equality checks lengths and then every byte.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenbyteArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for byte arrays.
 *
 */
class FlattenbyteArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenbyteArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens byte arrays.
     * @param pVal the Object value, cast as a byte[].
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(15); // type code for byte arrays

        byte[] val = (byte[]) pVal;

        pOut.writeInt(val.length);
        // Writes all bytes in one call rather than a loop, since the layout is just the raw bytes.
        pOut.write(val);
    }

    //-------------------------------------
    /**
     * This method unflattens byte arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative length throws NegativeArraySizeException.
        byte[] val = new byte[size];

        // readFully blocks until the whole array is filled and throws EOFException if the stream
        // ends first.
        pIn.readFully(val);

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a byte array to a string.
     * @param pVal the byte array cast as an Object.
     */
    public String toString(Object pVal) {
        byte[] val = (byte[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("byte[");

        for (int i = 0; i < size; i++) {
            // Bytes are signed, so a stored 200 prints as -56.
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
     * This method compares two byte arrays.
     * @param pVal1 the first byte array cast as an Object.
     * @param pVal2 the second byte array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        byte[] v1 = (byte[]) pVal1;
        byte[] v2 = (byte[]) pVal2;

        if (v1.length != v2.length) {
            return false;
        }

        // Bytes are compared one by one, stopping at the first difference.
        for (int i = 0; i < v1.length; i++) {
            if (v1[i] != v2[i]) {
                return false;
            }
        }

        return true;
    }
}
