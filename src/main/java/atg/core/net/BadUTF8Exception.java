package atg.core.net;

/**
 * An exception used internally by the escaper to signal an error in
 * UTF8 escaped character encoding.  The exception contains an integer
 * describing the amount that the stream/buffer needs to be incremented
 * to move past the bad code.
 */
class BadUTF8Exception extends RuntimeException {

  //--------------------------------------------------------------------
  // VERSION
  //--------------------------------------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/BadUTF8Exception.java#2 $$Change: 768621 $";

  //----------------------------------------
  // MEMBER VARIABLES
  //----------------------------------------
  private int mInc ;

  //----------------------------------------
  // CONSTRUCTOR
  //----------------------------------------
  /**
   * Constructs a new bad unicode exception with the number of characters
   * the string should be incremented.
   */
  BadUTF8Exception(int inc) {
    // Carries no message; the only data is the increment.
    super() ;
    // Number of characters the caller should skip to get past the bad sequence.
    this.mInc = inc ;
  }

  //----------------------------------------
  // METHODS
  //----------------------------------------
  /**
   * Returns the integer amount that the character sequence should be
   * incremented.
   *
   * @return the number of characters to be incremented.
   */
  public int getIncrement() {
    return mInc ;
  }

}
