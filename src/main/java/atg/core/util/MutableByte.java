/*
 * Holds a byte that can be changed after construction and exposes it through the Number
 * conversions, each of which widens it without loss. Equality and hash code follow the current
 * value, so setting a new value changes the hash.
 */
package atg.core.util;

public class MutableByte extends Number {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MutableByte.java#2 $$Change: 768621 $";

    static final long serialVersionUID = -508346629877592605L;

    byte mValue;

    /**
     * These are ints, not bytes, and span the byte range.
     */
    public static final int MIN_VALUE = -128;
    public static final int MAX_VALUE = 127;
    public static final Class TYPE = byte.class;

    public MutableByte(final byte pValue) {
        mValue = pValue;
    }

    /**
     * Byte.parseByte accepts only decimal text within -128..127; for example "200" throws
     * NumberFormatException.
     */
    public MutableByte(final String pValue) throws NumberFormatException {
        mValue = Byte.parseByte(pValue);
    }

    public void setValue(final byte pValue) {
        mValue = pValue;
    }

    public void setValue(final String pValue) throws NumberFormatException {
        mValue = Byte.parseByte(pValue);
    }

    @Override
    public byte byteValue() {
        return mValue;
    }

    @Override
    public short shortValue() {
        return mValue;
    }

    @Override
    public int intValue() {
        return mValue;
    }

    @Override
    public long longValue() {
        return mValue;
    }

    @Override
    public float floatValue() {
        return mValue;
    }

    @Override
    public double doubleValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }

    @Override
    public boolean equals(final Object pObj) {
        if (pObj != null && pObj instanceof MutableByte) {
            return (((MutableByte) pObj).byteValue() == mValue);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash is the value itself, so -5 gives -5.
        return mValue;
    }
}
