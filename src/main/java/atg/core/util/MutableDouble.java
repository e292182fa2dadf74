/*
 * Holds a double that can be changed after construction and exposes it through the Number
 * conversions, which narrow with ordinary Java casts. Equality and hash code are computed from the
 * bit pattern of the current value, so changing it changes the hash.
 */
package atg.core.util;

public class MutableDouble extends Number {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MutableDouble.java#2 $$Change: 768621 $";

    static final long serialVersionUID = -4389159745482975394L;

    double mValue;

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one.
     */
    public static final double MIN_VALUE = Double.MIN_VALUE;
    public static final double MAX_VALUE = Double.MAX_VALUE;
    public static final Class TYPE = double.class;

    public MutableDouble(final double pValue) {
        mValue = pValue;
    }

    public MutableDouble(final String pValue) throws NumberFormatException {
        // Double.valueOf parses the text and the result is unboxed; text that does not parse
        // throws NumberFormatException.
        mValue = Double.valueOf(pValue);
    }

    public void setValue(final double pValue) {
        mValue = pValue;
    }

    public void setValue(final String pValue) throws NumberFormatException {
        mValue = Double.valueOf(pValue);
    }

    public boolean isNaN() {
        return Double.isNaN(mValue);
    }

    public boolean isInfinite() {
        return Double.isInfinite(mValue);
    }

    @Override
    public byte byteValue() {
        // The cast goes through int, so NaN gives 0 and 300.0 becomes 300 and then 44.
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
        return (float) mValue;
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
        if (pObj != null && pObj instanceof MutableDouble) {
            final MutableDouble md = (MutableDouble) pObj;
            // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 unequal to -0.0, which
            // == would not do.
            return (Double.doubleToLongBits(md.mValue) == Double.doubleToLongBits(mValue));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        final long hash = Double.doubleToLongBits(mValue);
        // The 64 bits are folded to 32 by XOR of the high and low halves; for 1.0 the bits
        // 0x3FF0000000000000 give 0x3FF00000.
        return (int) (hash ^ (hash >>> 32));
    }
}
