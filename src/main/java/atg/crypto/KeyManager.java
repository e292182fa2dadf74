/*
 * Contract for a store of java.security.Key objects addressed by alias and protected by a
 * password. CipherService calls getKey with a null password when none is configured, and failures
 * surface as KeyManagerException.
 */
package atg.crypto;

import java.security.Key;

public interface KeyManager
{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/crypto/KeyManager.java#2 $$Change: 768621 $";

  /*
   * returns the Key data structure named by "alias."  The getKey
   * method is guaranteed to be callable and to return a correct
   * result after setKey has return normally.
   */
  public Key getKey(String alias, char[] password)
  throws KeyManagerException;

  /*
   * update the entry in the key table for "alias" with the
   * key "key"
   */
  public void setKey(String alias, Key key, char[] password)
  throws KeyManagerException;
}
