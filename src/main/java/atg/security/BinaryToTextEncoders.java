package atg.security;

import java.util.Hashtable;

/**
 * Static registry of encoders by name. "none", "base16" and "base64" are present as soon as the
 * class is loaded.
 */
public class BinaryToTextEncoders {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/BinaryToTextEncoders.java#2 $$Change: 768621 $";

  /**
   * This attribute stores a mapping from an encoder identifier, to a
   * BinaryToTextEncoder implementation.
   *
   * <p>
   * This hash table is initialized statically using the addBinaryToTextEncoder
   * method.
   */
  private static Hashtable sEncoders = new Hashtable(17);

  
  static {
    // Encoder of the form " [ "none", atg.security.NullEncoder] "
    addBinaryToTextEncoder("none", new NullEncoder());
    
    // Encoder of the form " [ "base16", atg.security.Base16Encoder] "
    addBinaryToTextEncoder("base16", new Base16Encoder());

    // Encoder of the form " [ "base64", atg.security.Base64Encoder] "
  addBinaryToTextEncoder("base64", new Base64Encoder());
  }


  /**
     * This method adds a mapping from pName to pNewEncoder.
     *
     * @param pName identifies the name of the algorithm to map to the
     * pNewEncoder object.
     * @param pNewEncoder a binary-to-text encoder that supports the
     * BinaryToTextEncoder interface.
     */
  public static void addBinaryToTextEncoder(
             String pName,
             BinaryToTextEncoder pNewEncoder)
  {
    // Registering again under the same name replaces the earlier encoder. Hashtable throws
    // NullPointerException for a null name or encoder.
    sEncoders.put(pName, pNewEncoder);
  }

  //--------------------------------------------------
  // Accessors
  //--------------------------------------------------

  /**
     * This method retrieves the the corresponding BinaryToTextEncoder object
     * registered for the pName.
     *
     * @param pName identifies the encoder to retrieve.
     *
     * @return The BinaryToTextEncoder object that was registered to pName.
     */
  public static BinaryToTextEncoder getBinaryToTextEncoder(String pName) {
    // An unknown name gives null here, while encode throws for the same name.
    return (BinaryToTextEncoder)sEncoders.get(pName);
  }

  /**
   * This method encodes the binary array pValue using the method specified
   * in pMethod.
   *
   * @param pMethod Identifies the encoding method.
   * @param pValue The value to encode
   * @return A textual encoding of the input parameter pValue.
   * @exception IllegalArgumentException Thrown if pMethod is not recognized.
   */
  public static String encode(String pMethod, byte[] pValue) {
    BinaryToTextEncoder encoder = (BinaryToTextEncoder)sEncoders.get(pMethod);
    if (encoder == null) {
      // The unknown method name becomes the exception message.
      throw new IllegalArgumentException(pMethod);
    } else {
      return encoder.encode(pValue);
    }
  }
}  // BinaryToTextEncoders
