/*
 * Produces session IDs by taking the bytes from the inherited generator and encrypting them with
 * the configured Cipher, so the returned ID is cipher text whose length depends on that cipher.
 */
package atg.crypto;

import atg.servlet.sessiontracking.SimpleUniqueIdGenerator;

/**
 *  A session ID generator whose generated IDs are encrypted
 *  with a Cipher.
 *
 */

public class EncryptIdGenerator
  extends SimpleUniqueIdGenerator
{
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/crypto/EncryptIdGenerator.java#2 $$Change: 768621 $";

  /** 
   * Cipher used for encrypting the generated IDs.
   */
  Cipher mCipher;
  public void   setCipher( Cipher pCipher )	{ mCipher = pCipher; }
  public Cipher getCipher()			{ return mCipher; }


  /** @return an encrypted session ID
   */
  public byte[] generateId(){
    byte[] result = super.generateId();
		try {
			// A cryptographic failure becomes an unchecked SecurityException carrying the original
			// exception's text, and a null cipher fails with a NullPointerException.
			result = mCipher.encrypt( result );
		} catch( java.security.GeneralSecurityException e ) {
			throw new SecurityException( "EncryptIdGenerator received " + e );
		}
		return result;
  }

}  /* EncryptIdGenerator */
