/*
 * Writes a String as type code 7 followed by writeUTF's modified UTF-8 form with its two-byte
 * length prefix, and reads it back with Flatten.readUTF. The text form wraps the value in double
 * quotes and equality compares the characters.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenString</code> is an implementation of the
 * <code>FlattenObject</code> interface for Strings.
 *
 */
class FlattenString implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenString.java#2 $$Change: 768621 $";

    //-------------------------------------
    /**
     * This method flattens strings.
     * @param pVal the Object value, cast as a String.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(7); // type code for strings
        // writeUTF throws UTFDataFormatException when the encoded form exceeds 65535 bytes, after
        // the type code byte has already been written. A null pVal throws as well.
        pOut.writeUTF((String) pVal);
    }

    //-------------------------------------
    /**
     * This method unflattens strings.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        // Reads only the payload; the type code byte must already be consumed.
        return Flatten.readUTF(pIn);
    }

    //-------------------------------------
    /**
     * This method converts a string to a string.
     * @param pVal the string cast as an Object.
     */
    public String toString(Object pVal) {
        // Quotes make strings distinguishable from numbers in the text output: abc prints as
        // "abc".
        return "\"" + pVal + "\"";
    }

    //-------------------------------------
    /**
     * This method compares two strings.
     * @param pVal1 the first string cast as an Object.
     * @param pVal2 the second string cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        // compareTo returns zero only for identical character sequences; both arguments must be
        // non-null.
        return ((String) pVal1).compareTo((String) pVal2) == 0;
    }
}
