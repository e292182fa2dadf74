package atg.service.random;

import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceListener;

import java.security.SecureRandom;
import java.util.Vector;

/**
 * This class is an implementation of java.security.SecureRandom which
 * delegates to a configured SecureRandom instance.
 * This class is not meant for the end user's consumption but for services who need
 * to have a source of randomness in order to provide random bits in the operation
 * of its logic.
 *
 */

public class SecureRandomService 
     extends SecureRandom implements ServiceListener {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/random/SecureRandomService.java#2 $$Change: 768621 $";

    // the number of bits to collect before seeding
  static final int BITS_LONG=64;

  /** variable to record the seed */
  static long sSeed;

  /** variable to count the number of times the seed is accessed */
  static int sCount;

  /** variable to store all available secure random objects */
  static Vector sSecureRandoms = new Vector();

  /** variable to store the fast seed */
  static long sFastSeed;

  /** variable to store the indication for fast seeding */
  static boolean sAllowFastSeed;

  /** variable to store the secure random object */
  SecureRandom mSecureRandom;

  /**
   * Set a SecureRandom object to be used for the
   * NucleusGlobalSRService.
   *
   * @param pSecureRandom a <code>SecureRandom</code>
   *        which was previously instantiated.
   */
  public void setSecureRandom(SecureRandom pSecureRandom) {
    mSecureRandom = pSecureRandom;
  } //setSecureRandom

  /**
   * Get the SecureRandom object being used by the
   * NucleusGlobalSRService.
   *
   * @return <code>SecureRandom</code> this is
   *         the secure random object in use.
   */
  public SecureRandom getSecureRandom() {
    return mSecureRandom;
  } //getSecureRandom

  /** variable to store the service level configuration */
  SecureRandomConfiguration mConfiguration;

  /**
   * Set a SecureRandomConfiguration to be used to
   * configure the NucleusGlobalSRService.
   *
   * @param pConfiguration a <code>SecureRandomConfiguration</code>
   *        which was previously instantiated.
   */
  public void setConfiguration(SecureRandomConfiguration pConfiguration) {
    mConfiguration = pConfiguration;
  }

  /**
   * Get the SecureRandomConfiguration object being used to
   * configure the NucleusGlobalSRService.
   *
   * @return <code>SecureRandomConfiguration</code> this is
   *         the SecureRandomConfiguration object in use to
   *         configure the NucleusGlobalSRService.
   */
  public SecureRandomConfiguration getConfiguration() {
    return mConfiguration;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Construct a SecureRandomService.
   *
   */
  public SecureRandomService () 
    throws Exception {
  } // SecureRandomService

  //-------------------------------------
  /**
   * Initialize the NucleusGlobalSRService.
   *
   */
  protected void initialize () throws Exception {
    SecureRandom securer = null;
    SecureRandomConfiguration configuration = null;
    String algorithm = null;
    String provider = null;
    byte[] seed = null;

    configuration = getConfiguration();
    if (configuration != null) {
      algorithm = configuration.getAlgorithm();
      provider = configuration.getProvider();
      seed = configuration.getSeed();
      // sAllowFastSeed is static and shared by all services. With no configuration it keeps
      // whatever value an earlier service set.
      sAllowFastSeed = configuration.getAllowFastSeed();
    } // if

    // A provider is only used together with an algorithm. Unknown algorithm or provider names
    // throw here and reach the caller as a ServiceException from startService.
    if (algorithm != null && provider != null)
      securer = SecureRandom.getInstance(algorithm, provider);
    else
      if (algorithm != null) {
        securer = SecureRandom.getInstance(algorithm);
      } else {
        securer = new SecureRandom ();
      } // else

    // A configured seed wins. Otherwise sSeed is used once more than 64 calls have fed it, and
    // sFastSeed once more than 8 have. At 8 or fewer calls the generator keeps its own seeding.
    // SecureRandom.setSeed supplements the existing seed rather than replacing it.
    if (seed != null)
      securer.setSeed(seed);
    else 
      if (sCount > BITS_LONG) {
        securer.setSeed(sSeed);
      } else
        if(sAllowFastSeed) {
          if (sCount > 8) {
            // Draw once so the generator seeds itself before the fast seed is mixed in.
            securer.nextBytes(new byte[1]);
            securer.setSeed(sFastSeed);
          } // if
        } // if
    // Registration lets accumulateRandomness reseed this service later, through this class's
    // setSeed(long), which forwards to the delegate.
    sSecureRandoms.addElement(this);
    setSecureRandom(securer);
  } // initialize
    
  //-------------------------------------
  /**
   * The implementation of this ServiceListener's startService method.
   *
   * @param pEvent the event that generated this call.
   */
  public void startService (ServiceEvent pEvent) 
    throws ServiceException {
    try {
      initialize ();
    } catch (Exception exc) {
      // Wrapping lets getInstance failures from initialize fit the ServiceListener signature.
      throw new ServiceException(exc);
    } 
  } // startService

  //-------------------------------------
  /**
   * The implementation of this ServiceListener's stopService method.
   *
   */
  public void stopService () 
    throws ServiceException {
  } // stopService

  //-------------------------------------
  /**
   * A call to generateSeed function call to NucleusGlobalSRService
   * This method will call generateSeed from the instantiated
   * SecureRandom object being used by NucleusGlobalSRService.
   *
   * @param pNumBytes the number of bytes to generate
   * @return the seeding bytes
   */
  public byte[] generateSeed (int pNumBytes) {
    SecureRandom securer = getSecureRandom();
    // Returns null until startService has set a delegate.
    if (securer != null)
      return securer.generateSeed (pNumBytes);
    else
      return null;
  } // generateSeed

  //-------------------------------------
  /**
   * A call to nextBytes function call to NucleusGlobalSRService
   * This method will call nextBytes of the instantiated
   * SecureRandom which was used by NucleusGlobalSRService.
   *
   * @param pBytes - the array to be filled in with random numbers
   */
  public void nextBytes(byte[] pBytes) {
    SecureRandom securer = getSecureRandom();
    // SecureRandom.next calls this method, so nextInt and the other inherited generators also draw
    // from the delegate. If startService has not run, pBytes is left unchanged.
    if (securer != null)
      securer.nextBytes(pBytes);
  } // nextBytes

  //-------------------------------------
  /**
   * A call to setSeed function call to NucleusGlobalSRService
   * This method will call setSeed from the instantiated
   * SecureRandom which was used by NucleusGlobalSRService.
   *
   * @param pSeed the byte array to set the seed bits
   */
  public void setSeed(byte[] pSeed) {
    SecureRandom securer = getSecureRandom();
    if (securer != null)
      securer.setSeed (pSeed);
  } // setSeed

  //-------------------------------------
  /**
   * A call to setSeed function call to NucleusGlobalSRService
   * This method will call setSeed from the instantiated
   * SecureRandom which was used by NucleusGlobalSRService.
   *
   * @param pSeed the long to be used in order to set the seed of
   *        the NucleusGlobalSRService
   */
  public void setSeed(long pSeed) {
    // Random's constructor calls this overridable method before mSecureRandom can be set; the null
    // check makes that call a no-op.
    SecureRandom securer = getSecureRandom();
    if (securer != null)
      securer.setSeed (pSeed);
  } // setSeed

  //-------------------------------------
  /**
   * Static method to accumulate the randomness from statistical variations
   * in network timing, process counters, or other system entropy.  This value
   * is stored with the statistical secure random number generator
   *
   * @param pPartiallyRandomValue Partial randomness of calling source
   */
  public static synchronized void 
    accumulateRandomness (long pPartiallyRandomValue) {
    // Counts every call since class load, across all services.
    sCount++;
    // collect some fast randomness...
    if (sCount < BITS_LONG) {
      // Only the last eight time bytes survive the shift. At sCount 8, sFastSeed holds one low
      // byte of currentTimeMillis from each of calls 1 to 8.
      sFastSeed <<= 8;
      sFastSeed |= (System.currentTimeMillis() & 0xFF);
      // Fast reseeding happens at calls 8, 16, ..., 56, and only while allowed; from call 64 on
      // this branch no longer runs.
      if (0 == (sCount % 8)) {
        if(sAllowFastSeed) {
          for (int i=0; i<sSecureRandoms.size(); i++) {
            ((SecureRandom) sSecureRandoms.elementAt(i)).setSeed(sFastSeed);
          } // for 
        } // if
      } // if
    } // if
    // One bit per call. After call 64, sSeed holds the parities of calls 1 to 64, with the oldest
    // in the top bit.
    int bit = parity(pPartiallyRandomValue);
    sSeed <<= 1;
    sSeed |= bit;
    // Every 64th call reseeds all registered services, whether or not fast seeding is allowed.
    if ((sCount % BITS_LONG) == 0) {
      for (int i=0; i<sSecureRandoms.size(); i++) {
        ((SecureRandom) sSecureRandoms.elementAt(i)).setSeed(sSeed);
      } // for
    } // if
  } // accumulateRandomness

  //-------------------------------------
  /**
   * Returns 1 if an odd number of bits are 1 and 0 if
   * an even number of bits are 1.  This
   * can be used to collect one bit of entropy.
   *
   * @param pBits the bits to be counted 
   * @return int the parity of the bits
   *
   */
  public static int parity(long pBits) {
    // Examples: parity(7) is 1 (three set bits), parity(6) is 0, and parity(-1) is 0 (64 set
    // bits).
    int i = 0;
    while(pBits != 0) {
      if((pBits & 0x01L) != 0)
        i = i ^ 1;
      // The unsigned shift makes negative values reach zero, so the loop runs at most 64 times.
      pBits >>>= 1;
    } // while
    return i;
  } // parity
    
} // SecureRandomService
