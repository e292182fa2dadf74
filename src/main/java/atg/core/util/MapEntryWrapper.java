/*
 * Presents an underlying Map.Entry so that its key and value pass through optional
 * WrapperUnwrapper objects. Reads from the entry are run through wrap, and values written in are
 * run through unwrap before they reach it. Where a WrapperUnwrapper is null, that side passes
 * through unchanged. Equality and hash code come from the wrapped entry alone, so the converters
 * play no part in them.
 */
package atg.core.util;

import java.io.Serializable;
import java.util.Map;

public class MapEntryWrapper implements Map.Entry, Serializable {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MapEntryWrapper.java#2 $$Change: 768621 $";

    /**
     * The entry every call delegates to; it holds the unwrapped forms of the key and value.
     */
    Map.Entry mWrapped;
    WrapperUnwrapper mKeyWrapperUnwrapper;
    WrapperUnwrapper mValueWrapperUnwrapper;

    public MapEntryWrapper(final Map.Entry pWrapped, final WrapperUnwrapper pKeyWrapperUnwrapper,
            final WrapperUnwrapper pValueWrapperUnwrapper) {
        mWrapped = pWrapped;
        mKeyWrapperUnwrapper = pKeyWrapperUnwrapper;
        mValueWrapperUnwrapper = pValueWrapperUnwrapper;
    }

    public Map.Entry getWrapped() {
        return mWrapped;
    }

    /**
     * Each of these four helpers returns its argument untouched when the matching WrapperUnwrapper
     * is null.
     */
    Object _wrapKey(final Object pValue) {
        return (mKeyWrapperUnwrapper == null) ? pValue : mKeyWrapperUnwrapper.wrap(pValue);
    }

    Object _unwrapKey(final Object pValue) {
        return (mKeyWrapperUnwrapper == null) ? pValue : mKeyWrapperUnwrapper.unwrap(pValue);
    }

    Object _wrapValue(final Object pValue) {
        return (mValueWrapperUnwrapper == null) ? pValue : mValueWrapperUnwrapper.wrap(pValue);
    }

    Object _unwrapValue(final Object pValue) {
        return (mValueWrapperUnwrapper == null) ? pValue : mValueWrapperUnwrapper.unwrap(pValue);
    }

    @Override
    public boolean equals(final Object pObject) {
        if (pObject instanceof MapEntryWrapper) {
            return mWrapped.equals(((MapEntryWrapper) pObject).mWrapped);
        } else {
            return false;
        }
    }

    @Override
    public Object getKey() {
        return _wrapKey(mWrapped.getKey());
    }

    @Override
    public Object getValue() {
        return _wrapValue(mWrapped.getValue());
    }

    @Override
    public int hashCode() {
        return mWrapped.hashCode();
    }

    @Override
    public Object setValue(final Object pValue) {
        // The new value is unwrapped before it is stored, and the previous value the entry hands
        // back is wrapped, so callers see converted objects on both sides.
        return _wrapValue(mWrapped.setValue(_unwrapValue(pValue)));
    }
}
