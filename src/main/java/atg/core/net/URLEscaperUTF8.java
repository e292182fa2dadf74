package atg.core.net;

import java.util.Hashtable;

//------------------------------------------------------------------------------
/**
 * This class is a URLEscaper that supports unescaping and escaping of UTF-8
 * URLs.
 *
 */

public class URLEscaperUTF8 extends AbstractURLEscaper implements URLEscaper {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/URLEscaperUTF8.java#5 $" + // NOI18N
    "$Change: 791340 $"; // NOI18N

  /**
   * U+FFFD replaces malformed input when decoding; when encoding, characters from it upward are
   * left out.
   */
  private final static char sUNKNOWN_CHAR = (char) 0xfffd;

  /**
   * Constructs a URLEscaperUTF8.
   */
  public URLEscaperUTF8() {
    super();
  }

  /**
   * Constructs a URLEscaperUTF8.
   */
  public URLEscaperUTF8(boolean[] unescaped) {
    super(unescaped);
  }


  /**
   * <code>unescapeUrl</code> is used to unescape an UTF-8 encoded URL.
   *
   * <p><code>unescapeUrl</code> converts the characters <tt>%XY</tt>
   * into the byte that the two characters represent, where 'X' and
   * 'Y' are hexadecimal digits.  Additionally, <code>+</code>
   * characters are converted into space characters.
   *
   * <p>ASCII characters correspond to their UTF-8 equivalent (based on ISO
   * 8859-1).  However, UTF-8 defines a method of encoding higher Unicode
   * code points into multiple characters.  This method specifies a header
   * and following value characters for each unicode character and is as
   * follows:
   *     
   * <p><pre>
   * Number of bytes  |   Code Point Range     |     UTF-8 Header and Following
   * in UTF-8 Form    |                        |           Characters
   *
   *       1          | U+0000  - U+007F       | 0XXx XXXX
   *
   *       2          | U+0080  - U+07FF       | 110X XXXX  10XX XXXX
   *
   *       3          | U+0800  - U+0D7FF      | 1110 XXXX  10XX XXXX     10XX XXXX
   * </pre>
   *
   * <p>Note: U+0D800 - U+ODFFF are surrogate and not legal in UTF-8
   * encoding.
   *  
   * @param s a <code>char array</code> value
   * @param length the number of characters of <code>s</code> to unescape
   * @return the length of the unescaped data, or -1 if nothing needed unescaping
   */
  public int unescapeUrl(char[] s, int length){
    // The contract matches the ISO-8859-1 version: null gives 0, no '+' or prefix gives -1, and
    // otherwise the new length is returned.
    if (s==null) return 0;

    boolean decodeURI=false;
    
    int ii;
    for (ii = 0; ii < length; ii++) {
      char cc = s[ii];
      if ((cc == '+') || (cc == mHexPrefix)) {
        decodeURI=true;
        break;
      }
    }
    if (!decodeURI)
      return -1;

              // trailing utf8 char bits in these states:
    boolean lastTrail = false;  // last char was trailing char
    // cval gathers the code point's bits, and lastTrail true means the next trailing byte
    // completes it: %C3%A9 gives 0x03<<6 = 0xC0, then 0xC0|0x29 = U+00E9.
    boolean inMultibyteChar = false; // inside multibyte utf8 char    
    char cval = (char)0;

    int jj = ii;
    while (ii < length) {
      char cc = s[ii];
      try {
        if (cc == '+') {
          // Change special char '+' to ' ' in the URL
          if (inMultibyteChar)
            throw new BadUTF8Exception(0);
          s[jj++] = ' ';
        }
        else if (cc == mHexPrefix) {
          ii += 2;      // skip the percent
          // A cut-off escape at the end is dropped without writing U+FFFD, even in the middle of a
          // sequence.
          if (ii >= length) {
            ii++;
            continue; // end of string, this is garbage (this character will be
            // dropped)
          }

          char bval = URLUtils.hex2Char(s[ii-1], s[ii]);
          if (bval == '\0') // stop at the NULL character
            break;
          // Bytes are classed by their high bits: 0xxxxxxx single, 10xxxxxx trailing, 110xxxxx
          // two-byte lead, 1110xxxx three-byte lead, 1111xxxx rejected.
          if ((bval & 0x80) == 0) { // Check if it is a trailing char
            // Leading
            if (inMultibyteChar) { // This is an illegal UTF-8 sequence.
              throw new BadUTF8Exception(0);
            }
            s[jj++] = bval;
          }
          else if ((bval & 0x40) == 0) {
            // Trailing
            if (!inMultibyteChar) { // This is an illegal UTF-8 sequence
              // A trailing byte with no open sequence becomes U+FFFD without changing the state.
              s[jj++] = sUNKNOWN_CHAR;
            }
            else {
              if (lastTrail) {
                cval |= (bval & 0x3F);
                s[jj++] = cval;
                inMultibyteChar = false;
              }
              else {
                // The first of two trailing bytes fills bits 6-11: %E2%82%AC builds 0x2000, then
                // 0x2080, then U+20AC.
                cval |= (bval & 0x3F) << 6;
                lastTrail = true;
              }
            }
          }
          else if ((bval & 0x20) == 0) {
            // This is the second leading char in a legal two
            // byte UTF-8 sequence
            if(inMultibyteChar) // We had better not be waiting for a trailing char
              throw new BadUTF8Exception(-2);
            cval = (char) ((bval & 0x1F) << 6);
            lastTrail = true;
            inMultibyteChar = true;
          }
          else if ((bval & 0x10) == 0) {
            // Second leading char in a three byte sequence
            if (inMultibyteChar) { // This is an illegal UTF-8 sequence
              throw new BadUTF8Exception(-2);
            }
            cval = (char) ((bval & 0x0F) << 12);
            lastTrail = false;
            inMultibyteChar = true;
          }
          else {
            // This is an a leading byte in a four byte sequence,
            // since UTF-8 only uses three bytes, this is an always
            // an illegal UTF-8 sequence
            throw new BadUTF8Exception(1);
          }
        } else {
          if (inMultibyteChar)
            throw new BadUTF8Exception(0);
          s[jj++] = cc;
        }
        ii++;
      }
      catch (BadUTF8Exception butf8e) {
        // Any malformed sequence collapses to one U+FFFD, and the open sequence is abandoned. The
        // ii++ at the end of the try is skipped, so getIncrement alone moves ii.
        s[jj++] = sUNKNOWN_CHAR; // jj will be incremented
        inMultibyteChar = false;
        ii += butf8e.getIncrement();
      }
    }
    // A sequence still open when the input ends writes nothing.
    return jj;
  }

