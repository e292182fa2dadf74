/*
 * Writes a String array as type code 22 and an int length. Each element follows as a presence
 * boolean, then writeUTF text when it is true. Reading rebuilds the array with the same length and
 * the same null positions. Unlike FlattenObjectArray, elements carry no type code of their own,
 * which is why every element must be a String or null.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenStringArray</code> is an implementation of the
 * <code>FlattenObject</code> interface for String arrays.
 *
 */
class FlattenStringArray implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenStringArray.java#2 $$Change: 768621 $";

    /**
     * This method flattens string arrays.
     * @param pVal the Object value, cast as a String[].
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(22); // type code for string arrays

        String[] val = (String[]) pVal;

        // For example, {"a", null} is written as 22, the int 2, true, the UTF form of a, and
        // false.
        pOut.writeInt(val.length);

        for (int i = 0; i < val.length; i++) {
            // The flag byte keeps null entries apart from empty strings, since writeUTF cannot
            // take null.
            if (val[i] == null) {
                pOut.writeBoolean(false);
            } else {
                pOut.writeBoolean(true);
                pOut.writeUTF(val[i]);
            }
        }
    }

    //-------------------------------------
    /**
     * This method unflattens string arrays.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // A negative length throws NegativeArraySizeException.
        String[] val = new String[size];

        for (int i = 0; i < size; i++) {
            // The flag must be read before the text for each element, mirroring the order in
            // flatten.
            if (pIn.readBoolean()) {
                val[i] = Flatten.readUTF(pIn);
            } else {
                val[i] = null;
            }
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a string array to a string.
     * @param pVal the string array cast as an Object.
     */
    public String toString(Object pVal) {
        String[] val = (String[]) pVal;
        int size = val.length;
        StringBuffer buf = new StringBuffer("String[");

        for (int i = 0; i < size; i++) {
            // Null elements are passed to Flatten.toString unchanged; entries are separated by
            // single spaces.
            buf.append(Flatten.toString(val[i]));

            if (i < (size - 1)) {
                buf.append(" ");
            }
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares two string arrays.
     * @param pVal1 the first string array cast as an Object.
     * @param pVal2 the second string array cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        String[] v1 = (String[]) pVal1;
        String[] v2 = (String[]) pVal2;

        if (v1.length != v2.length) {
            return false;
        }

        for (int i = 0; i < v1.length; i++) {
            // When both entries are non-null their characters are compared; otherwise the pair is
            // equal only if both are null, since the reference test then fails whenever exactly
            // one is null.
            if ((v1[i] != null) && (v2[i] != null)) {
                if (v1[i].compareTo(v2[i]) != 0) {
                    return false;
                }
            } else {
                if (v1[i] != v2[i]) {
                    return false;
                }
            }
        }

        return true;
    }
}
