/*
 * Computes a 64-bit CRC byte by byte through a lookup table built when the class loads. update
 * advances a running value over a byte range. Both compute methods start that value at all ones
 * and invert the result. A stream read in chunks therefore gives the same checksum as the whole
 * array.
 */
package atg.core.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 64-bit cyclic redundancy check (the ECMA-182 polynomial, bit-reflected, with all-ones initial
 * value and final inversion, as in the xz format), used as a content checksum.
 */
public class CRC64 {

  /** The reflected ECMA-182 polynomial */
  static final long POLY = 0xC96C5795D7870F42L;

  static final long[] sTable = new long[256];

  static {
    // Each table entry is its byte value run through eight single-bit shift steps, so update can
    // process a whole byte with one lookup.
    for (int i = 0; i < 256; i++) {
      long crc = i;
      for (int j = 0; j < 8; j++)
        crc = ((crc & 1) != 0) ? (crc >>> 1) ^ POLY : (crc >>> 1);
      sTable[i] = crc;
    }
  }

  private CRC64() {
  }

  static long update(long pCrc, byte[] pData, int pOffset, int pLength) {
    long crc = pCrc;
    // The XOR with the sign-extended byte matters only in the low eight bits, which the mask keeps
    // as the table index.
    for (int i = pOffset; i < pOffset + pLength; i++)
      crc = sTable[(int) ((crc ^ pData[i]) & 0xff)] ^ (crc >>> 8);
    return crc;
  }

  /** The checksum of pData. */
  public static long compute(byte[] pData) {
    return ~update(-1L, pData, 0, pData.length);
  }

  /** The checksum of what remains of pIn, read through the working buffer pBuf. */
  public static long compute(InputStream pIn, byte[] pBuf) throws IOException {
    long crc = -1L;
    int n;
    while ((n = pIn.read(pBuf)) >= 0)
      crc = update(crc, pBuf, 0, n);
    return ~crc;
  }
}