  /** UTF-8 layer individual byte - goes through leading, trailing char
   *  masks logic - see any UTF8 document for explanation.
   */
  public void escapeAndAppendUrl(StringBuffer sb, char array[]) {
    if (array == null) return;
    for (int ii = 0; ii < array.length; ii++) {
      char cc = array[ii];

      // NUL characters are dropped, because a decoded zero stops unescapeUrl.
      if (cc == 0)
        continue;
      
      if (cc < 127) { // Single byte ( 0 - 7F )
        if (mUnencodedCharacters[cc]) {
          if (cc == ' ') {
            cc = '+';
          }
          sb.append(cc); 
        } else {
          sb.append(mHexPrefix);
          // cc is below 127 here, so its high nibble fits in three bits.
          sb.append(sDigitCharacters[(cc>>4)&0x7]);
          sb.append(sDigitCharacters[cc&0xF]);
        }
      } else {
        // Characters from U+FFFD upward match neither branch below and produce no output.
        if (cc < 0x800) {  // Two byte ( 80 - 7FF )
          sb.append(mHexPrefix);
          // Two bytes take the form 110yyyyy 10zzzzzz: U+00E9 gives C, 3, then A, 9, i.e. %C3%A9.
          sb.append(sDigitCharacters[0xC|(cc>>10)&0x1]);
          sb.append(sDigitCharacters[(cc>>6)&0xF]);
          sb.append(mHexPrefix);
          sb.append(sDigitCharacters[0x8|(cc>>4)&0x3]);
          sb.append(sDigitCharacters[cc&0xF]);
        }
        else if (cc < sUNKNOWN_CHAR) {
          // Three byte ( 800 - FFFD )
          // We do not allow the unknown char to be encoded
        
          sb.append(mHexPrefix);
          // Three bytes: U+20AC gives E, 2, then 8, 2, then A, C, i.e. %E2%82%AC.
          sb.append(sDigitCharacters[0xE]);
          sb.append(sDigitCharacters[(cc>>12)&0xF]);

          sb.append(mHexPrefix);
          sb.append(sDigitCharacters[0x8|(cc>>10)&0x3]);
          sb.append(sDigitCharacters[(cc>>6)&0xF]);

          sb.append(mHexPrefix);
          sb.append(sDigitCharacters[0x8|(cc>>4)&0x3]);
          sb.append(sDigitCharacters[cc&0xF]);
        }
      }
    }
  }


