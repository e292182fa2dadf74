package atg.security;

/**
 * Doesn't encode, just returns the bytes as a String.
 */
public class NullEncoder
  implements BinaryToTextEncoder
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/NullEncoder.java#2 $$Change: 768621 $";

  //-------------------- METHODS -------------------------
  /**
   * Encodes the byte array into a String.
   */
  public String encode( byte[] pBytes )
  {
    // The bytes are decoded with the platform default charset, so the result can differ between
    // JVMs.
    return new String( pBytes );
  }

}
