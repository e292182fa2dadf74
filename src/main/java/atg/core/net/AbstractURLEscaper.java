package atg.core.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Abstract implementation of <code>URLEscaper</code> capable of escaping and unescaping strings.
 * This implementation also adds methods to set and check what characters are pre-escaped.
 * <p>
 * <b>Pre-Escaped characters</b><br>
 * Pre-escaped characters are considered to be already escaped within URLs and thus do not need to be escaped in the
 * future. The pre-escaped characters are by default 0-9, a-z, A-Z, the space character, and
 * <code>. - _ * ~ ! ' ( ) /</code><br>
 * The programmer can determine what characters are pre-escaped using the setUnescaped and isUnescaped methods.  If any
 * of the original pre-escape characters need to be escaped, the programmer must reset them using setUnescaped.
 */

public abstract class AbstractURLEscaper
  implements URLEscaper
{
  //--------------------------------------------------------------------
  // VERSION
  //--------------------------------------------------------------------
    
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/AbstractURLEscaper.java#2 $$Change: 768621 $" ;

  //--------------------------------------------------------------------
  // MEMBER VARIABLES
  //--------------------------------------------------------------------

  /** The '%' character is the default for the hex prefix. */

  protected char mHexPrefix = '%' ;

  //--------------------------------------------------------------------
  // INTERNAL CLASS CONSTANTS
  //--------------------------------------------------------------------

  /**
   * A 16-character array containing the ASCII characters representing the contents of a nibble in hexadecimal form.
   */

  protected static final char[] sDigitCharacters =
  {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  /** A boolean array of characters that in their unescaped form can be mapped to characters. */

  protected boolean[] mUnencodedCharacters = null;

  /* whether the escaper is using the default set of characters */

  private boolean mIsDefault = false;

  //--------------------------------------------------------------------

  /**
   * Initializes the boolean array.  By default 0-9, a-z, A-Z, the space character, and
   * <code>. - _ * ~ ! ' ( ) /</code> are not encoded.
   */

  private static final boolean[] sUnencodedCharacters = new boolean[128] ;
  static {
    // The table covers only character values 0 to 127; isUnescaped and setUnescaped never index
    // above 127.
    for (int i = 0 ; i < 128 ; i++) {
      sUnencodedCharacters[i] = false ;
    }
    for (int i = 'a' ; i <= 'z' ; i++) sUnencodedCharacters[i] = true ;
    for (int i = 'A' ; i <= 'Z' ; i++) sUnencodedCharacters[i] = true ;
    for (int i = '0' ; i <= '9' ; i++) sUnencodedCharacters[i] = true ;
    sUnencodedCharacters['.'] = true ;
    sUnencodedCharacters['-'] = true ;
    sUnencodedCharacters['_'] = true ;
    sUnencodedCharacters['*'] = true ;
    sUnencodedCharacters['~'] = true ;
    sUnencodedCharacters['!'] = true ;
    sUnencodedCharacters['\''] = true ;
    sUnencodedCharacters['('] = true ;
    sUnencodedCharacters[')'] = true ;
    sUnencodedCharacters[' '] = true ;
    sUnencodedCharacters['/'] = true ;
  }    

  //----------------------------------------
          
  /**
   * Creates an escaper with the default set of unencoded characters.  Restricts the set of characters encoded to
   * 0-127, independent of the default character encoding for the system.  For more details on the default set of
   * unencoded characters, see the class description above.  Hex prefix is '%' by default.
   */

  public AbstractURLEscaper() {
    // Shares the static table rather than copying it. mIsDefault makes setUnescaped copy the table
    // before its first write, so other default escapers keep the original set.
    mUnencodedCharacters = sUnencodedCharacters ;
    mIsDefault = true ;
  }

  //----------------------------------------

  /**
   * Creates an escaper with a given character set and the hex prefix '%'. 
   *
   * @param unescaped character set of unescaped characters (character values
   * 0-127).
   * @exception IllegalArgumentException if the unescaped array is null or not 128 elements.
   */

  public AbstractURLEscaper( boolean[] unescaped ) {
    // The array must be non-null and exactly 128 long, because lookups index it directly by
    // character value.
    if( unescaped == null ) {
      throw new IllegalArgumentException( "Unescape array is null" ) ;
    }
    if( unescaped.length != 128 ) {
      throw new IllegalArgumentException( "Unescape array is not 128 elements" ) ;
    }
    // Copies the array, so later changes to the caller's array do not affect this escaper. This
    // also clears mIsDefault.
    copyArray( unescaped ) ;
  }
  
  //----------------------------------------
  // METHODS
  //----------------------------------------

  /**
   * Sets which character is used as the hex prefix in URL escapings.
   *
   * @param hex character that is the hex prefix for URL escapings.
   * @exception IllegalArgumentException if the hex prefix they specify is '+', '=', '&amp;', '?' or a space,
   * or is alpha-numeric, as these would conflict with key-value pair separators.
   */

  public void setHexPrefix( char hex )
  {
    // Letters and digits are rejected because an escape is the prefix followed by hex digits, and
    // a letter or digit prefix could not be told apart from them.
    if( Character.isLetterOrDigit( hex ) ) {
      throw new IllegalArgumentException( "Hex delimiter '" + hex + "' cannot be alphanumeric" ) ;
    }      
    // These characters separate query keys and values (or, for '+' and space, stand for a space),
    // so using one as the prefix would make parsing ambiguous.
    if( "+=&? ".indexOf( hex ) != -1 ) {
      throw new IllegalArgumentException( "Hex delimiter '" + hex + "' cannot be '+=&? '" ) ;
    }      
    mHexPrefix = hex ;
    // The prefix itself must be escaped, otherwise a literal prefix character in the data would be
    // read back as the start of an escape.
    setUnescaped( hex, false ) ;
  }

  //----------------------------------------

  /**
   * Returns the hex prefix used by this escaper.
   */

  public char getHexPrefix()
  {
    return mHexPrefix ;
  }
  
  //----------------------------------------

  /** Sets a string of characters to be unescaped */

  public void setUnescaped( String cstr, boolean flag )
  {
    for( int i=0; i < cstr.length(); i++ ) {
      setUnescaped( cstr.charAt(i), flag ) ;
    }
  }

  //----------------------------------------

  /** Sets an array of characters to be unescaped */

  public void setUnescaped( char[] charr, boolean flag )
  {
    for( int i=0; i < charr.length; i++ ) {
      setUnescaped( charr[i], flag ) ;
    }
  }
  
  //----------------------------------------
  
  /**
   * Allows clients to set which characters are to be unescaped.  The programmer can set any reserved character to be
   * unescaped, but must then handle the behaviour themselves.  Characters outside 0-127 are ignored.
   *
   * @param c the character to be set.
   * @param flag true if the character is to be unescaped, false if it is to be
   * escaped.
   */

  public void setUnescaped( char c, boolean flag )
  {
    // Copy-on-write: the first change on a default escaper gives it a private table, so the shared
    // static table is never modified.
    if( mIsDefault ) {
      copyArray( sUnencodedCharacters ) ;
    }
    // Characters at 128 and above are ignored here; isUnescaped reports them as needing escape
    // whatever the flag.
    if( c < 128 ) {
      mUnencodedCharacters[ c ] = flag ;
    }
  }

  //----------------------------------------

  /*
   * Function to determine whether a character is unescaped.
   * Characters outside 0-127 are never unescaped.
   *
   * @param c the character to be tested.
   * @return true if the character is unescaped, false if it should be escaped.
   */

  public boolean isUnescaped( char c )
  {
    // char is unsigned, so only the upper bound needs a check before indexing.
    return( c > 127 ? false : mUnencodedCharacters[c] ) ;
  }

  //----------------------------------------
  // Unescaping
  //----------------------------------------

  /**
   * Unescapes a URL-type string.
   *
   * @param pString The source string to be unescaped
   *
   * @return a <code>String</code> of unescaped characters, the original string if it could not be unescaped,
   * or an empty string if the source is null.
   */

  public String unescapeUrlString( String pString )
  {
    // A null input gives an empty string, not null.
    if( pString == null )
      return "" ;

    char[] str = pString.toCharArray() ;
    // Unescapes in place in a fresh char copy, so the caller's string is unchanged. The returned
    // length is never more than the input length.
    int len = unescapeUrl( str, str.length ) ;
    // A length of -1 means the input could not be unescaped; the input is then returned unchanged.
    if( len == -1 )
      return pString ;
    // Only the first len characters are valid; anything past them is leftover from the in-place
    // rewrite.
    return new String( str, 0, len ) ;
  }
  
  //----------------------------------------

  /**
   * Unescapes a URI in place.
   *
   * @param str A character buffer to be unescaped.  This character buffer will be modified.
   *
   * @return the result of unescaping the whole buffer, or 0 if the buffer is null.
   */

  public int unescapeUrl(char[] str)
  {
    // A null buffer gives 0 instead of being passed on.
    if (str == null)
      return 0;
    return unescapeUrl(str, str.length);
  }
  
  //----------------------------------------
  // Escaping
  //----------------------------------------

  /**
   * Returns the escaped version of the given URL string.
   *
   * @param pStr The source string to be escaped
   *
   * @return a String of escaped characters, or an empty string if the source is null.
   * @see #unescapeUrl
   */

  public String escapeUrlString( String pStr )
  {
    if( pStr == null )
      return "" ;
    
    // The buffer starts at the input length and grows as escapes add characters. For example, one
    // escaped character becomes three: the prefix plus two hex digits.
    StringBuffer sb = new StringBuffer( pStr.length() ) ;
    escapeAndAppendUrl( sb, pStr.toCharArray() ) ;
    return sb.toString() ;
  }
  
  //----------------------------------------
  
  /**
   * Escapes a string and appends it to the destination buffer.  Nothing is appended if the string is null.<p>
   *
   * @param pDestBuffer The destination StringBuffer.
   * @param pStr the substring to be escaped and appended to the destination buffer.
   *
   * @see #escapeAndAppendUrl
   * @see #escapeUrlString
   */

  public void escapeAndAppendUrlString( StringBuffer pDestBuffer, String pStr )
  {
    // A null string appends nothing, so the destination buffer is left as it was.
    if( pStr == null )
      return ;
    escapeAndAppendUrl( pDestBuffer, pStr.toCharArray() ) ;
  }

  //----------------------------------------
  // Parsing
  //----------------------------------------

  /**
   * Parses a query string into a hashtable of key/value pairs.
   *
   * @param queryString A <code>String</code> containing a query string
   *
   * @return an <code>Hashtable</code> containing keys and values; empty if the query string is null
   */

  public Hashtable parseQueryString( String queryString )
  {
    // A null query string gives a new empty table, so callers never see null.
    if( queryString == null )
      return new Hashtable() ;

    return parseQuery(queryString.toCharArray()) ;
  }
  
  //----------------------------------------
  
  /**
   * Parses a buffer of posted data into a hashtable of key/value pairs.
   *
   * @param len the number of bytes of posted data to read.
   * @param in An input stream containing posted data.
   * @return The parsed query.  If no data is available on input then an empty table is returned.
   * @exception IllegalArgumentException if the input stream is null.
   */

  public Hashtable parsePostData( int len, InputStream in )
    throws IllegalArgumentException
  {
    // A null stream is rejected outright, while a non-positive length just gives an empty table.
    if( in == null ) {
      throw new IllegalArgumentException() ;
    }
    if( len <= 0 ) {
      return new Hashtable() ;
    }
    char [] postedChars = new char[len] ;
    byte [] postedBytes = new byte[len] ;

    int offset = 0;
    try {
      do {
        // read may return fewer bytes than asked, so the loop keeps reading until len bytes have
        // arrived.
        int nRead = in.read(postedBytes, offset, len-offset) ;
        // End of stream before len bytes counts as an error, so a short body is never parsed in
        // part.
        if( nRead <= 0 ) {
          throw new IOException() ;
        }
        offset += nRead ;
      }
      while(offset < len) ;
    }
    catch( IOException ioe ) {
      // Any read failure gives an empty table rather than throwing.
      return new Hashtable() ;
    }

    for( int i = 0; i < len; i++ ) {
      postedChars[i] = (char)postedBytes[i] ;
    }
    return parseQuery( postedChars ) ;
  }

  //-------------------------------------------------------------------------
  // private utility methods
  //-------------------------------------------------------------------------

  /*
   * Copies the given array into a private table, so this escaper no
   * longer uses the shared defaults.
   *
   * @param unescaped A boolean array of the characters to be unencoded or
   * encoded.
   */

  private void copyArray(boolean[] unescaped)
  {
    // Always a new 128-entry table, so the escaper never writes into the source array or the
    // shared defaults.
    mUnencodedCharacters = new boolean[128] ;
    System.arraycopy(unescaped, 0, mUnencodedCharacters, 0, 128) ;
    mIsDefault = false ;
  }
}
