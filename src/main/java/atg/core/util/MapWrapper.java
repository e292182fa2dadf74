/*
 * Presents a Map as a view whose keys and values pass through optional WrapperUnwrapper objects.
 * Keys and values supplied by callers are unwrapped before they reach the underlying map, and
 * values read back are wrapped. Size, emptiness and clear go straight to the underlying map. The
 * entry set, key set and value collection are built over the underlying map's own views and given
 * the same converters, so none of them copies the data. A null WrapperUnwrapper means that side
 * passes through unchanged.
 */
package atg.core.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapWrapper extends AbstractMap implements Serializable {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MapWrapper.java#2 $$Change: 768621 $";

    /**
     * The backing map; it stores the unwrapped forms, so every change made through this view lands
     * here.
     */
    Map mWrapped;
    WrapperUnwrapper mKeyWrapperUnwrapper;
    WrapperUnwrapper mValueWrapperUnwrapper;

    // --------------------------------------
    public MapWrapper(final Map pWrapped, final WrapperUnwrapper pKeyWrapperUnwrapper,
            final WrapperUnwrapper pValueWrapperUnwrapper) {
        mWrapped = pWrapped;
        mKeyWrapperUnwrapper = pKeyWrapperUnwrapper;
        mValueWrapperUnwrapper = pValueWrapperUnwrapper;
    }

    // --------------------------------------
    public Map getWrapped() {
        return mWrapped;
    }

    // --------------------------------------
    Object _wrapKey(final Object pValue) {
        return (mKeyWrapperUnwrapper == null) ? pValue : mKeyWrapperUnwrapper.wrap(pValue);
    }

    // --------------------------------------
    Object _unwrapKey(final Object pValue) {
        return (mKeyWrapperUnwrapper == null) ? pValue : mKeyWrapperUnwrapper.unwrap(pValue);
    }

    // --------------------------------------
    Object _wrapValue(final Object pValue) {
        return (mValueWrapperUnwrapper == null) ? pValue : mValueWrapperUnwrapper.wrap(pValue);
    }

    // --------------------------------------
    Object _unwrapValue(final Object pValue) {
        return (mValueWrapperUnwrapper == null) ? pValue : mValueWrapperUnwrapper.unwrap(pValue);
    }

    // --------------------------------------
    @Override
    public void clear() {
        mWrapped.clear();
    }

    // --------------------------------------
    @Override
    public boolean containsKey(final Object pKey) {
        // The key is unwrapped first so that it can match the form the backing map stores.
        return mWrapped.containsKey(_unwrapKey(pKey));
    }

    // --------------------------------------
    @Override
    public boolean containsValue(final Object pValue) {
        return mWrapped.containsValue(_unwrapValue(pValue));
    }

    // --------------------------------------
    @Override
    public Set entrySet() {
        return new MapEntrySetWrapper(mWrapped.entrySet(), mKeyWrapperUnwrapper, mValueWrapperUnwrapper);
    }

    // --------------------------------------
    @Override
    public Object get(final Object pKey) {
        // A missing key yields whatever the value converter's wrap returns for null, or plain null
        // when there is no value converter.
        return _wrapValue(mWrapped.get(_unwrapKey(pKey)));
    }

    // --------------------------------------
    @Override
    public boolean isEmpty() {
        return mWrapped.isEmpty();
    }

    // --------------------------------------
    @Override
    public Set keySet() {
        // Without a key converter the underlying key set itself is returned; otherwise it is
        // passed with the converter to SetWrapper.
        return (mKeyWrapperUnwrapper == null) ? mWrapped.keySet() : new SetWrapper(mWrapped.keySet(), mKeyWrapperUnwrapper);
    }

    // --------------------------------------
    @Override
    public Object put(final Object pKey, final Object pValue) {
        // The previous value returned by the backing map is wrapped, just as get wraps its result.
        return _wrapValue(mWrapped.put(_unwrapKey(pKey), _unwrapValue(pValue)));
    }

    // --------------------------------------
    @Override
    public void putAll(final Map pMap) {
        // A null argument is ignored; otherwise each entry goes through put, so its key and value
        // are each unwrapped before storage.
        if (pMap != null) {
            for (final Iterator i = pMap.entrySet().iterator(); i.hasNext();) {
                final Map.Entry entry = (Map.Entry) i.next();
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    // --------------------------------------
    @Override
    public Object remove(final Object pKey) {
        return _wrapValue(mWrapped.remove(_unwrapKey(pKey)));
    }

    // --------------------------------------
    @Override
    public int size() {
        return mWrapped.size();
    }

    // --------------------------------------
    @Override
    public Collection values() {
        // Unlike keySet, this builds a CollectionWrapper even when the value converter is null.
        return new CollectionWrapper(mWrapped.values(), mValueWrapperUnwrapper);
    }
}
