package atg.security;

import java.io.Serializable;

/**
   *
   * This interface is used to specify a binary-to-text encoding method.
   *
   */
public interface BinaryToTextEncoder
  extends Serializable {
  /**
   * Implementations must be Serializable, because this interface extends it.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/BinaryToTextEncoder.java#2 $$Change: 768621 $";

  /**
     * @param pBytes The bytes to encode into text
     * @return The text encoding.
  */
  public String encode(byte[] pBytes);
}  // BinaryToTextEncoder
