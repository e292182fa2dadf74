/*
 * Serializable pair of an integer status code and a Hashtable named urls. Both fields are
 * package-private, so code in the same package can read and write them directly.
 */
package atg.core.net;

import java.io.Serializable;
import java.util.Hashtable;

class ErrorStats implements Serializable  {

    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/net/URLHammerStats.java#2 $$Change: 768621 $";

    // needed for correct i/o serialization
    static final long serialVersionUID = 2285029118943268871L;

    int statusCode;
    /**
     * Each instance starts with its own empty table rather than null.
     */
    Hashtable urls = new Hashtable();
}
