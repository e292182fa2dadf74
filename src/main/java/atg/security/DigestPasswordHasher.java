/*
 * Hashes passwords as the hex text of their SHA-256 digest and checks a login by comparing such
 * hashes as strings. Login passwords go through the same encryptPassword that made the stored
 * hash, which is why checkPassword can use plain equality.
 */
package atg.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes passwords with a message digest (SHA-256) and writes the digest as text with the
 * base16 encoder of BinaryToTextEncoders. The same password
 * always gives the same hash; the hash key is not used.
 */
public class DigestPasswordHasher implements PasswordHasher
{
  private static final long serialVersionUID = 1L;

  private String mAlgorithm = "SHA-256";
  private String mEncoding = "base16";

  public String encryptPassword(String pPassword)
  {
    if (pPassword == null)
      return null;
    try {
      // Hashes the UTF-8 bytes; SHA-256 yields 32 bytes, so the base16 text is 64 characters.
      byte[] digest = MessageDigest.getInstance(mAlgorithm).digest(pPassword.getBytes(StandardCharsets.UTF_8));
      return BinaryToTextEncoders.encode(mEncoding, digest);
    }
    catch (NoSuchAlgorithmException exc) {
      throw new IllegalStateException(exc.toString(), exc);
    }
  }

  /** True if pLoginPassword (hashed by hashPasswordForLogin) is the stored hash */
  public boolean checkPassword(String pLoginPassword, String pEncryptedPassword, Object pHashKey)
  {
    // A null login hash never matches, even when the stored hash is null too.
    return pLoginPassword != null && pLoginPassword.equals(pEncryptedPassword);
  }

  public String hashPasswordForLogin(String pPassword)
  {
    return encryptPassword(pPassword);
  }

  public Object getPasswordHashKey()
  {
    return null;
  }

  public PasswordHasher getLoginPasswordHasher()
  {
    return this;
  }
}
