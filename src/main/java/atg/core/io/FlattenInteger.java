/*
 * Writes an Integer as type code 5 followed by the four big-endian bytes of writeInt, and reads
 * them back into a new Integer. The text form is plain decimal and equality uses Integer.equals.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenInteger</code> is an implementation of the
 * <code>FlattenObject</code> interface for wrapped integers.
 *
 */
class FlattenInteger implements FlattenObject {

    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenInteger.java#2 $$Change: 768621 $";

    /**
     * This method flattens integers.
     * @param pVal the Object value, cast as an Integer.
     * @param pOut the output stream.
     */
    @Override
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(5); // type code for integers
        // A null or non-Integer pVal makes the cast or unboxing throw before the payload is
        // written but after the type code byte.
        pOut.writeInt(((Integer) pVal).intValue());
    }

    //-------------------------------------
    /**
     * This method unflattens integers.
     * @param pIn the input stream.
     */
    @Override
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        // Reads only the payload, so the type code byte must already be consumed; new Integer
        // always creates a fresh object.
        return new Integer(pIn.readInt());
    }

    //-------------------------------------
    /**
     * This method converts an integer to a string.
     * @param pVal the integer cast as an Object.
     */
    @Override
    public String toString(Object pVal) {
        // No suffix is added, unlike the L of FlattenLong and the f of FlattenFloat, so 7 prints
        // as 7.
        return pVal.toString();
    }

    //-------------------------------------
    /**
     * This method compares two integers.
     * @param pVal1 the integer object cast as an Object.
     * @param pVal2 the integer object cast as an Object.
     */
    @Override
    public boolean equals(Object pVal1, Object pVal2) {
        return pVal1.equals(pVal2);
    }
}
