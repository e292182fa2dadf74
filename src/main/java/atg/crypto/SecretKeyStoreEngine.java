/*
 * Implements a KeyStoreSpi that holds only password-protected secret keys, in an insertion-ordered
 * map serialized with DataOutputStream. Each entry keeps its own random salt and IV. entryCipher
 * derives an AES key from the entry password and binds the alias as authenticated data, so
 * engineSetKeyEntry and engineGetKey must use the same alias and password. engineStore writes a
 * header, the entries and a trailing HMAC keyed from the store password with a fresh salt.
 * engineLoad reverses this and, when a password is given, verifies the HMAC before parsing any
 * entries.
 */
package atg.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The engine of the "SKS" (secret key store) key store type of the AtgCE
 * provider. It holds secret keys only, each encrypted under its own password
 * (AES-GCM with a key derived by PBKDF2). The stored file ends with an HMAC
 * keyed by the store password, checked on load when a password is given.
 */
public class SecretKeyStoreEngine
  extends KeyStoreSpi
{
  /** File signature and format version */
  static final int MAGIC = 0x534b5301;
  /**
   * The PBKDF2 round count for both the entry keys and the store MAC key; changing it derives
   * different keys, so existing files would no longer open.
   */
  static final int ITERATIONS = 10000;
  /**
   * The salt and IV lengths are written into the file without a length prefix, so the reader
   * depends on these exact sizes.
   */
  static final int SALT_LENGTH = 16;
  static final int IV_LENGTH = 12;
  /**
   * The length of an HmacSHA256 result, the trailer that engineLoad cuts off the end of the data.
   */
  static final int MAC_LENGTH = 32;

  /** One protected key */
  static class Entry {
    /**
     * In the file, each entry is written as its alias and algorithm in modified UTF-8, the date in
     * milliseconds, then the salt, the IV, a length and the ciphertext.
     */
    Date mDate;
    String mAlgorithm;
    byte[] mSalt;
    byte[] mIv;
    byte[] mEncrypted;
  }

  /**
   * LinkedHashMap makes aliases enumerate and store in insertion order; replacing an alias keeps
   * its original position.
   */
  final Map<String,Entry> mEntries = new LinkedHashMap<String,Entry>();
  /**
   * One generator supplies every salt and IV.
   */
  final SecureRandom mRandom = new SecureRandom();

  /** Derives a key of the given algorithm from a password and salt */
  static SecretKey deriveKey(char[] pPassword, byte[] pSalt, String pAlgorithm)
    throws GeneralSecurityException
  {
    // PBKDF2 always yields 256 bits here. AES keeps the first 16 bytes, giving AES-128, while
    // HmacSHA256 uses all 32.
    SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
    byte[] bytes = f.generateSecret(new PBEKeySpec(pPassword, pSalt, ITERATIONS, 256))
      .getEncoded();
    return new SecretKeySpec(bytes, 0, pAlgorithm.equals("AES") ? 16 : 32, pAlgorithm);
  }

  static javax.crypto.Cipher entryCipher(int pMode, char[] pPassword, Entry pEntry,
                                         String pAlias)
    throws GeneralSecurityException
  {
    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
    // GCM uses a 128-bit tag, so decrypting with a wrong password derives a different key and
    // throws instead of returning wrong bytes.
    c.init(pMode, deriveKey(pPassword, pEntry.mSalt, "AES"),
           new GCMParameterSpec(128, pEntry.mIv));
    // Because the alias is authenticated data, an entry moved under another alias fails its tag
    // check on decryption.
    c.updateAAD(pAlias.getBytes(StandardCharsets.UTF_8));
    return c;
  }

  //-------------------------------------
  // key entries
  //-------------------------------------

  public Key engineGetKey(String pAlias, char[] pPassword)
    throws NoSuchAlgorithmException, UnrecoverableKeyException
  {
    Entry e = mEntries.get(pAlias);
    // An unknown alias returns null rather than failing; KeyStoreKeyManager turns that into its
    // own exception.
    if (e == null)
      return null;
    // No entry key can be derived without a password, so a null password is refused before any
    // decryption.
    if (pPassword == null)
      throw new UnrecoverableKeyException("A password is required for key " + pAlias);
    try {
      byte[] encoded = entryCipher(javax.crypto.Cipher.DECRYPT_MODE, pPassword, e, pAlias)
        .doFinal(e.mEncrypted);
      return new SecretKeySpec(encoded, e.mAlgorithm);
    }
    catch (GeneralSecurityException exc) {
      // Any failure, most often the tag mismatch of a wrong password, becomes an
      // UnrecoverableKeyException with the cause attached.
      UnrecoverableKeyException uke =
        new UnrecoverableKeyException("Unable to recover key " + pAlias +
                                      " (wrong password?)");
      uke.initCause(exc);
      throw uke;
    }
  }

  public void engineSetKeyEntry(String pAlias, Key pKey, char[] pPassword,
                                Certificate[] pChain)
    throws KeyStoreException
  {
    if (!(pKey instanceof SecretKey))
      throw new KeyStoreException("Only secret keys can be stored in an SKS key store");
    if (pPassword == null)
      throw new KeyStoreException("A password is required for key " + pAlias);
    Entry e = new Entry();
    e.mDate = new Date();
    e.mAlgorithm = pKey.getAlgorithm();
    // A fresh salt and IV on every call give each stored key its own derived key and nonce, even
    // when the same key is stored again.
    e.mSalt = new byte[SALT_LENGTH];
    e.mIv = new byte[IV_LENGTH];
    mRandom.nextBytes(e.mSalt);
    mRandom.nextBytes(e.mIv);
    try {
      // The ciphertext is the key's encoding followed by the 16-byte GCM tag.
      e.mEncrypted = entryCipher(javax.crypto.Cipher.ENCRYPT_MODE, pPassword, e, pAlias)
        .doFinal(pKey.getEncoded());
    }
    catch (GeneralSecurityException exc) {
      throw new KeyStoreException("Unable to protect key " + pAlias, exc);
    }
    mEntries.put(pAlias, e);
  }

  public void engineSetKeyEntry(String pAlias, byte[] pKey, Certificate[] pChain)
    throws KeyStoreException
  {
    // Raw, already-protected bytes are refused, because this store protects keys only by its own
    // scheme.
    throw new KeyStoreException("An SKS key store takes keys with their password only");
  }

  /**
   * Deleting an unknown alias does nothing.
   */
  public void engineDeleteEntry(String pAlias) { mEntries.remove(pAlias); }
  public Enumeration<String> engineAliases() {
    return Collections.enumeration(mEntries.keySet());
  }
  public boolean engineContainsAlias(String pAlias) { return mEntries.containsKey(pAlias); }
  public int engineSize() { return mEntries.size(); }
  /**
   * Every entry is a key entry, so this gives the same answer as engineContainsAlias.
   */
  public boolean engineIsKeyEntry(String pAlias) { return mEntries.containsKey(pAlias); }

  public Date engineGetCreationDate(String pAlias) {
    Entry e = mEntries.get(pAlias);
    // Returns a copy so that callers can't change the stored date.
    return e == null ? null : new Date(e.mDate.getTime());
  }

  //-------------------------------------
  // certificates (none in this store)
  //-------------------------------------

  public Certificate[] engineGetCertificateChain(String pAlias) { return null; }
  public Certificate engineGetCertificate(String pAlias) { return null; }
  public boolean engineIsCertificateEntry(String pAlias) { return false; }
  public String engineGetCertificateAlias(Certificate pCert) { return null; }

  public void engineSetCertificateEntry(String pAlias, Certificate pCert)
    throws KeyStoreException
  {
    throw new KeyStoreException("An SKS key store holds no certificates");
  }

  //-------------------------------------
  // storing and loading
  //-------------------------------------

  /** The HMAC of the store's contents under the store password */
  static byte[] mac(char[] pPassword, byte[] pSalt, byte[] pData, int pLength)
    throws GeneralSecurityException
  {
    Mac mac = Mac.getInstance("HmacSHA256");
    // The MAC key comes from the store password and the file's own salt, so the same password
    // gives a different MAC key for each stored file.
    mac.init(deriveKey(pPassword, pSalt, "HmacSHA256"));
    mac.update(pData, 0, pLength);
    return mac.doFinal();
  }

  public void engineStore(OutputStream pOut, char[] pPassword)
    throws IOException, NoSuchAlgorithmException
  {
    if (pPassword == null)
      throw new IOException("A password is required to store an SKS key store");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // A fresh store salt on every call means that two stores of unchanged entries produce
    // different files.
    byte[] salt = new byte[SALT_LENGTH];
    mRandom.nextBytes(salt);
    // Layout: magic, salt, entry count, the entries, then the 32-byte MAC over everything before
    // it.
    out.writeInt(MAGIC);
    out.write(salt);
    out.writeInt(mEntries.size());
    for (Map.Entry<String,Entry> me : mEntries.entrySet()) {
      Entry e = me.getValue();
      out.writeUTF(me.getKey());
      out.writeLong(e.mDate.getTime());
      out.writeUTF(e.mAlgorithm);
      out.write(e.mSalt);
      out.write(e.mIv);
      out.writeInt(e.mEncrypted.length);
      out.write(e.mEncrypted);
    }
    out.flush();
    byte[] data = bytes.toByteArray();
    try {
      pOut.write(data);
      // The MAC covers the header and all entries, so any change to them is detected when loading
      // with a password.
      pOut.write(mac(pPassword, salt, data, data.length));
    }
    catch (GeneralSecurityException exc) {
      throw new IOException("Unable to seal the key store", exc);
    }
    pOut.flush();
  }

  public void engineLoad(InputStream pIn, char[] pPassword)
    throws IOException, NoSuchAlgorithmException
  {
    // Clearing first means that a null stream, as given by KeyStore.load(null, ...), leaves an
    // empty store.
    mEntries.clear();
    if (pIn == null)
      return;
    byte[] data = pIn.readAllBytes();
    // The last MAC_LENGTH bytes are the trailer. The clamp keeps the stream length non-negative
    // for input shorter than that, and the next check then rejects such input.
    int length = data.length - MAC_LENGTH;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, Math.max(length, 0)));
    // The length test runs first, so a short file is refused before readInt could run past the
    // data; the minimum is the magic, the salt and the count.
    if (length < 4 + SALT_LENGTH + 4 || in.readInt() != MAGIC)
      throw new IOException("Not an SKS key store");
    byte[] salt = new byte[SALT_LENGTH];
    in.readFully(salt);
    // Without a password, the MAC is not checked and the entries are parsed as they are.
    if (pPassword != null) {
      try {
        // MessageDigest.isEqual compares in constant time, and the check runs before any entry is
        // parsed.
        if (!MessageDigest.isEqual(mac(pPassword, salt, data, length),
                                   Arrays.copyOfRange(data, length, data.length)))
          throw new IOException("SKS key store was tampered with, or the password is incorrect");
      }
      catch (GeneralSecurityException exc) {
        throw new IOException("Unable to check the key store", exc);
      }
    }
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
      // Truncated entry fields make readUTF, readLong or readFully throw EOFException, which is an
      // IOException.
      String alias = in.readUTF();
      Entry e = new Entry();
      e.mDate = new Date(in.readLong());
      e.mAlgorithm = in.readUTF();
      e.mSalt = new byte[SALT_LENGTH];
      in.readFully(e.mSalt);
      e.mIv = new byte[IV_LENGTH];
      in.readFully(e.mIv);
      int n = in.readInt();
      // The length is bounded by the bytes remaining, so a damaged value can't force a huge
      // allocation or a read past the data.
      if (n < 0 || n > in.available())
        throw new IOException("SKS key store is damaged");
      e.mEncrypted = new byte[n];
      in.readFully(e.mEncrypted);
      mEntries.put(alias, e);
    }
  }
}
