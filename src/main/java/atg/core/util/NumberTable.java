/*
 * Caches Integer objects for the values -128 to 1023 in an array that is filled once when the
 * class loads.
 */
package atg.core.util;

/**
 * Shared Integer objects: getInteger returns the same Integer for the same small value.
 */
public class NumberTable {

  /** Lowest and highest value kept */
  static final int MIN = -128;
  static final int MAX = 1023;

  static final Integer[] sIntegers = new Integer[MAX - MIN + 1];

  static {
    for (int i = 0; i < sIntegers.length; i++)
      sIntegers[i] = Integer.valueOf(i + MIN);
  }

  private NumberTable() {
  }

  /** Returns an Integer for pValue, a shared one for values from -128 to 1023. */
  public static Integer getInteger(int pValue) {
    // Subtracting MIN maps the range onto the array: -128 goes to index 0 and 1023 to index 1151,
    // the last of its 1152 slots.
    if (pValue >= MIN && pValue <= MAX)
      return sIntegers[pValue - MIN];
    return Integer.valueOf(pValue);
  }
}
