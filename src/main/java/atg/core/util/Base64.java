/*
 * Converts between bytes and Base64 text by delegating to java.util.Base64, using the basic
 * encoder to encode and the lenient MIME decoder to decode.
 */
package atg.core.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (RFC 2045 alphabet) text encoding, as used by HTTP basic authentication.
 */
public class Base64 {

  private Base64() {
  }

  /** Encodes pBytes as Base64 text without line breaks. */
  public static String encodeToString(byte[] pBytes) {
    return java.util.Base64.getEncoder().encodeToString(pBytes);
  }

  /**
   * Decodes Base64 text (characters outside the alphabet are skipped) and returns the bytes as ISO-8859-1
   * text, one character per byte.
   *
   * @exception IllegalArgumentException if the text ends in a broken group
   */
  public static String decodeToString(String pEncoded) {
    // The MIME decoder skips line breaks and other characters outside the alphabet; trim only
    // removes whitespace at the ends.
    byte[] bytes = java.util.Base64.getMimeDecoder().decode(pEncoded.trim());
    // ISO-8859-1 maps each byte from 0 to 255 to the char with the same value, so no byte is lost
    // or replaced.
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }
}
