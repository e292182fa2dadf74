/*
 * Holds a float that can be changed after construction and exposes it through the Number
 * conversions, narrowing with ordinary casts and widening to double. Equality and hash code both
 * come from the float's bit pattern, so changing the value changes the hash.
 */
package atg.core.util;

public class MutableFloat extends Number {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MutableFloat.java#2 $$Change: 768621 $";

    static final long serialVersionUID = 5744079816010719174L;

    float mValue;

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one.
     */
    public static final float MIN_VALUE = Float.MIN_VALUE;
    public static final float MAX_VALUE = Float.MAX_VALUE;
    public static final Class TYPE = float.class;

    public MutableFloat(final float pValue) {
        mValue = pValue;
    }

    public MutableFloat(final String pValue) throws NumberFormatException {
        // Float.valueOf parses the text and the result is unboxed; text that does not parse throws
        // NumberFormatException.
        mValue = Float.valueOf(pValue);
    }

    public void setValue(final float pValue) {
        mValue = pValue;
    }

    public void setValue(final String pValue) throws NumberFormatException {
        mValue = Float.valueOf(pValue);
    }

    public boolean isNaN() {
        return Float.isNaN(mValue);
    }

    public boolean isInfinite() {
        return Float.isInfinite(mValue);
    }

    @Override
    public byte byteValue() {
        // The cast goes through int, so NaN gives 0 and 300.5f becomes 300 and then 44.
        return (byte) mValue;
    }

    @Override
    public short shortValue() {
        return (short) mValue;
    }

    @Override
    public int intValue() {
        return (int) mValue;
    }

    @Override
    public long longValue() {
        return (long) mValue;
    }

    @Override
    public float floatValue() {
        return mValue;
    }

    @Override
    public double doubleValue() {
        return (double) mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }

    @Override
    public boolean equals(final Object pObj) {
        if (pObj != null && pObj instanceof MutableFloat) {
            final MutableFloat md = (MutableFloat) pObj;
            // Comparing bit patterns makes NaN equal to NaN and keeps 0.0f unequal to -0.0f.
            return (Float.floatToIntBits(md.mValue) == Float.floatToIntBits(mValue));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The 32-bit pattern serves directly as the hash; 1.0f gives 0x3F800000.
        return Float.floatToIntBits(mValue);
    }
}
