/* Stand-in for Oracle Coherence's MapEvent (not available from Maven Central): an insert, update
 * or delete of one key in the in-process NamedCache, whose source is that cache. */
package com.tangosol.util;

import java.util.EventObject;

public class MapEvent extends EventObject {

    public static final int ENTRY_INSERTED = 1;
    public static final int ENTRY_UPDATED = 2;
    public static final int ENTRY_DELETED = 3;

    private final int mId;
    private final Object mKey;

    /** Create an event of kind id (one of the ENTRY_* constants) for key in the map source. */
    public MapEvent(Object source, int id, Object key) {
        super(source);
        if (id != ENTRY_INSERTED && id != ENTRY_UPDATED && id != ENTRY_DELETED) {
            throw new IllegalArgumentException("unknown map event id: " + id);
        }
        mId = id;
        mKey = key;
    }

    /** Return the kind of event: ENTRY_INSERTED, ENTRY_UPDATED or ENTRY_DELETED. */
    public int getId() {
        return mId;
    }

    /** Return the key that was inserted, updated or deleted. */
    public Object getKey() {
        return mKey;
    }

    public String toString() {
        String kind = (mId == ENTRY_INSERTED) ? "inserted" : (mId == ENTRY_UPDATED) ? "updated" : "deleted";
        return "MapEvent{" + kind + ", key=" + mKey + "}";
    }
}
