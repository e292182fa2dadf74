package atg.security;

//----------------------------------------------------------------------------
// Interface PasswordHasher2
//----------------------------------------------------------------------------

/**
 * A extension of {@link PasswordHasher}: the methods of this interface have an
 * extra login name argument. Login name is sometimes needed to transform a clear password (or
 * its hash) into a hashed password. Some advanced hashing algorithms
 * mix login and passwords. <p>
 *
 *
 * @see PasswordHasher
 */

public 
interface PasswordHasher2 
  extends PasswordHasher 
{
    
    //------------------------------------------------------------------------
    /**
     * ID string for tracking source control.
     */
    
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordHasher2.java#2 $$Change: 768621 $";
    
    ////////////////////////////////////////////////////////////////////////////
    // methods inherited from PasswordHasher
    //-------------------------------------

    /**
     * Returns a key.  A key is only necessary when using a public/private
     * key hashing/encrypting algorithm
     */
    public Object getPasswordHashKey();

    //-------------------------------------
    /**
     * Returns the PasswordHasher used by a login password, if different
     * than this one.
     */
    public PasswordHasher getLoginPasswordHasher();
    
    ////////////////////////////////////////////////////////////////////////////
    // new methods of PasswordHasher2 compared with PasswordHasher
    //-------------------------------------

    /*
     * Encrypts a plaintext password for storing.
     * @param pLogin - who (i.e., which client identity) wants to log onto the system
     * @param pPassword - a password in plaintext
     */
  public String encryptPassword(String pLogin, String pPassword);
    
    //-------------------------------------
    /**
     * Checks whether the given, possibly hashed, password matches the
     * encrypted password.
     * @param pLogin - who (i.e., which client identity) wants to log onto the system
     */
  public boolean checkPassword(String pLogin, String pLoginPassword,
        String pEncryptedPassword, Object pHashKey);
    
    //-------------------------------------
    /**
     * Hashes a password, possibly plaintext, for comparison with
     * another hashed password.
     * @param pLogin - who (i.e., which client identity) wants to log onto the system
     * @param pPassword - a plaintext password
     */
  public String hashPasswordForLogin(String pLogin, String pPassword);
}
