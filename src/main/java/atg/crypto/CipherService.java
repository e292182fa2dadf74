/*
 * Supplies symmetric encryption and decryption from two javax.crypto.Cipher objects built when the
 * service starts. doStartService first resolves the encrypt and decrypt key passwords, taking
 * configured values or else asking the password broker by alias. It then registers any extra
 * security providers and builds one cipher per direction from the transformation, the provider and
 * the key manager's keys. encrypt and decrypt must only be called after a successful start. Each
 * direction has its own lock, so one encryption and one decryption can run at once while calls in
 * the same direction run one at a time.
 */
package atg.crypto;

import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Hidden;
import atg.security.AliasedPasswordBroker;
import atg.security.PasswordBrokerException;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.locks.ReentrantLock;

/*--------------------------------------------------------------
 * CipherService
 *--------------------------------------------------------------*/

/**
 * A service providing basic symmetric encryption and decryption services
 * These methods use the secret key which was referenced by
 * getEncryptKeyAlias and getDecryptKeyAlias.  The specific algorithm used is determined
 * by the transformation and provider properties.
 */
public class CipherService
  extends GenericService
  implements Cipher{
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/crypto/CipherService.java#3 $$Change: 788278 $";

	//--------------------------------------------------
  /** Name of the resource bundle being used */
  final static String BUNDLE_NAME = "atg.crypto.CryptoResources";

  /** Handle to resource bundle */
  final static ResourceBundle BUNDLE = ResourceBundle.getBundle(
      BUNDLE_NAME,
      Locale.getDefault());

	//--------------------------------------------------
	/*
	 * Locks guarding the encryption and decryption ciphers.
	 */
	private final ReentrantLock mDecyptLock = new ReentrantLock();
	/**
	 * Separate locks mean an encrypt call never waits for a decrypt call; each lock guards only
	 * its own javax.crypto.Cipher, which holds state while doFinal runs.
	 */
	private final ReentrantLock mEncyptLock = new ReentrantLock();

	//--------------------------------------------------
  /**
   * Password Alias, use this to lookup the password used to get
		 * the encryption key.  This is used if getEncryptKeyPassword returns null.
   **/
	String mEncryptPasswordAlias="atg-cipher-encrypt";
	/**
	 * Only read at start, and only when no encrypt key password is set, so changing it after start
	 * has no effect.
	 */
	public void setEncryptPasswordAlias(String pEncryptPasswordAlias){
		mEncryptPasswordAlias=pEncryptPasswordAlias;
	}
	public String getEncryptPasswordAlias(){ return mEncryptPasswordAlias; }

  //--------------------------------------------------
  /**
   * Key Password Alias, use this to lookup the password used to get
		 * the decryption key.  This is used if getDecryptKeyPassword returns null.
   **/
	String mDecryptPasswordAlias="atg-cipher-decrypt";
	public void setDecryptPasswordAlias(String pDecryptPasswordAlias){
		mDecryptPasswordAlias=pDecryptPasswordAlias;
	}
	public String getDecryptPasswordAlias(){ return mDecryptPasswordAlias; }
		
  //--------------------------------------------------
	/*
	 * The password broker used to get the encryption and decryption key passwords.
	 */
	AliasedPasswordBroker mPasswordBroker=null;
	/**
	 * The broker is optional; without it both key passwords must be set directly or the start
	 * fails.
	 */
	public void setPasswordBroker(AliasedPasswordBroker pPasswordBroker){
		mPasswordBroker=pPasswordBroker;
	}
	public AliasedPasswordBroker getPasswordBroker(){ return mPasswordBroker; }
	
  //--------------------------------------------------
  /**
   * Specifies a list of class names of security Provider objects
   **/
	String[] mSecurityProviders;
	/**
	 * Each entry is the fully qualified name of a java.security.Provider subclass with a public
	 * no-argument constructor, created during start.
	 */
	public void setSecurityProviders(String[] pSecurityProviders){
		mSecurityProviders=pSecurityProviders;
	}
	public String[] getSecurityProviders(){
		return mSecurityProviders;
	}
	
	//--------------------------------------------------
	/*
	 * Encryption cipher. Used to do encryption.
	 */
	javax.crypto.Cipher mEncryptCipher;
  public void setEncryptCipher(javax.crypto.Cipher pEncryptCipher) {
    mEncryptCipher = pEncryptCipher;
	}
  public javax.crypto.Cipher getEncryptCipher() { return mEncryptCipher; }

	//--------------------------------------------------
	/*
	 * Decryption cipher.  Used to do decryption.
	 */
	javax.crypto.Cipher mDecryptCipher;
  public void setDecryptCipher(javax.crypto.Cipher pDecryptCipher) {
    mDecryptCipher = pDecryptCipher;
	}
  public javax.crypto.Cipher getDecryptCipher() { return mDecryptCipher; }

  //--------------------------------------------------
  /** @beaninfo preferred: true description:
    The cipher which specifies the type of encryption and decryption algorithm to use.
    */
  String mTransformation = "AES";
  /**
   * A javax.crypto transformation string, either a bare algorithm name such as the default AES or
   * algorithm/mode/padding; with a bare name the provider chooses the mode and padding.
   */
  public void setTransformation(String pTransformation) { mTransformation = pTransformation; }
  public String getTransformation() { return mTransformation; }

  //--------------------------------------------------
  /** @beaninfo preferred: true description:
    The name of the requested Provider to JCE
    */
		String mProvider = "SunJCE";
  /**
   * The provider name passed to Cipher.getInstance; it must already be installed, possibly through
   * the securityProviders list, or the start fails.
   */
  public void setProvider(String pProvider) { mProvider = pProvider; }
  public String getProvider() { return mProvider; }

	//--------------------------------------------------
  /**
   * The key manager used to supply keys to the CipherService.
   */
  KeyManager mKeyManager;
  public void setKeyManager(KeyManager pKeyManager) { mKeyManager = pKeyManager; }
  public KeyManager getKeyManager() { return mKeyManager; }

	//--------------------------------------------------
  /** 
	 * Alias of the key used to do the encryption.
		 */
  String mEncryptKeyAlias;
  public void setEncryptKeyAlias(String pEncryptKeyAlias) { mEncryptKeyAlias = pEncryptKeyAlias; }
  public String getEncryptKeyAlias() { return mEncryptKeyAlias; }

  //--------------------------------------------------
  /** String representing the encryption key's password 
	 */
  String mEncryptKeyPassword;
  public void setEncryptKeyPassword(String pEncryptKeyPassword) { mEncryptKeyPassword = pEncryptKeyPassword; }
  @Hidden
  public String getEncryptKeyPassword() { return mEncryptKeyPassword; }

  /**
   * Looks up the key by alias, passing the password as a char array, or null when none is
   * configured.
   */
  Key getEncryptKey() throws Exception {
			char[] password=null;
			if(getEncryptKeyPassword()!=null)
				password=getEncryptKeyPassword().toCharArray();
			return getKeyManager().getKey(getEncryptKeyAlias(),password);
	}


	//--------------------------------------------------
  /** 
	 * Alias of the key used to do the decryption.
		 */
  String mDecryptKeyAlias;
  public void setDecryptKeyAlias(String pDecryptKeyAlias) { mDecryptKeyAlias = pDecryptKeyAlias; }
  public String getDecryptKeyAlias() { return mDecryptKeyAlias; }

  //--------------------------------------------------
  /** String representing the decryption key's password 
	 */
  String mDecryptKeyPassword;
  public void setDecryptKeyPassword(String pDecryptKeyPassword) { mDecryptKeyPassword = pDecryptKeyPassword; }
  @Hidden
  public String getDecryptKeyPassword() { return mDecryptKeyPassword; }

  Key getDecryptKey() throws Exception {
			char[] password=null;
			if(getDecryptKeyPassword()!=null)
				password=getDecryptKeyPassword().toCharArray();
			return getKeyManager().getKey(getDecryptKeyAlias(),password);
	}

  /**
   * 
   * Create security provider object from given list and add them to Security
		 * class.
		 * 
		 */
  void addSecurityProviders() throws InstantiationException,IllegalAccessException,ClassNotFoundException{
			// A null list means no extra providers. Security.addProvider appends each one at the
			// lowest preference and ignores a provider whose name is already installed, so a
			// restart adds no duplicates.
			String[] securityProviders=getSecurityProviders();
			if(securityProviders!=null){
				for(int i=0;i<securityProviders.length;i++){
					Class providerClass=Class.forName(securityProviders[i]);
					// A failure to load or instantiate any class aborts the whole start, and
					// providers added earlier in the loop stay registered.
					java.security.Provider provider=(java.security.Provider)providerClass.newInstance();
					java.security.Security.addProvider(provider);
				}
				
			}
	}

  public void doStartService() throws ServiceException {
		// If the passwords are configured then don't bother
		// asking the password broker what the password is.
		if(getEncryptKeyPassword()==null&&getDecryptKeyPassword()!=null){

		}
		
		// The broker is asked only when no password is configured and both the broker and the
		// alias exist, so a configured password always wins.
		if(getEncryptKeyPassword()==null&&getPasswordBroker()!=null&&getEncryptPasswordAlias()!=null){
			try {
				// Writes the field directly so that getEncryptKey uses the resolved password when
				// the cipher is built below.
				mEncryptKeyPassword=getPasswordBroker().getPassword(getEncryptPasswordAlias());
			}catch(PasswordBrokerException exc){
				throw new ServiceException(exc);
			}
		}
		if(getDecryptKeyPassword()==null&&getPasswordBroker()!=null&&getDecryptPasswordAlias()!=null){
			try {
				mDecryptKeyPassword=getPasswordBroker().getPassword(getDecryptPasswordAlias());
			}catch(PasswordBrokerException exc){
				throw new ServiceException(exc);
			}
		}

		// After both lookups each password must be non-null; a missing one stops the start with a
		// message from the resource bundle.
		if(mEncryptKeyPassword==null)
			throw new ServiceException(ResourceUtils.getMsgResource("cipherService.noEncryptPassword", BUNDLE_NAME, BUNDLE));
		if(mDecryptKeyPassword==null)
			throw new ServiceException(ResourceUtils.getMsgResource("cipherService.noDecryptPassword", BUNDLE_NAME, BUNDLE));

		try {
			// Providers are added first so that a provider named by the provider property can be
			// found by initializeCiphers.
			addSecurityProviders();
			initializeCiphers();
		}catch(Exception e){
			if (isLoggingError())
				logError(e);
			// The error is logged when error logging is on and is always rethrown, so the service
			// fails to start.
			throw new ServiceException(e);
		}
  }

	//--------------------------------------------------
	/*
	 * Initialize the encryption cipher object. 
		 * The encryption cipher object will use the key associated 
		 * with this service.
		 */
	void initializeEncryptCipher() throws Exception {
		// getInstance picks the implementation by transformation and provider name, and init binds
		// the key. The object can then serve any number of doFinal calls, since doFinal resets it
		// to its initialised state.
		javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(getTransformation(),getProvider());
    c.init(javax.crypto.Cipher.ENCRYPT_MODE, getEncryptKey());
		setEncryptCipher(c);
	}	

	/*
	 * Initialize the decryption cipher object. 
		 * The decryption cipher object will use the key associated 
		 * with this service.
		 */
	void initializeDecryptCipher() throws Exception {
		javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(getTransformation(),getProvider());
    c.init(javax.crypto.Cipher.DECRYPT_MODE, getDecryptKey());
		setDecryptCipher(c);
	}

	//--------------------------------------------------
	/*
	 * Initialize the decryption and encryption cipher object. 
		 */
	void initializeCiphers() throws Exception {
			// The encrypt cipher is built first, so a failing encrypt key also leaves the decrypt
			// cipher unbuilt.
			initializeEncryptCipher();
			initializeDecryptCipher();
	}

	//--------------------------------------------------
  /**
   * Encrypts PlainText using the associated key.
   *
   * @param pPlainText byte array containing the bytes to be encrypted
   *
   * @throws GeneralSecurityException in case of a failure in the cryptographic implementation
   */
  public byte[] encrypt(byte[] pPlainText)
    throws GeneralSecurityException{

		if(isLoggingDebug())
			logDebug("encrypting plaintext: len = "+pPlainText.length);
		byte[] cipherText=null;
		
		// The encrypt cipher is not thread safe so we need
		// to synchronize on it.  This will allow us to
		// do encryption and decryption in different threads.
		mEncyptLock.lock();
		// Before a successful start the cipher is null, so the call fails with a
		// NullPointerException rather than a GeneralSecurityException.
		try {
        // doFinal handles the whole array in one step, so each call is independent; with a padded
        // 16-byte block cipher such as AES, 10 bytes become 16 and 16 bytes become 32.
        cipherText=getEncryptCipher().doFinal(pPlainText);	
		}finally{
			// Unlocking in finally frees the lock even when doFinal throws.
			mEncyptLock.unlock();
		}
		return cipherText;
  }

  /**
   * Decrypts CipherText using the associated key.
   *
   * @param pCipherText byte array containing bytes to be decrypted
   *
   * @throws GeneralSecurityException in case of a failure in the cryptographic implementation
   */
  public byte[] decrypt(byte[] pCipherText)
    throws GeneralSecurityException{

		if(isLoggingDebug())
			logDebug("decrypting ciphertext: len = "+pCipherText.length);
		byte[] plainText=null;

		// The decrypt cipher is not thread safe so we need
		// to synchronize on it.  This will allow us to
		// do encryption and decryption in different threads.
		mDecyptLock.lock();
		try {
			// Bytes not produced with the matching key and transformation usually fail here with a
			// padding or block-size exception, which reaches the caller as a
			// GeneralSecurityException.
			plainText=getDecryptCipher().doFinal(pCipherText);
		}finally{
			mDecyptLock.unlock();		
		}
		return plainText;
  }

}
