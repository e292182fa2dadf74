package atg.core.util;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MapMerger {
    public static String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/core/util/MapMerger.java#2 $$Change: 768621 $";

    //-------------------------------------
    /**
     * Combines elements from two dictionaries. In case if a key exists in
     * both dictionaries, the value in the first dictionary will be
     * overwritten or not, based on the value of the pOverwrite flag.
     * Null arguments are ignored.
     *
     * @param pMapOne the first Dictionary
     * @param pMapTwo the second Dictionary
     * @param pOverwrite if false, no overwriting will be allowed, so values of
     *                   keys in pMapTwo that exist in mapOne are combined
     *                   with the first values into an array.
     *                   Returns null if both arguments are null.
     * @return the merged Dictionary
     */

    public static Dictionary mergeDictionaries(final Dictionary pMapOne, final Dictionary pMapTwo, final boolean pOverwrite) {
        // Both arguments must be Hashtable instances or null, or the casts throw
        // ClassCastException.
        final Dictionary returnDict = (Dictionary) mergeMaps((Hashtable) pMapOne, (Hashtable) pMapTwo, pOverwrite);
        return returnDict;
    }

    //-------------------------------------
    /**
     * Combines elements from two maps.  In case if a key exists in
     * both maps, the value in the first map will be overwritten or not, based
     * on the value of the pOverwrite flag.
     * Null arguments are ignored.
     *
     * @param pMapOne the first Map
     * @param pMapTwo the second Map
     * @param pOverwrite - if false, no overwriting will be allowed, so values of
     *                   keys in pMapTwo that exist in mapOne are combined
     *                   with the first values into an array.
     * @return the merged Map.  Returns null if both arguments are null.
     */

    public static Map mergeMaps(final Map pMapOne, final Map pMapTwo, final boolean pOverwrite) {
        // When one argument is null, the other map itself is returned, not a copy. When both are
        // null, the result is null.
        if (pMapOne == null)
            return pMapTwo;
        if (pMapTwo == null)
            return pMapOne;

        // The result is a Hashtable, which rejects null keys and values, so a null in either map
        // makes put throw NullPointerException.
        final Map map = new Hashtable(pMapOne.size() + pMapTwo.size());
        // add the first one to map
        Iterator iterOne = pMapOne.keySet().iterator();
        while (iterOne.hasNext()) {
            final Object key = iterOne.next();
            map.put(key, pMapOne.get(key));
        }

        iterOne = null;

        final Iterator iterTwo = pMapTwo.keySet().iterator();
        while (iterTwo.hasNext()) {
            final Object key = iterTwo.next();
            // A key is always taken from the second map when it is missing from the result or
            // pOverwrite is set. Otherwise the two values are combined.
            if ((map.get(key) == null || pOverwrite)) {
                map.put(key, pMapTwo.get(key));
            } else {
                // Reading val1 from pMapOne works because the result so far holds only pMapOne's
                // entries, and each key of pMapTwo is visited once.
                final Object val1 = pMapOne.get(key);
                final Object val2 = pMapTwo.get(key);

                final boolean isVal1Array = (val1 instanceof Object[]);
                final boolean isVal2Array = (val2 instanceof Object[]);

                // two possible values of the same key are array -> merge arrays
                if (isVal1Array && isVal2Array) {
                    // For example, [1, 2] and [3] give [1, 2, 3], with the first map's elements
                    // first.
                    map.put(key, mergeArrays((Object[]) val1, (Object[]) val2));
                }

                // one of values is array -> the other value should become one of elements
                else if (isVal1Array && !isVal2Array) {
                    map.put(key, mergeArrayAndObject((Object[]) val1, val2));
                }

                else if (!isVal1Array && isVal2Array) {
                    // Here the second map's array comes first: 1 and [2, 3] give [2, 3, 1].
                    map.put(key, mergeArrayAndObject((Object[]) val2, val1));
                }

                // two values are not arrays. Make the array of objects.
                else if (!isVal1Array && !isVal2Array) {
                    // For example, {a=1} merged with {a=2} gives a -> [1, 2].
                    final Object objs[] = new Object[2];
                    objs[0] = val1;
                    objs[1] = val2;
                    map.put(key, objs);
                } // if
            } // else
        } // while

        return map;
    }

    //------------------------------------------------------------------------
    //  Private support for merging maps: arrays merge
    //------------------------------------------------------------------------
    private static Object[] mergeArrays(Object[] pObj1, Object[] pObj2) {
        Object[] merged = null;
        merged = new Object[pObj1.length + pObj2.length];
        System.arraycopy(pObj1, 0, merged, 0, pObj1.length);
        System.arraycopy(pObj2, 0, merged, pObj1.length, pObj2.length);
        return merged;
    }

    //------------------------------------------------------------------------
    //  Private support for merging maps: array and object merge
    //------------------------------------------------------------------------

    private static Object[] mergeArrayAndObject(Object[] pArray, Object pObj) {

        // A null object leaves the array as it is, and the same array is returned, not a copy.
        if (pObj == null) {
            return pArray;
        }

        if (pArray == null) {
            final Object[] array = new Object[1];
            array[0] = pObj;
            return array;
        }

        Object[] merged = new Object[pArray.length + 1];
        System.arraycopy(pArray, 0, merged, 0, pArray.length);
        merged[merged.length - 1] = pObj;
        return (merged);
    }
}
