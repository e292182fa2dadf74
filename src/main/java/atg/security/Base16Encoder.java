/*
 * Turns each byte into two hex characters, high half first; for example the byte -1 (0xff) gives
 * "ff", and an empty array gives an empty string.
 */
package atg.security;

/**
 * Encodes bytes as hexadecimal text, two lower-case digits a byte.
 */
public class Base16Encoder implements BinaryToTextEncoder
{
  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  public String encode(byte[] pBytes)
  {
    char[] text = new char[pBytes.length * 2];
    for (int i = 0; i < pBytes.length; i++) {
      text[2 * i] = DIGITS[(pBytes[i] >> 4) & 0xf];
      text[2 * i + 1] = DIGITS[pBytes[i] & 0xf];
    }
    return new String(text);
  }
}
