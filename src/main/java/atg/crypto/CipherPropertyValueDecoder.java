/*
 * Decrypts configuration property values. A value is turned into bytes with the configured
 * character encoding and passed to the injected Cipher, and the plaintext bytes are turned back
 * into a String with the same encoding. Both the cipher and characterEncoding must be set before
 * decode is called. Failures from the cipher or the encoding are logged and give null rather than
 * an exception.
 */
package atg.crypto;

import atg.nucleus.GenericService;
import atg.nucleus.PropertyValueDecoder;

import java.security.GeneralSecurityException;

/**
 * <p>A <code>PropertyValueDecoder</code> that does a decrypt operation
 * using a Cipher.
 */
public class CipherPropertyValueDecoder
  extends GenericService
  implements PropertyValueDecoder{
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/crypto/CipherPropertyValueDecoder.java#2 $$Change: 768621 $";

  //--------------------------------------------------
  /** @beaninfo round: true description:
   The <code>Cipher</code> used for the decrypt operation.
   @param cipher The new Cipher value.
   */

  private Cipher mCipher = null;

  /**
   * @return the crypto Cipher
   */
  public Cipher getCipher(){ return mCipher; }

  /**
   * @param pCipher the crypto Cipher.
   */
  public void setCipher(Cipher pCipher){ mCipher = pCipher; }

  //--------------------------------------------------
  /**
   * The character encoding to use to transform between the cipher text
   * and Strings. The encoded text has arbitrary bytes in it and may not form
   * a valid string in the UTF8 encoding. switching to a twobyte character
   * encoding helps work around this possible problem.
   */
  private String mCharacterEncoding;

  /**
   * @return a String containing the character encoding to use.
   **/
  public String getCharacterEncoding(){ return mCharacterEncoding; }

  /**
   * Set the character encoding.
   * @param pCharacterEncoding - the string containting the character-encoding value to use.
   **/
  public void setCharacterEncoding(String pCharacterEncoding){
    mCharacterEncoding = pCharacterEncoding;
  }

  //--------------------------------------------------
  /**
   * @return the passed in object, if it is not a String it is coerced to a
   * a String.  Then, if it is a String, decode() is applied.
   */
  public Object decode(Object pValue){
    // Null passes through untouched, before the cipher is checked; any other object is decoded
    // through its toString text.
    if (pValue == null)
      return null;
    return decode(pValue.toString());
  }

  //--------------------------------------------------
  /**
   * The value is decrypted.  The return value is the result
   * of going from a byte array to a string representation using
   * the String(bytes, charsetName) constructor
   */
  public String decode(String pValue){
    // A missing cipher is a configuration error and is thrown even for a null value, unlike
    // decryption errors, which are only logged.
    if(getCipher() == null)
      throw new IllegalArgumentException("cipher property not set.");

    if(pValue != null) {
      try {
          // The same encoding is used in both directions, so the stored string must have been
          // built from the cipher text with this encoding.
          byte[] dec = pValue.getBytes(getCharacterEncoding());

          if(isLoggingDebug()) {
            // Logs every byte as a signed decimal value on its own debug line, so a 16-byte value
            // gives 16 lines.
            for(int x = 0; x < dec.length; x++) {
              logDebug("byte val["+x+"] value: "+dec[x]);
            }
          }
          byte newBytes[] = getCipher().decrypt(dec);
          return new String(newBytes, getCharacterEncoding());
      } catch (GeneralSecurityException e) {
        vlogError(e, "Error decrypting ");
      } catch (java.io.UnsupportedEncodingException uee) {
        vlogError(uee, "Error in character encoding");
      } catch (java.io.IOException ioe) {
        vlogError(ioe, "Error decrypting");
      }
    }

    // Reached for a null value and after any logged failure.
    return null;
  }
}
