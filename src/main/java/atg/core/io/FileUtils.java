/*
 * Static helpers that join path strings and read whole files or streams into strings through a
 * shared byte reader.
 */
package atg.core.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and stream helpers.
 */
public class FileUtils {

  private FileUtils() {
  }

  /**
   * Joins two path parts with one separator between them: concatPaths("/srv/docs", "img/a.gif")
   * is "/srv/docs/img/a.gif", whether or not the first ends or the second begins with a
   * separator. A null or empty part gives the other.
   */
  public static String concatPaths(String pFirst, String pSecond) {
    if (pFirst == null || pFirst.length() == 0)
      return pSecond;
    if (pSecond == null || pSecond.length() == 0)
      return pFirst;
    // Both '/' and the platform separator count as separators, so "/srv/" and "/a" share one
    // separator.
    boolean endSep = isSeparator(pFirst.charAt(pFirst.length() - 1));
    boolean startSep = isSeparator(pSecond.charAt(0));
    // Only one separator is dropped: "/srv/" and "/img" give "/srv/img".
    if (endSep && startSep)
      return pFirst + pSecond.substring(1);
    if (endSep || startSep)
      return pFirst + pSecond;
    return pFirst + File.separatorChar + pSecond;
  }

  static boolean isSeparator(char pChar) {
    return pChar == '/' || pChar == File.separatorChar;
  }

  /** Reads the whole file as text in the platform's default encoding. */
  public static String readFileString(File pFile) throws IOException {
    try (InputStream in = new FileInputStream(pFile)) {
      // The try block closes the file even when reading fails.
      return new String(readBytes(in));
    }
  }

  /** Reads pIn to its end as text in the encoding pEncoding. The stream is not closed. */
  public static String readInputString(InputStream pIn, String pEncoding) throws IOException {
    // An unknown encoding name throws UnsupportedEncodingException, which is an IOException.
    return new String(readBytes(pIn), pEncoding);
  }

  /** Reads pIn to its end. */
  static byte[] readBytes(InputStream pIn) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    // Reading stops at the end of the stream, and also on a read that returns 0.
    while ((n = pIn.read(buf)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }
}
