/*
 * Writes a char array as type code 14 and an int length, then each char as two big-endian bytes
 * from writeChar, and reads the same layout back into a new array. The text form shows the raw
 * characters separated by spaces, and equality compares lengths and then each char.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattencharArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for char arrays.
 *
 */
class FlattencharArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattencharArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens character arrays.
     * @param pVal the Object value, cast as a char[].
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(14); // type code for char arrays

        char[] val = (char[]) pVal;

        // The length comes before the chars so unflatten can allocate the array first.
        pOut.writeInt(val.length);

        for (int i = 0; i < val.length; i++) {
            // Each char takes exactly two bytes, so n chars add 2n bytes after the four-byte
            // length.
            pOut.writeChar(val[i]);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens character arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative length throws NegativeArraySizeException.
        char[] val = new char[size];

        for (int i = 0; i < size; i++) {
            val[i] = pIn.readChar();
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a character array to a string.
     * @param pVal the character array cast as an Object.
     */
    public String toString(Object pVal) {
        char[] val = (char[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("char[");

        for (int i = 0; i < size; i++) {
            // Appends the character itself rather than its code, so {'h', 'i'} prints as char[h
            // i].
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
     * This method compares character arrays.
     * @param pVal1 the first character array cast as an Object.
     * @param pVal2 the second character array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        char[] v1 = (char[]) pVal1;
        char[] v2 = (char[]) pVal2;

        if (v1.length != v2.length) {
            return false;
        }

        // Chars are compared by code unit, stopping at the first difference.
        for (int i = 0; i < v1.length; i++) {
            if (v1[i] != v2[i]) {
                return false;
            }
        }

        return true;
    }
}
