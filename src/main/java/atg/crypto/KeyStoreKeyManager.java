/*
 * Serves and stores keys by alias through a lazily loaded KeyStore, whose type, provider, file and
 * password must be set through the bean properties before first use. getKey and setKey both go
 * through getKeyStore, which loads the store once and caches it, so changing the properties
 * afterwards has no effect. setKey then rewrites the whole file when one is set. All access is
 * synchronized on the instance, and checked failures surface as KeyManagerException.
 */
package atg.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

/**
 * A KeyManager over a java.security.KeyStore (JCEKS, PKCS12, or SKS of the
 * AtgCE provider) kept in a file. The store is loaded on first use, and
 * setKey writes it back to the file.
 */
public class KeyStoreKeyManager
  implements KeyManager
{
  //-------------------------------------
  /** The key store type */
  String mKeyStoreType = "JCEKS";
  public void setKeyStoreType(String pKeyStoreType) { mKeyStoreType = pKeyStoreType; }
  public String getKeyStoreType() { return mKeyStoreType; }

  //-------------------------------------
  /** The name of the security provider of the key store type; null for the first that has it */
  String mKeyStoreProvider;
  public void setKeyStoreProvider(String pKeyStoreProvider) { mKeyStoreProvider = pKeyStoreProvider; }
  public String getKeyStoreProvider() { return mKeyStoreProvider; }

  //-------------------------------------
  /** The file holding the key store; if unset, the store lives in memory only */
  File mKeyStoreFile;
  public void setKeyStoreFile(File pKeyStoreFile) { mKeyStoreFile = pKeyStoreFile; }
  public File getKeyStoreFile() { return mKeyStoreFile; }

  //-------------------------------------
  /** The password that protects the integrity of the key store file */
  String mKeyStorePassword;
  public void setKeyStorePassword(String pKeyStorePassword) { mKeyStorePassword = pKeyStorePassword; }
  public String getKeyStorePassword() { return mKeyStorePassword; }

  /** The loaded key store */
  KeyStore mKeyStore;

  char[] storePassword() {
    // Returns a fresh array on each call, or null; for store types that allow it, such as SKS
    // here, a null password loads without the integrity check.
    return mKeyStorePassword == null ? null : mKeyStorePassword.toCharArray();
  }

  /**
   * Returns the key store, loading it from the file (or creating it empty
   * if the file does not exist yet) on first use.
   */
  synchronized KeyStore getKeyStore() throws KeyManagerException {
    // If loading fails, mKeyStore stays null, so the next call tries again.
    if (mKeyStore == null) {
      try {
        KeyStore ks = (mKeyStoreProvider == null) ?
          KeyStore.getInstance(mKeyStoreType) :
          KeyStore.getInstance(mKeyStoreType, mKeyStoreProvider);
        // A missing file is not an error: load with a null stream starts an empty store, and the
        // first setKey creates the file.
        if (mKeyStoreFile != null && mKeyStoreFile.exists()) {
          InputStream in = new FileInputStream(mKeyStoreFile);
          try {
            ks.load(in, storePassword());
          }
          finally {
            in.close();
          }
        }
        else
          ks.load(null, storePassword());
        mKeyStore = ks;
      }
      catch (GeneralSecurityException | IOException exc) {
        throw new KeyManagerException("Unable to load the " + mKeyStoreType +
                                      " key store " + mKeyStoreFile, exc);
      }
    }
    return mKeyStore;
  }

  public synchronized Key getKey(String pAlias, char[] pPassword)
    throws KeyManagerException
  {
    Key key;
    try {
      // KeyStore.getKey returns null for an unknown alias, which is turned into an exception
      // below; a wrong password raises UnrecoverableKeyException, which is caught as
      // GeneralSecurityException.
      key = getKeyStore().getKey(pAlias, pPassword);
    }
    catch (GeneralSecurityException exc) {
      throw new KeyManagerException("Unable to recover the key " + pAlias, exc);
    }
    if (key == null)
      throw new KeyManagerException("No key with the alias " + pAlias);
    return key;
  }

  public synchronized void setKey(String pAlias, Key pKey, char[] pPassword)
    throws KeyManagerException
  {
    KeyStore ks = getKeyStore();
    try {
      // No certificate chain is passed, since a secret key entry takes none.
      ks.setKeyEntry(pAlias, pKey, pPassword, null);
      if (mKeyStoreFile != null) {
        // The store is serialized into memory first and the file is opened only afterwards. A
        // failure while storing, such as a missing store password with SKS, therefore leaves the
        // existing file untouched.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ks.store(bytes, storePassword());
        OutputStream out = new FileOutputStream(mKeyStoreFile);
        try {
          bytes.writeTo(out);
        }
        finally {
          out.close();
        }
      }
    }
    catch (GeneralSecurityException | IOException | IllegalArgumentException exc) {
      throw new KeyManagerException("Unable to store the key " + pAlias, exc);
    }
  }
}
