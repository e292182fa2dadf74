/*
 * Exercises CipherService and CipherPropertyValueDecoder with AES keys held by KeyStoreKeyManager.
 * Each test stores a key through one manager, then builds a second manager on the same file, so
 * the key has to come back from disk. CipherService needs doStartService before it can encrypt or
 * decrypt, and that start is where a missing or wrong key password shows up. The last two tests
 * check that a failed store leaves the file readable, and that the AtgCE SKS store keeps secret
 * keys, rejects a wrong password and refuses a changed file.
 */
package atg.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.crypto.provider.AtgCE;
import atg.nucleus.ServiceException;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.Security;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CipherService and CipherPropertyValueDecoder over keys of a KeyStoreKeyManager,
 * started as the container starts components.
 */
public class CipherServiceTest {

  @Rule
  public TemporaryFolder mTemp = new TemporaryFolder();

  /**
   * A fresh random 128-bit AES key; tests compare only its encoded bytes, never fixed values.
   */
  static SecretKey newKey() throws Exception {
    KeyGenerator g = KeyGenerator.getInstance("AES");
    g.init(128);
    return g.generateKey();
  }

  /**
   * Every call builds a new manager over the file, so the writer and the reader share nothing in
   * memory.
   */
  KeyStoreKeyManager manager(File pFile, String pType) {
    KeyStoreKeyManager m = new KeyStoreKeyManager();
    m.setKeyStoreFile(pFile);
    m.setKeyStoreType(pType);
    m.setKeyStorePassword("storepw");
    return m;
  }

  /**
   * Encryption and decryption use the same alias k and the same password, so one stored key serves
   * both directions.
   */
  CipherService cipher(KeyManager pManager, String pKeyPassword) {
    CipherService c = new CipherService();
    c.setKeyManager(pManager);
    c.setEncryptKeyAlias("k");
    c.setDecryptKeyAlias("k");
    c.setEncryptKeyPassword(pKeyPassword);
    c.setDecryptKeyPassword(pKeyPassword);
    return c;
  }

  @Test
  public void encryptsAndDecryptsWithAKeyFromTheKeyManager() throws Exception {
    File file = new File(mTemp.getRoot(), "keys.jceks");
    manager(file, "JCEKS").setKey("k", newKey(), "keypw".toCharArray());

    // a new manager reads the key back from the file
    CipherService c = cipher(manager(file, "JCEKS"), "keypw");
    c.doStartService();
    byte[] plain = "attack at dawn".getBytes(StandardCharsets.UTF_8);
    byte[] secret = c.encrypt(plain);
    // ISO-8859-1 maps every byte to one char, so the ciphertext can be searched for the plaintext
    // word and turned into a String and back without loss.
    assertFalse(new String(secret, StandardCharsets.ISO_8859_1).contains("attack"));
    assertArrayEquals(plain, c.decrypt(secret));

    // the decoder turns a configured (encrypted) value back into text
    CipherPropertyValueDecoder d = new CipherPropertyValueDecoder();
    d.setCipher(c);
    // The decoder's encoding matches the one used to turn the ciphertext into the string below.
    d.setCharacterEncoding("ISO-8859-1");
    assertEquals("attack at dawn", d.decode((Object)new String(secret, "ISO-8859-1")));
    // a value that does not decrypt is logged and gives null
    assertNull(d.decode("not encrypted"));
  }

  @Test
  public void needsTheKeyPasswords() throws Exception {
    File file = new File(mTemp.getRoot(), "keys.p12");
    manager(file, "PKCS12").setKey("k", newKey(), "keypw".toCharArray());
    try {
      // With no key password, the start fails with a ServiceException whose message names the
      // missing encryption key password.
      cipher(manager(file, "PKCS12"), null).doStartService();
      fail();
    }
    catch (ServiceException exc) {
      assertTrue(exc.getMessage(), exc.getMessage().startsWith("No password for the encryption key"));
    }
    try {
      // A wrong password fails inside the key manager, and its KeyManagerException arrives as the
      // root cause of the ServiceException.
      cipher(manager(file, "PKCS12"), "wrong").doStartService();
      fail();
    }
    catch (ServiceException exc) {
      assertTrue(String.valueOf(exc.getRootCause()), exc.getRootCause() instanceof KeyManagerException);
    }
  }

  @Test
  public void aFailedStoreKeepsTheKeysInTheFile() throws Exception {
    File file = new File(mTemp.getRoot(), "keys.jceks");
    SecretKey key = newKey();
    manager(file, "JCEKS").setKey("k", key, "keypw".toCharArray());
    // without a store password the key store loads but cannot be stored
    KeyStoreKeyManager m = manager(file, "JCEKS");
    m.setKeyStorePassword(null);
    try {
      m.setKey("k2", newKey(), "keypw".toCharArray());
      fail();
    }
    catch (KeyManagerException exc) {
      // the store failed
    }
    // A new manager still reads k with its original bytes, so the failed store left the earlier
    // contents of the file in place.
    assertArrayEquals(key.getEncoded(), manager(file, "JCEKS").getKey("k", "keypw".toCharArray()).getEncoded());
  }

  @Test
  public void keepsSecretKeysInAnSksKeyStore() throws Exception {
    // Security.addProvider is JVM-wide, so AtgCE stays registered for the rest of the run and can
    // be named below as the provider for the SKS type.
    Security.addProvider(new AtgCE());
    File file = new File(mTemp.getRoot(), "keys.sks");
    KeyStoreKeyManager m = manager(file, "SKS");
    m.setKeyStoreProvider("AtgCE");
    SecretKey key = newKey();
    m.setKey("k", key, "keypw".toCharArray());

    m = manager(file, "SKS");
    // A second manager over the same file gets back exactly the stored key bytes.
    assertArrayEquals(key.getEncoded(), m.getKey("k", "keypw".toCharArray()).getEncoded());
    try {
      m.getKey("k", "wrong".toCharArray());
      fail();
    }
    catch (KeyManagerException exc) {
      assertTrue(exc.toString(), exc.toString().contains("UnrecoverableKeyException"));
    }

    // a changed file does not load
    try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
      // Reads the byte at offset 30, seeks back and writes b ^ 1, so the file differs in exactly
      // one bit.
      f.seek(30);
      int b = f.read();
      f.seek(30);
      f.write(b ^ 1);
    }
    try {
      manager(file, "SKS").getKey("k", "keypw".toCharArray());
      fail();
    }
    catch (KeyManagerException exc) {
      // The one-bit change makes loading fail with a KeyManagerException that reports tampering.
      assertTrue(exc.toString(), exc.toString().contains("tampered"));
    }
  }
}
