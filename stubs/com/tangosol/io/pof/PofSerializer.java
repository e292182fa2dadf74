/* Stand-in for Oracle Coherence's PofSerializer (not available from Maven Central): converts
 * objects of one user type to and from portable (POF) serialized form. */
package com.tangosol.io.pof;

import java.io.IOException;

public interface PofSerializer {

    /** Write the properties of o to out, ending with writeRemainder. */
    void serialize(PofWriter out, Object o) throws IOException;

    /** Read the properties written by serialize from in, ending with readRemainder, and return the object. */
    Object deserialize(PofReader in) throws IOException;
}
