/*
 * Writes a Long as type code 6 followed by the eight big-endian bytes of writeLong, and reads them
 * back into a new Long. The text form mimics a Java long literal and equality uses Long.equals.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenLong</code> is an implementation of the
 * <code>FlattenObject</code> interface for wrapped longs.
 *
 */
class FlattenLong implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenLong.java#2 $$Change: 768621 $";

    /**
     * This method flattens longs.
     * @param pVal the Object value, cast as a Long.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(6); // type code for longs
        // A null or non-Long pVal makes the cast or unboxing throw after the type code byte is
        // already written.
        pOut.writeLong(((Long) pVal).longValue());
    }

    //-------------------------------------
    /**
     * This method unflattens longs.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        // Reads only the eight payload bytes; the type code byte must already be consumed.
        return new Long(pIn.readLong());
    }

    //-------------------------------------
    /**
     * This method converts a long to a string.
     * @param pVal the long cast as an Object.
     */
    public String toString(Object pVal) {
        // Appends L like a Java long literal, so 42 prints as 42L and can be told apart from an
        // Integer 42.
        return pVal.toString() + "L";
    }

    //-------------------------------------
    /**
     * This method compares two longs.
     * @param pVal1 the long object cast as an Object.
     * @param pVal2 the long object cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        return pVal1.equals(pVal2);
    }
}
