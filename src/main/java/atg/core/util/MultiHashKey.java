/*
 * Builds a hash key from an array of objects by hashing them with Arrays.hashCode. It either keeps
 * the array for element-by-element comparison or keeps only the hash. Two keys are equal when
 * their hashes match and, if both kept arrays, those arrays are equal.
 */
package atg.core.util;

import java.util.Arrays;

public class MultiHashKey {
    public static final String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MultiHashKey.java#2 $$Change: 768621 $";

    protected int mMultiHash = 0;
    protected Object[] mKeys = null;

    public MultiHashKey(final Object[] pKeys) {
        this(pKeys, false);
    }

    /**
     * With pStoreKeys false only the hash is kept, so getKeys returns null.
     */
    public MultiHashKey(final Object[] pKeys, final boolean pStoreKeys) {
        if (pStoreKeys) {
            setKeys(pKeys);
        } else {
            setMultiHash(Arrays.hashCode(pKeys));
        }
    }

    public int getMultiHash() {
        return mMultiHash;
    }

    protected void setMultiHash(final int pMultiHash) {
        mMultiHash = pMultiHash;
    }

    public Object[] getKeys() {
        return mKeys;
    }

    protected void setKeys(final Object[] pKeys) {
        mKeys = pKeys;
        setMultiHash(Arrays.hashCode(pKeys));
    }

    @Override
    public boolean equals(final Object pMultiHashKey) {
        // Keys with equal hashes count as equal whenever either one lacks a stored array; arrays
        // are compared only when both exist.
        if (pMultiHashKey instanceof MultiHashKey &&
                ((MultiHashKey) pMultiHashKey).hashCode() == hashCode() &&
                (mKeys == null || ((MultiHashKey) pMultiHashKey).mKeys == null ||
                        Arrays.equals(mKeys, ((MultiHashKey) pMultiHashKey).mKeys))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mMultiHash;
    }
}
