/* Part of the stand-in for Oracle Coherence (not available from Maven Central): the in-process
 * NamedCache that CacheFactory hands out, a synchronized map that fires MapEvents to the
 * listeners whose filters accept them. */
package com.tangosol.net;

import com.tangosol.util.Filter;
import com.tangosol.util.MapEvent;
import com.tangosol.util.MapListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

class LocalNamedCache implements NamedCache {

    /** One addMapListener call. Events here carry no values, so the lite flag changes nothing. */
    private static final class Registration {
        final MapListener listener;
        final Filter filter;

        Registration(MapListener listener, Filter filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }

    private final String mName;
    private final Map<Object, Object> mEntries = new HashMap<Object, Object>();
    private final List<Registration> mRegistrations = new CopyOnWriteArrayList<Registration>();

    LocalNamedCache(String name) {
        mName = name;
    }

    public synchronized Object get(Object key) {
        return mEntries.get(key);
    }

    public synchronized Map<Object, Object> getAll(Collection<?> keys) {
        Map<Object, Object> found = new HashMap<Object, Object>();
        for (Object key : keys) {
            if (mEntries.containsKey(key)) {
                found.put(key, mEntries.get(key));
            }
        }
        return found;
    }

    public Object put(Object key, Object value) {
        Object old;
        boolean existed;
        synchronized (this) {
            existed = mEntries.containsKey(key);
            old = mEntries.put(key, value);
        }
        fire(new MapEvent(this, existed ? MapEvent.ENTRY_UPDATED : MapEvent.ENTRY_INSERTED, key));
        return old;
    }

    public Object remove(Object key) {
        Object old;
        synchronized (this) {
            if (!mEntries.containsKey(key)) {
                return null;
            }
            old = mEntries.remove(key);
        }
        fire(new MapEvent(this, MapEvent.ENTRY_DELETED, key));
        return old;
    }

    public synchronized int size() {
        return mEntries.size();
    }

    public void clear() {
        List<Object> removed;
        synchronized (this) {
            removed = new ArrayList<Object>(mEntries.keySet());
            mEntries.clear();
        }
        for (Object key : removed) {
            fire(new MapEvent(this, MapEvent.ENTRY_DELETED, key));
        }
    }

    public void addMapListener(MapListener listener, Filter filter, boolean lite) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        mRegistrations.add(new Registration(listener, filter));
    }

    public void removeMapListener(MapListener listener, Filter filter) {
        for (Registration reg : mRegistrations) {
            if (reg.listener == listener && Objects.equals(reg.filter, filter)) {
                mRegistrations.remove(reg);
                return;
            }
        }
    }

    /** Deliver evt to every registered listener whose filter is absent or accepts it. */
    private void fire(MapEvent evt) {
        // Listeners run on the calling thread after the lock is released, so a listener may call
        // back into this cache, whereas a clustered Coherence cache delivers events asynchronously
        // on an event dispatcher thread.
        for (Registration reg : mRegistrations) {
            if (reg.filter != null && !reg.filter.evaluate(evt)) {
                continue;
            }
            switch (evt.getId()) {
                case MapEvent.ENTRY_INSERTED:
                    reg.listener.entryInserted(evt);
                    break;
                case MapEvent.ENTRY_UPDATED:
                    reg.listener.entryUpdated(evt);
                    break;
                default:
                    reg.listener.entryDeleted(evt);
                    break;
            }
        }
    }

    public synchronized String toString() {
        return "NamedCache{name=" + mName + ", entries=" + mEntries + "}";
    }
}
