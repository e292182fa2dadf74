/*
 * Writes a Float as type code 4 followed by the four bytes of DataOutput.writeFloat, and reads
 * those four bytes back into a new Float. The text form mimics a Java float literal.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenFloat</code> is an implementation of the
 * <code>FlattenObject</code> interface for wrapped floats.
 *
 */
class FlattenFloat implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenFloat.java#2 $$Change: 768621 $";

    /**
     * This method flattens floats.
     * @param pVal the Object value, cast as a Float.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(4); // type code for floats
        // pVal must be a non-null Float; otherwise the cast or unboxing throws after the type code
        // byte has already been written.
        pOut.writeFloat(((Float) pVal).floatValue());
    }

    //-------------------------------------
    /**
     * This method unflattens floats.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        // Reads only the four payload bytes, so the stream must already be positioned past the
        // type code byte.
        return new Float(pIn.readFloat());
    }

    //-------------------------------------
    /**
     * This method converts a float to a string.
     * @param pVal the float cast as an Object.
     */
    public String toString(Object pVal) {
        // Appends f in the style of a Java float literal, so 1.5 becomes 1.5f.
        return pVal.toString() + "f";
    }

    //-------------------------------------
    /**
     * This method compares two floats.
     * @param pVal1 the float object cast as an Object.
     * @param pVal2 the float object cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        // Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ,
        // unlike the == comparison in FlattenfloatArray.
        return pVal1.equals(pVal2);
    }
}
