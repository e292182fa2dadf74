package atg.security;

import java.io.Serializable;

//----------------------------------------------------------------------------
// Interface PasswordHasher
//----------------------------------------------------------------------------

/**
 * An interface for password utilities that has the ability to
 * encrypt/hash passwords with some sort of algorithm. <p>
 */

public interface PasswordHasher
  extends Serializable {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordHasher.java#2 $$Change: 768621 $";

  //-------------------- METHODS -------------------------
  /**
   * Encrypts a plaintext password for storing.
   * @param pPassword - a password in plaintext
   */
  public String encryptPassword( String pPassword );
  /**
   * Checks whether the given, possibly hashed, password matches the
   * encrypted password.
   */
  public boolean checkPassword( String pLoginPassword,
                                String pEncryptedPassword,
                                Object pHashKey );
  /**
   * Hashes a password, possibly plaintext, for comparison with
   * another hashed password.
   * @param pPassword - a plaintext password
   */
  public String hashPasswordForLogin( String pPassword );
  /**
   * Returns a key.  A key is only necessary if using a public/private
   * key hashing/encrypting algorithm
   */
  public Object getPasswordHashKey();
  /**
   * Returns the PasswordHasher used by a login password, if different
   * than this one.
   */
  public PasswordHasher getLoginPasswordHasher();
}
