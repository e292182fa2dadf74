/* Stand-in for Oracle Coherence's PofWriter (not available from Maven Central): writes the
 * numbered properties of one user type in portable (POF) serialized form. */
package com.tangosol.io.pof;

import java.io.IOException;
import java.util.Map;

/**
 * Coherence's PofWriter has many more write methods and takes the remainder as a Binary.
 */
public interface PofWriter {

    /** Write value as the String property at index. */
    void writeString(int index, String value) throws IOException;

    /** Write value as the boolean property at index. */
    void writeBoolean(int index, boolean value) throws IOException;

    /** Write map as the property at index; every key is of class keyClass. */
    void writeMap(int index, Map<?, ?> map, Class<?> keyClass) throws IOException;

    /**
     * Finish writing the user type, appending remainder (encoded properties read earlier by
     * readRemainder, or null for none).
     */
    void writeRemainder(byte[] remainder) throws IOException;
}
