/* Stand-in for Oracle Coherence's NamedCache (not available from Maven Central): a cache with a
 * name, obtained from CacheFactory, that notifies registered MapListeners of changes. */
package com.tangosol.net;

import com.tangosol.util.Filter;
import com.tangosol.util.MapListener;

import java.util.Collection;
import java.util.Map;

/**
 * In Coherence NamedCache is also a java.util.Map with queries and entry processors, while this
 * stub declares only these methods.
 */
public interface NamedCache {

    /** Return the value stored for key, or null if there is none. */
    Object get(Object key);

    /** Return a new map holding the keys among the given ones that have a value, with their values. */
    Map<Object, Object> getAll(Collection<?> keys);

    /** Store value for key and return the value it replaced, or null. */
    Object put(Object key, Object value);

    /** Remove key and return the value it had, or null if it was not present. */
    Object remove(Object key);

    /** Return the number of entries. */
    int size();

    /** Remove all entries. */
    void clear();

    /**
     * Register listener for the events that pass filter (all events if filter is null). With lite
     * set the listener accepts events that carry no old or new values.
     */
    void addMapListener(MapListener listener, Filter filter, boolean lite);

    /** Unregister listener from the registration made with the same filter. */
    void removeMapListener(MapListener listener, Filter filter);
}
