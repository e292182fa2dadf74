/*
 * Contract for symmetric encryption in which encrypt and decrypt each take a whole byte array and
 * return the transformed bytes, using a key the implementation chooses. Cryptographic failures are
 * reported as GeneralSecurityException. CipherService implements it, and the property decoder and
 * the ID generator call it.
 */
package atg.crypto;

import java.security.GeneralSecurityException;

/**
 * An interface providing basic symmetric encryption and decryption services.
 */
public interface Cipher{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/crypto/Cipher.java#2 $$Change: 768621 $";

  /**
   * Encrypts PlainText using the associated key.
   *
   * @param plainText byte array containing the bytes to be encrypted
   *
   * @throws GeneralSecurityException in case of a failure in the cryptographic implementation
   */
    public byte[] encrypt(byte[] plainText)
        throws GeneralSecurityException;

  /**
   * Decrypts CipherText using the associated key.
   *
   * @param cipherText byte array containing bytes to be decrypted
   *
   * @throws GeneralSecurityException in case of a failure in the cryptographic implementation
   */
    public byte[] decrypt(byte[] cipherText)
        throws GeneralSecurityException;
}
