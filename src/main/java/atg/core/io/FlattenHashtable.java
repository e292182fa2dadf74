/*
 * Writes a Hashtable as type code 10 and an int entry count, then each key followed by its value,
 * each passed to Flatten.flatten. Reading builds a fresh Hashtable from the same number of key and
 * value pairs through Flatten.unflatten. toString and equals also hand each key and value to
 * Flatten. Entries come out in the table's enumeration order, which is unspecified, so two equal
 * tables need not produce the same bytes.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>FlattenHashtable</code> is an implementation of the
 * <code>FlattenObject</code> interface for Hashtables.
 *
 */
class FlattenHashtable implements FlattenObject {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenHashtable.java#2 $$Change: 768621 $";

    /**
     * This method flattens Hashtables.
     * @param pVal the Object value, cast as a Hashtable.
     * @param pOut the output stream.
     */
    public void flatten(Object pVal, DataOutput pOut) throws IOException,
                                                          CannotFlattenException {
        pOut.write(10); // type code for Hashtables

        Hashtable val = (Hashtable) pVal;
        int size = val.size();

        // The count tells unflatten how many pairs to read. It is taken before enumerating, so the
        // table must not change while this runs or the count and the pairs written disagree.
        pOut.writeInt(size);

        Enumeration keys = val.keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object element = val.get(key);

            Flatten.flatten(key, pOut);
            // The value always follows its key, and unflatten relies on that order.
            Flatten.flatten(element, pOut);
        }
    }

    //-------------------------------------
    /**
     * This method unflattens Hashtables.
     * @param pIn the input stream.
     */
    public Object unflatten(DataInput pIn) throws IOException,
                                                  CannotUnflattenException {
        // Reads only the payload; the type code byte must already have been consumed.
        int size = pIn.readInt();
        Hashtable val = new Hashtable();

        for (int i = 0; i < size; i++) {
            // Java evaluates the arguments left to right, so the key is read before its value,
            // matching the write order. A zero or negative count yields an empty table.
            val.put(Flatten.unflatten(pIn), Flatten.unflatten(pIn));
        }

        return val;
    }

    //-------------------------------------
    /**
     * This method converts a Hashtable to a string.
     * @param pVal the Hashtable cast as an Object.
     */
    public String toString(Object pVal) {
        Hashtable val = (Hashtable) pVal;
        StringBuffer buf = new StringBuffer("Hashtable[");
        Enumeration keys = val.keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object element = val.get(key);
            buf.append(Flatten.toString(key));
            buf.append(" : ");
            buf.append(Flatten.toString(element));
            // Every entry ends with a line break, the last one included, so a one-entry table
            // prints as Hashtable[, the key, " : ", the value, a line break and then ].
            buf.append("\n");
        }

        buf.append("]");

        return buf.toString();
    }

    //-------------------------------------
    /**
     * This method compares two Hashtables.
     * @param pVal1 the Hashtable object cast as an Object.
     * @param pVal2 the Hashtable object cast as an Object.
     */
    public boolean equals(Object pVal1, Object pVal2) {
        Hashtable v1 = (Hashtable) pVal1;
        Hashtable v2 = (Hashtable) pVal2;

        // A Hashtable holds no null values, so a key missing from v2 gives null from get, and that
        // null is passed to Flatten.equals together with v1's non-null value.
        if (v1.size() != v2.size()) {
            return false;
        }

        Enumeration keys = v1.keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();

            if (!Flatten.equals(v1.get(key), v2.get(key))) {
                return false;
            }
        }

        return true;
    }
}