  //-------------------------------------
  /**
   * Splits a query string into an array of parameter/value strings.
   */
  public String[] splitParams(char[] pQueryString) {
    return splitParams(new String(pQueryString));
  }

  public String[] splitParams(String pQueryString) {
    String[] parameterStrings = null;
    if (pQueryString!=null && pQueryString.length()>0) {
      parameterStrings = pQueryString.split("&"); // NOI18N
    }
    return parameterStrings;
  }

  //-------------------------------------

  /**
   * For each parsed parameter, requests the unescaped-from-encoded value.<br/>
   * Each value is stored in a Hashtable by parameter name.<br/>
   * Each parameter's value(s) are stored in an array.<br/>
   * <br/>
   * Example:<br/>
   * <code>param1=val1&param2=val2&param1=val3</code>
   * results in Hashtable with two entries:<br/>
   * Entry Value 1 = String "param1" is the key, String[] val1,val3 is the value<br/>
   * Entry Value 2 = String "param2" is the key, String[] val2 is the value
   * @see AbstractURLEscaper#unescapeUrl
   */
  public Hashtable parseQuery(char[] pQueryString) {
    Hashtable queryArgs = new Hashtable();
    if (pQueryString!=null) {
      String[] parsedParameters = splitParams(pQueryString);
      if (parsedParameters!=null) {
        for(int x=0;x<parsedParameters.length; x++) {
          char[] paramCharArray = parsedParameters[x].toCharArray();
          String key=null;
          String val=null;
          int index=0;
          int paramLength = paramCharArray.length;
          boolean needUnescape=false;

          for(int y=0;y<paramLength;y++) {
            char currentChar = paramCharArray[y];

            // An escape is kept raw only if two characters follow it; otherwise the prefix is
            // dropped and the digits stay as plain text. Raw escapes are decoded once the key or
            // value is complete, so a multibyte sequence decodes as a whole and an escaped '='
            // never splits.
            if(currentChar == mHexPrefix){
              // Keep the escape for later unescaping if both hex digits follow
              if (y+2 < paramLength) {
                needUnescape=true;
                paramCharArray[index] = currentChar;
                index++;
              }
            }
            else {
              switch(currentChar) {
              case '=':
                // We should be getting a key
                if(index != 0 && key == null) {
                  key = new String(paramCharArray, 0, index);
                  // needUnescape means the buffer holds a prefix, so unescapeUrl returns a length
                  // here, never -1.
                  if (needUnescape) {
                    index=unescapeUrl(paramCharArray, index);
                    needUnescape=false;
                  }
                  key = new String(paramCharArray, 0, index);
                  index=0;
                }
                break;
              case '+':
                // Convert spaces
                paramCharArray[index] = ' ';
                index++;
                break;
              // This case is reached only when mHexPrefix is not '%'.
              case '%':
                // Check if we have enough left to parse the percent
                if (y+2 < paramLength) {
                  needUnescape=true;
                  paramCharArray[index] = currentChar;
                  index++;
                }
                break;
              default:
                paramCharArray[index] = currentChar;
                index++;
              }
            }
          }
          if (key!=null) {
            // The value is decoded in place after the whole segment has been read.
            if (needUnescape) {
              index = unescapeUrl(paramCharArray, index);
            }
            val = new String(paramCharArray, 0, index);
            String[] valArray=null;
            if (queryArgs.containsKey(key)) {
              String[] oldVals=(String[])queryArgs.get(key);
              valArray = new String[oldVals.length+1];
              for (int jj = 0; jj < oldVals.length; jj++)
                valArray[jj]=oldVals[jj];
              valArray[oldVals.length]=val;
            }
            else {
              valArray = new String[1];
              valArray[0] = val;
            }
            queryArgs.put(key, valArray);
          }
        }
      }
    }
    return queryArgs;
  }


}
