/* Stand-in for Oracle Coherence's PofReader (not available from Maven Central): reads the
 * numbered properties of one user type from its portable (POF) serialized form. */
package com.tangosol.io.pof;

import java.io.IOException;
import java.util.Map;

/**
 * Coherence's PofReader has many more read methods, and its readRemainder returns a Binary.
 */
public interface PofReader {

    /** Read the String property at index. */
    String readString(int index) throws IOException;

    /** Read the boolean property at index. */
    boolean readBoolean(int index) throws IOException;

    /** Read the map property at index into map and return map. */
    <K, V> Map<K, V> readMap(int index, Map<K, V> map) throws IOException;

    /**
     * Finish reading the user type, skipping the properties after the last one read, and return
     * them still encoded (an empty array if there are none).
     */
    byte[] readRemainder() throws IOException;
}
