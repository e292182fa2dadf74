/*
 * Writes a Vector as type code 12 and an int size, then each element in index order through
 * Flatten.flatten. Reading creates a Vector with that initial capacity and appends the elements
 * read through Flatten.unflatten, which keeps their order. toString and equals walk the same index
 * order and defer each element to Flatten.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * <code>FlattenVector</code> is an implementation of the
 * <code>FlattenObject</code> interface for Vectors.
 *
 */
class FlattenVector implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenVector.java#2 $$Change: 768621 $";

    /**
     * This method flattens Vectors.
     * @param pVal the Object value, cast as a Vector.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(12); // type code for Vectors

        Vector val = (Vector) pVal;
        int size = val.size();

        // The count is taken before the loop, so the vector must not be changed by another thread
        // while it is being written.
        pOut.writeInt(size);

        for (int i = 0; i < size; i++) {
            Flatten.flatten(val.elementAt(i), pOut);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens Vectors.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        int size = pIn.readInt();
        // Presizing to the stored count avoids regrowth; a negative count makes the Vector
        // constructor throw IllegalArgumentException.
        Vector val = new Vector(size);

        for (int i = 0; i < size; i++) {
            // Appending in read order puts element i back at index i.
            val.addElement(Flatten.unflatten(pIn));
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a Vector to a string.
     * @param pVal the Vector cast as an Object.
     */
    public String toString(Object pVal) {
        Vector val = (Vector) pVal;
        int size = val.size();
        StringBuffer buf = new StringBuffer("Vector[");

        for (int i = 0; i < size; i++) {
            buf.append(Flatten.toString(val.elementAt(i)));

            // Single spaces go between elements only, so [1, 2] prints as Vector[ followed by the
            // two elements' text and ].
            if (i < (size - 1)) {
                buf.append(" ");
            }
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares two vectors.
     * @param pVal1 the first vector cast as an Object.
     * @param pVal2 the second vector cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        Vector v1 = (Vector) pVal1;
        Vector v2 = (Vector) pVal2;

        // Sizes must match first; elements are then compared pairwise in order, stopping at the
        // first difference.
        if (v1.size() != v2.size()) {
            return false;
        }

        for (int i = 0; i < v1.size(); i++) {
            if (!Flatten.equals(v1.elementAt(i), v2.elementAt(i))) {
                return false;
            }
        }

        return true;
    }
}
