/* Stand-in for Oracle Coherence's MapListener (not available from Maven Central): receives the
 * insert, update and delete events fired by the in-process NamedCache. */
package com.tangosol.util;

import java.util.EventListener;

public interface MapListener extends EventListener {

    /** Called after a new key has been put into the cache. */
    void entryInserted(MapEvent evt);

    /** Called after the value of an existing key has been replaced. */
    void entryUpdated(MapEvent evt);

    /** Called after a key has been removed from the cache. */
    void entryDeleted(MapEvent evt);
}
