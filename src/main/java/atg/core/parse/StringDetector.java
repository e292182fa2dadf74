package atg.core.parse;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * An OutputStream that detects the occurrence of a specified string in a stream
 * of bytes/characters and inserts an indicator pattern when the string is
 * found. For example:
 * 
 * <pre>
 *              StringDetector sd = new StringDetector (System.out,
 *                                                      "SearchTerm");
 *              sd.write (some non-searchterm data .. 
 *              sd.write (&quot;here is SearchTerm in some data&quot;);
 * 
 * Output:
 * 
 *              some non-searchterm data .. 
 *              here is **SearchTerm** in some data
 *  
 * </pre>
 * 
 * The detected() method is invoked when a string is detected, allowing
 * subclasses to modify the behavior when the string is detected.
 * 
 */

public class StringDetector extends FilterOutputStream {

  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/parse/StringDetector.java#2 $$Change: 768621 $";

  //-------------------------------------
  // members

  protected String mSearchString;

  /**
   * Search string as chars. write compares each written byte value against these, so matching
   * works per byte, not per decoded character.
   */
  protected char[] mSearchStringChars;

  /**
   * Count of leading search chars matched so far. These bytes are held back and not yet written.
   * Between calls it stays below the search length.
   */
  protected int mNumMatched;

  /**
   * backStates maps the position in a match to a position in the searched
   * string where the prior partial match would have to back up to.
   */

  protected int[] mBackupStates;

  //-------------------------------------
  // constructors

  /**
   * Constructor.
   * 
   * @param pOut
   *          the output stream where detection results will be written.
   * @param pSearchString
   *          the string to be detected
   * 
   */

  public StringDetector(OutputStream pOut, String pSearchString) {
    super(pOut);
    mSearchString = pSearchString;
    // A null search string throws NullPointerException here.
    mSearchStringChars = mSearchString.toCharArray();
    mBackupStates = extractBackupStates(mSearchStringChars);
  }

  //-------------------------------------
  /**
   * Writes a single byte to the stream and looks for matches.
   * 
   * @param pChar
   *          'character' to write
   * 
   * @see java.io.FilterOutputStream#write(int)
   */

  public void write(int pChar) throws IOException {
    // searching up to length of search string
    while (mNumMatched < mSearchStringChars.length) {
      if (mSearchStringChars[mNumMatched] == pChar) {
        // we have found the character so
        // increment the pointer and come out of the loop
        mNumMatched++;
        // The matched byte is held back. It is written later, on a failed match, by flush, or
        // through detected.
        break;
      }
      // we have not found a match at this position
      if (mNumMatched == 0) {
        // no partial match - just write out
        // the character and return
        out.write(pChar);
        break;
      }

      // we had a partial match - write out the
      // portion of the match that doesn't overlap
      // with a repeat of the sub string and update
      // the match state to reflect it

      int backup = mBackupStates[mNumMatched];

      // Write out the held bytes that cannot start a new match. For "ABCAAB" with 5 matched,
      // backup is 1, so "ABCA" is written and the last "A" is kept.
      for (int i = 0; i < mNumMatched - backup; i++) {
        out.write(mSearchStringChars[i]);
      }

      // The loop runs again with the same byte against the shorter prefix. It may back up several
      // times before it matches or reaches zero.
      mNumMatched = backup;
    }
    // Reset before detected, so matches never overlap and a subclass sees a clean state. The
    // matched bytes reach the output only if detected writes them.
    if (mNumMatched >= mSearchStringChars.length) {
      mNumMatched = 0;
      detected(mSearchString);
    }
  }

  //-------------------------------------
  /**
   * Writes an array of data
   * 
   * @param pBytes
   * @param pOffset
   * @param pLength
   * 
   * @see java.io.FilterOutputStream#write(byte[], int, int)
   */

  public void write(byte[] pBytes, int pOffset, int pLength)
    throws IOException {
    for (int i = 0; i < pLength; i++) {
      // Each byte is sign-extended, so bytes 0x80 to 0xFF arrive negative and never equal a search
      // char. out.write keeps the low 8 bits, so they still pass through unchanged.
      write(pBytes[pOffset + i]);
    }
  }

  //-------------------------------------
  /**
   * @see java.io.FilterOutputStream#flush()
   */

  public void flush() throws IOException {
    // if we are currently in the middle of a partial match, then
    // the partial match needs to be written out.
    for (int i = 0; i < mNumMatched; i++) {
      // Held bytes of a partial match are written as plain data, so a match split across a flush
      // is not detected.
      out.write(mSearchStringChars[i]);
    }
    out.flush();
    reset();
  }

  //-------------------------------------
  /**
   * This method is called back when a string has been detected. It writes out
   * the string bounded by indicator pattern ("**").
   * 
   * @throws IOException
   *           if the search string can't be written.
   */

  public void detected(String pDetected) throws IOException {
    out.write('*');
    out.write('*');
    char[] chars = pDetected.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // out.write keeps only the low 8 bits of each char.
      out.write(chars[i]);
    }
    out.write('*');
    out.write('*');
  }

  //-------------------------------------
  /**
   * Go back to the state before any partial match.
   * 
   */

  public void reset() {
    mNumMatched = 0;
  }

  //-------------------------------------
  /**
   * Derive from the desired search string an array indicating the state to back
   * up to when a match fails. <br>
   * Consider the string "ABCAAB". If we are matching it and get a non-matching
   * character at position 5 (the last 'B'), we want to write out "ABCA" (because
   * data of that part got wrongly absorbed due to a partial match) and back up
   * to position 1 (since the last "A" could be the beginning of a new match).
   * 
   * @return An array indicating the position to backup a pattern to (instead of
   *         going all back to zero) if a partial match fails.
   */

  public static int[] extractBackupStates(char[] pChars) {
    // write only reads entries 1 to length-1, so no entry for a full match is needed.
    int[] ret = new int[pChars.length];
    for (int i = 0; i < pChars.length; i++) {
      ret[i] = backupState(i, pChars);
    }
    return ret;
  }

  //-------------------------------------
  /**
   * Determine the backup state for a given match position. If the string
   * matched in the state is part of the substring to match, gets the position
   * in the substring for the data in that state.
   * 
   * @param pNumMatched
   *          the position to match
   * @param pChars
   *          characters in the substring to match
   * 
   * @return the state that we have to back up to in case match fails
   */

  protected static int backupState(int pNumMatched, char[] pChars) {
    if (pNumMatched == 0) {
      return 0;
    }

    // i is the shift being tried. The result is the longest proper prefix of the matched part that
    // is also its suffix. If no shift fits, i reaches pNumMatched and 0 is returned.
    int i = 1;
    // find the smallest shift at which the matched prefix overlaps itself
    nextShift:
    while (i < pNumMatched) {

      for (int j = 0; j < pNumMatched - i; j++) {
        if (pChars[j] != pChars[i + j]) {
          i++;
          continue nextShift;
        }
      }
      break;
    }
    // For "ABCAAB" with 5 matched ("ABCAA"), shifts 1 to 3 fail and shift 4 fits, giving 1.
    return (pNumMatched - i);
  }

  //-------------------------------------
  /**
   * Test code ..
   * 
   * @param pArgs
   *          the match string
   * 
   * @throws IOException if the output or input data can't be handled
   */

  public static void main(String[] pArgs) throws IOException {
    // Needs the search string as the first argument.
    StringDetector detector = new StringDetector(System.out, pArgs[0]);
    byte[] arr = new byte[1024];
    int numread;
    // read returns -1 at end of input, which ends the loop.
    while ((numread = System.in.read(arr)) > 0) {
      detector.write(arr, 0, numread);
    }
    // Writes out any trailing partial match.
    detector.flush();
  }
}
