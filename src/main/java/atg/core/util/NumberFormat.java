/*
 * Writes integers as zero-padded decimal text of a minimum width; fixedWidth builds its string
 * through appendFixedWidth.
 */
package atg.core.util;

/**
 * Fixed-width number formatting (zero padded), as used for dates in SQL and log text.
 */
public class NumberFormat {

  private NumberFormat() {
  }

  /**
   * Returns pValue as decimal text padded with leading zeros to pWidth characters, e.g.
   * fixedWidth(7, 2) is "07". A negative value keeps its '-' in front of the zeros; a value wider
   * than pWidth is not cut.
   */
  public static String fixedWidth(int pValue, int pWidth) {
    StringBuffer sb = new StringBuffer(pWidth);
    appendFixedWidth(sb, pValue, pWidth);
    return sb.toString();
  }

  /** Appends pValue to pBuffer as fixedWidth(pValue, pWidth) gives it. */
  public static void appendFixedWidth(StringBuffer pBuffer, int pValue, int pWidth) {
    // Widening to long before taking abs keeps Integer.MIN_VALUE positive; as an int, its absolute
    // value would stay negative.
    String digits = Long.toString(Math.abs((long) pValue));
    int width = pWidth;
    if (pValue < 0) {
      pBuffer.append('-');
      // The sign takes one character of the width: fixedWidth(-7, 3) gives "-", then one zero,
      // then "7", which is "-07".
      width--;
    }
    for (int i = digits.length(); i < width; i++)
      pBuffer.append('0');
    pBuffer.append(digits);
  }
}
