/*
 * Encodes bytes as Base64 text. BinaryToTextEncoders registers it under the name "base64".
 */
package atg.security;

import atg.core.util.Base64;

public class Base64Encoder
  implements BinaryToTextEncoder {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/Base64Encoder.java#2 $$Change: 768621 $";

  public String encode(byte[] pBytes) {
    return Base64.encodeToString(pBytes);
  } 
}  // Base64Encoder
