package atg.core.net;

import java.util.Hashtable;

//------------------------------------------------------------------------------
/**
 * This class is a URLEscaper that supports unescaping and escaping of Latin-1
 * encoded URLs.
 *
 */

public class URLEscaperISO88591 extends AbstractURLEscaper implements URLEscaper {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/URLEscaperISO88591.java#5 $" + // NOI18N
    "$Change: 791340 $"; // NOI18N

  /**
   * Constructs a URLEscaperISO88591.
   */
  public URLEscaperISO88591() {
    super();
  }

  /**
   * Constructs a URLEscaperISO88591.
   */
  public URLEscaperISO88591(boolean[] unescaped) {
    super(unescaped);
  }


  /**
   * <code>unescapeUrl</code> is used to unescape an ISO 8859-1 encoded URL.
   *
   * <p><code>unescapeUrl</code> converts the characters <tt>%XY</tt>
   * into the byte that the two characters represent, where 'X' and
   * 'Y' are hexadecimal digits.  Additionally, <code>+</code>
   * characters are converted into space characters in the client
   * environment.
   *
   * @param s a <code>char array</code> value
   * @param length the number of characters of <code>s</code> to unescape
   * @return the length of the unescaped data, or -1 if nothing needed unescaping
   */
  public int unescapeUrl(char[] s, int length){
    // A null array returns 0 rather than the -1 used when nothing needs unescaping.
    if (s==null) return 0;

    boolean decodeURI=false;
    
    int ii;
    // Find the first '+' or escape prefix; everything before it is already final, so decoding
    // starts there.
    for (ii = 0; ii < length; ii++) {
      char cc = s[ii];
      if ((cc == '+') || (cc == mHexPrefix)) {
        decodeURI=true;
        break;
      }
    }
    // -1 tells the caller the first length characters are unchanged.
    if (!decodeURI)
      return -1;

    // Decoding is in place: jj (write) never passes ii (read), so no unread character is
    // overwritten.
    int jj = ii;
    while (ii < length) {
      char cc = s[ii];
      if (cc == '+') {
        // Change special char '+' to ' ' in the URL
        cc = ' ';
        s[jj] = cc;
      } else if (cc == mHexPrefix) {
        // ii now points at the second hex digit; for "%41" at index 0 it reads s[1] and s[2].
        ii += 2;      // skip the percent
        // With fewer than two characters after the prefix, the cut-off escape is dropped and the
        // loop ends.
        if (ii >= length) {
          ii++;
          continue; // end of string, this is garbage (this character will be 
          // dropped)
        }
        cc = URLUtils.hex2Char(s[ii-1], s[ii]);
        // A decoded zero ends decoding, and the rest of the input is discarded.
        if (cc == '\0') // stop at the NULL character
          break;
        s[jj] = cc;
      } else
        s[jj] = cc;
      ii++; jj++;
    }

    // This is the new length; characters from jj onward are left over and carry no meaning.
    return jj;

  }


  /** ISO-88591 layer individual byte - only ascii characters are
   *  converted, everything else is assumed to be in the user
   *  specified encoding.
   */
  public void escapeAndAppendUrl(StringBuffer sb, char array[]) {
    if (array == null) return;
    for (int ii = 0; ii < array.length; ii++) {
      char cc = array[ii];
      // The range check comes first, so the table is only indexed for characters below 128.
      if ((cc < 128) && mUnencodedCharacters[cc]) {
        if (cc == ' ') {
          cc = '+';
        }
        sb.append(cc); 
      } else {
        // Only the low 8 bits are written: 0xE9 gives the digits E and 9, and a character above
        // 0xFF keeps only its low byte.
        sb.append(mHexPrefix);

        sb.append(sDigitCharacters[(cc>>4)&0xF]);
        sb.append(sDigitCharacters[cc&0xF]);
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
      // String.split drops trailing empty segments, so "a=1&" gives one segment; inner empty
      // segments produce no key.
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

          for(int y=0;y<paramLength;y++) {
            char currentChar = paramCharArray[y];
            // Escapes are decoded here, so a decoded '=' or '+' goes into the data and never
            // splits key from value.
            if(currentChar == mHexPrefix){
              // Skip the two hex digits; an escape cut off at the end is dropped
              y+=2;
              if (y < paramLength)
              {
                paramCharArray[index] = URLUtils.hex2Char(paramCharArray[y-1], paramCharArray[y]);
                index++;
              }
            } else
            {
              switch(currentChar) {
              case '=':
                // We should be getting a key
                if(index != 0 && key == null) {
                  // Only the first '=' after a non-empty name sets the key; every other '=' is
                  // dropped, so "a=b=c" gives key "a" and value "bc".
                  key = new String(paramCharArray, 0, index);
                  index=0;
                }
                break;
              case '+':
                // Convert spaces
                paramCharArray[index] = ' ';
                index++;
                break;
              default:
                paramCharArray[index] = currentChar;
                index++;
              }
            }
          }
          // Segments without such a '=' are skipped.
          if (key!=null) {
            val = new String(paramCharArray, 0, index);
            String[] valArray=null;
            // Repeated names collect their values in the order they appear, in a newly copied
            // array each time.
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
