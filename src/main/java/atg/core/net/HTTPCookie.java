package atg.core.net;

import atg.core.util.DateDoodads;

import java.util.Date;

/**
 * A utility class to encapsulate a cookie.  Cookies are sent in a
 * Set-Cookie header.  Cookies contain all information on a single line,
 * separated by semicolons and in the format name=value,
<pre>
Set-Cookie: name=value; expires=date; path=path; domain=domain; secure
</pre>
 * The first key in the collection is assumed to be the name and so it does not
 * have a keyword.<p>
 *
 * In case you are interested, the way to delete a cookie is to set the
 * expire date for the cookie with a date in the past.<p>
 */

public class HTTPCookie 
{
  //--------------------------------------------------------------------------
  // VERSION
  //--------------------------------------------------------------------------
    
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/core/net/HTTPCookie.java#2 $$Change: 768621 $" ;

  //--------------------------------------------------------------------------
  // MEMBER VARIABLES
  //--------------------------------------------------------------------------

  private String mName    = null ;
  private String mValue   = null ;
  private String mPath    = null ;
  private String mDomain  = null ;
  private boolean mSecure = false ;
  private Date mExpiry    = null;

  //--------------------------------------------------------------------------
  // CONSTANTS
  //--------------------------------------------------------------------------

  private static final String kExpires = "expires=" ;
  private static final String kPath    = "path=" ;
  private static final String kDomain  = "domain=" ;
  private static final String kSecure  = "secure" ;
  private static final String kDelimiter = "; " ;
  private static final String kEquals = "=" ;
  
  //--------------------------------------------------------------------------
  // CONSTRUCTORS
  //--------------------------------------------------------------------------

  /**
   * Creates a cookie.  The cookie takes the form key=value.  Cookies do not
   * have to have a values, so the equals sign is optional.
   *
   * @param pString a name=value pair.
   */

  public HTTPCookie( String pString )
  {
    // Splits at the first '=', so "a=b=c" gives name "a" and value "b=c". A null pString throws
    // NullPointerException.
    int index = pString.indexOf( kEquals ) ;
    if( index != -1 ) {
      mName = pString.substring( 0, index ) ;
      mValue = pString.substring( index+1 ) ;
    }
    else {
      // With no '=', the whole string is the name and mValue stays null; toString then prints
      // "name=null".
      mName = pString ;
    }
  }

  //--------------------------------------------------------------------------

  public HTTPCookie( String pName, String pValue )
  {
    mName = pName ;
    mValue = pValue ;
  }
  //--------------------------------------------------------------------------

  /**
   * Creates a cookie from an array of cookie properties.
   *
   * @param props an array containing the cookie properties.  The first value
   * must be in the form name=value
   */

  public HTTPCookie( String[] props )
  {
    // Only props[0] is used; all other elements are ignored.
    this( props[0] ) ;
  }

  //--------------------------------------------------------------------------

  /**
   * Creates a cookie from an array of cookie properties and the expiry,
   * path, domain and secure settings.
   *
   * @param props an array containing the cookie properties.  The first value
   * must be in the form name=value
   * @param expiry the expiry time in milliseconds.
   * @param path the path for which the cookie is valid.
   * @param domain the domain for which the cookie is valid.
   * @param secure true if the cookie is secure.
   */

  public HTTPCookie( String[] props, long expiry, String path, String domain, boolean secure )
  {
    // Same name/value split as the single-string constructor, applied to props[0].
    int index = props[0].indexOf( kEquals ) ;
    if( index != -1 ) {
      mName = props[0].substring( 0, index ) ;
      mValue = props[0].substring( index+1 ) ;
    }
    else {
      mName = props[0] ;
    }

    // expiry is milliseconds since the epoch. An expiry is always set here, so toString always
    // includes expires.
    mExpiry=new Date(expiry);
    mDomain = domain ;
    mPath = path ;
    mSecure = secure ;
  }

  //--------------------------------------------------------------------------
  // METHODS
  //--------------------------------------------------------------------------

  /**
   * Sets the time at which the cookie expires.  Cookies without an expire time
   * are set to expire as soon as the client application closes.
   *
   * @param expiry the time in milliseconds at which the cookie expires.
   * @see Date
   */

  public void setExpires( long expiry )
  {
    // Milliseconds since the epoch. A time in the past tells the client to delete the cookie.
    mExpiry=new Date(expiry); 
  }

  //----------------------------------------
    
  public void setExpires( Date pDate )
  {
    // Passing null removes the expires attribute from toString.
    mExpiry=pDate;
  }

  //--------------------------------------------------------------------------
    
  /**
   * Sets the path for which this cookie has validity.
   *
   * @param path the path that the client validate for the cookie.
   */

  public void setPath( String path )
  {
    mPath = path ;
  }

  //--------------------------------------------------------------------------

  /**
   * Sets the domain for which this cookie is good.
   *
   * @param domain the domain that the client should be validate against.
   */

  public void setDomain( String domain )
  {
    mDomain = domain ;
  }

  //--------------------------------------------------------------------------

  /**
   * Marks the cookie as secure.
   */

  public void setSecure()
  {
    mSecure = true ;
  }

  //--------------------------------------------------------------------------

  /**
   * Returns the name of the cookie.
   *
   * @return the name of the cookie.
   */

  public String getCookieName()
  {
    return mName ;
  }

  //--------------------------------------------------------------------------

  /**
   * Returns the value of the cookie.
   *
   * @return the value of the cookie.
   */

  public String getValue()
  {
    return mValue ;
  }

  //-------------------------------------------------------------------------
    
  /** Utility to do a listing of cookies */

  public static String toString( HTTPCookie[] cookies )
  {
    // Joins the cookies' toString values with ", ", with no separator after the last one; an empty
    // array gives "".
    StringBuffer sb = new StringBuffer() ;
    for( int i=0; i < cookies.length; i++ ) {
      sb.append( cookies[i].toString() ) ;
      if( i < cookies.length-1 )
        sb.append( ", " ) ;
    }
    return sb.toString() ;
  }

  //-------------------------------------------------------------------------
  // OVERRIDES
  //-------------------------------------------------------------------------

  /**
   * Returns the cookie in general set cookie format.
   *
   * @return the set cookie header.
   */

  public String toString()
  {
    StringBuffer sb = new StringBuffer() ;
    // Name and value come first with no keyword, as Set-Cookie requires. The '=' is written even
    // when the value is null.
    sb.append( mName ).append( kEquals ).append( mValue ) ;
    // Each optional attribute is added only when set, in the fixed order expires, path, domain,
    // secure, each preceded by "; ".
    if( mExpiry != null ) {
      sb.append( kDelimiter ).append( kExpires ).append( DateDoodads.internetTimeString( mExpiry ) ) ;
    }
    if( mPath != null ) {
      sb.append( kDelimiter ).append( kPath ).append( mPath ) ;
    }
    if( mDomain != null ) {
      sb.append( kDelimiter ).append( kDomain ).append( mDomain ) ;
    }
    if( mSecure ) {
      sb.append( kDelimiter ).append( kSecure ) ;
    }

    return sb.toString() ;
  }

} // HTTPCookie
