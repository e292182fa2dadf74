/*
 * Declares the four operations each per-type flattener in this package supplies: write a value,
 * read it back, render it as text and compare two values. Every implementation here begins flatten
 * with a one-byte type code and then its payload, while unflatten starts at the payload. Whoever
 * picks the implementation while reading must therefore consume that byte first. Arguments are
 * typed as Object and each implementation casts them to its own type.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <code>FlattenObject</code> is the interface from which all types of
 * object flatteners should derive.
 *
 */
interface FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenObject.java#2 $$Change: 768621 $";

    //-------------------------------------
    /**
     * This method flattens an object.
     * @param pVal the Object to be flattened
     * @param pOut the output stream to be written to
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException;

    //-------------------------------------
    /**
     * This method restores a previously flattened object from the stream.
     * @param pIn the input stream to be read from
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException;

    //-------------------------------------
    /**
     * This method converts from Object to String.
     * @param pVal the object in question.
     */
    public String toString(Object pVal);

    //-------------------------------------
    /**
     * This method checks for equality between the two objects.
     * @param pVal1 the first object in the comparison
     * @param pVal2 the second object in the comparison
     */
    public boolean equals(Object pVal1, Object pVal2);

}
