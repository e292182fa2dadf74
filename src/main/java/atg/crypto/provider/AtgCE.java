/*
 * Registers a security provider under the name AtgCE. Its one registered entry maps the KeyStore
 * type SKS to an engine class, so a keystore of that type can be requested from this provider once
 * the provider is installed.
 */
package atg.crypto.provider;

import java.security.Provider;

//-------------------------------------------------------------------------
/**
 *
 * A simple crypto security provider for Secure Key store access.
 *
 */
public final class AtgCE extends Provider {
    //-------------------------------------
    /** class version string */

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/crypto/provider/AtgCE.java#2 $$Change: 768621 $";

    //-------------------------------------
    // properties
    //-------------------------------------
    public static String PROVIDER_NAME = "AtgCE";
    public static double PROVIDER_VERSION = 1.0;
    public static String PROVIDER_INFO = "AtgCE v1.0";


    /**
     *  constructor
     *
     */
    public AtgCE() {
        super( PROVIDER_NAME,
               PROVIDER_VERSION,
               PROVIDER_INFO );



        // The key takes the form service type, then a dot, then the algorithm. The value is the
        // class name of the implementation, which the framework loads when that type is requested.
        put("KeyStore.SKS", "atg.crypto.SecretKeyStoreEngine");

    }
}
