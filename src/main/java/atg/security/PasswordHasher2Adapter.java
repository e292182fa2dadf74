package atg.security;

//----------------------------------------------------------------------------
// Abstract Class PasswordHasher2Adapter
//----------------------------------------------------------------------------

/**
 * An adapter for implementing PasswordHasher using the
 * corresponding methods of PasswordHasher2. The adapted methods do not
 * take the login name parameter: they use the
 * "dummy" string.
 *
 *
 * @see PasswordHasher
 * @see PasswordHasher2
 */

public 
abstract
class PasswordHasher2Adapter
    implements PasswordHasher2
{
    //-------------------------------------
    /** Class version string */

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordHasher2Adapter.java#2 $$Change: 768621 $";

    //-------------------- CONSTANTS --------------------

    /** No login to transmit to concrete PasswordHasher2 implementations. */

    static final String sDummyLogin = "dummy";

    //-------------------- METHODS --------------------

    //-------------------------------------
    /**
     * Encrypts a plaintext password for storing. This method adapt
     * the existing {@link PasswordHasher#encryptPassword} method,
     * eluding the login name.
     *
     * @param pPassword - a password in plaintext
     */

    public String encryptPassword(String pPassword)
    {
        // Subclasses implement only the login-taking forms; these one-argument forms always pass
        // "dummy" as the login.
        return encryptPassword(sDummyLogin, pPassword);
    }

    //-------------------------------------
    /**
     * Checks whether the given, possibly hashed, password matches the
     * encrypted password. This method adapt the existing {@link
     * PasswordHasher#checkPassword} method, eluding the login name.
     */

    public boolean checkPassword(String pLoginPassword,
                                 String pEncryptedPassword, Object pHashKey)
    {
        // If the concrete hasher mixes the login into the hash, hashes made here match only hashes
        // also made with "dummy".
        return checkPassword(sDummyLogin, pLoginPassword,
                             pEncryptedPassword, pHashKey);
    }

    //-------------------------------------
    /**
     * Hashes a password, possibly plaintext, for comparison with
     * another hashed password.  This method adapt the existing {@link
     * PasswordHasher#hashPasswordForLogin} method, eluding the login
     * name.
     *
     * @param pPassword - a plaintext password
     */

    public String hashPasswordForLogin(String pPassword)
    {
        // Same login substitution as above, so a login-dependent hash from this form is computed
        // for "dummy", not the real user.
        return hashPasswordForLogin(sDummyLogin, pPassword);
    }
}
