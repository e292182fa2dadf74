/* Stand-in for Oracle Coherence's ConnectionException (not available from Maven Central): the
 * unchecked error for a lost connection to the cache service. The in-process cache never loses
 * its connection, so nothing in these stand-ins throws it. */
package com.tangosol.net.messaging;

public class ConnectionException extends RuntimeException {

    /**
     * Only a message constructor is given here, whereas Coherence's ConnectionException also has
     * constructors that take a cause.
     */
    public ConnectionException(String message) {
        super(message);
    }
}
