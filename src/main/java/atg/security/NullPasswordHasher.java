package atg.security;

/**
 * An implementation of PasswordHasher that doesn't use a hashing
 * algorithm, it just returns the password text.  Use this only when
 * you are storing passwords somewhere secure.
 */
public class NullPasswordHasher
  implements PasswordHasher {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/NullPasswordHasher.java#2 $$Change: 768621 $";

  //-------------------- METHODS -------------------------
  /**
   * Encrypts a plaintext password for storing.
   * @param pPassword - a password in plaintext
   */
  public String encryptPassword( String pPassword ) {
    // The stored form is the plaintext itself.
    return pPassword;
  }
  /**
   * Checks whether the given, plaintext password matches the
   * encrypted password.
   */
  public boolean checkPassword( String pLoginPassword,
                                String pEncryptedPassword,
                                Object pHashKey ) {
    // A null on either side never matches; otherwise the comparison is exact and case-sensitive,
    // and pHashKey is ignored.
    if( pLoginPassword == null || pEncryptedPassword == null )
      return false;
    return pLoginPassword.equals( pEncryptedPassword );
  }
  /**
   * Hashes a plaintext password for comparison with another hashed
   * password.
   * @param pPassword - a plaintext password
   */
  public String hashPasswordForLogin( String pPassword ) {
    return pPassword;
  }
  /**
   * Returns a key.  A key is only necessary if using a public/private
   * key hashing/encrypting algorithm
   */
  public Object getPasswordHashKey() {
    // No key is used, since nothing is hashed.
    return null;
  }
  /**
   * Returns the PasswordHasher used by a login password, if different
   * than this one.
   */
  public PasswordHasher getLoginPasswordHasher() {
    // Returns itself, so login passwords go through the same unchanged transform as stored ones.
    return this;
  }
}
