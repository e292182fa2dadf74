/* Stand-in for Oracle Coherence's Filter (not available from Maven Central): a test applied to
 * an object; the in-process NamedCache applies it to each MapEvent before notifying a listener. */
package com.tangosol.util;

public interface Filter {

    /** Return true if the given object passes this filter. */
    boolean evaluate(Object o);
}
