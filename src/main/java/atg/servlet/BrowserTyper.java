package atg.servlet;

import atg.core.util.LRUMap;
import atg.core.util.MiniRegex;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/**
 *
 * This servlet determines the type of user agent by regular expression
 * matching of the HTTP user agent header against a set of
 * BrowserType objects.  Results are cached per user agent string.
 *
 */
public class BrowserTyper extends DynamoServlet
{
  //-------------------------------------
  /** Class version string */

  public static String
    CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/BrowserTyper.java#4 $$Change: 788278 $";

  //-------------------------------------
  // Properties

  /**
   * Array of BrowserType
   */

  BrowserType[] mBrowserTypes;

  //-------------------------------------
  /** Mapping of names of BrowserTypes to their indices */
  /**
   * @beaninfo
   *          info: This table maps browser type names to their index positions in the
   *          BrowserType array.  This table is populated automatically when the list of
   *          browser types is set.
   */

  Map<String, Integer> mBrowserTypeIndexTable;

  //-------------------------------------
  /** Table of user-agent strings to TypeCache objects */
  /**
   * @beaninfo
   *          info: This table contains a cache of recently accessed user agent strings.
   *          A table in this cache keeps track of which browser types were determined
   *          for each string.  The table is populated as needed.
   */

  Map<String, TypeCache> mUserAgentTable;

  //-------------------------------------
  // Methods

 //-------------------------------------
  /**
   * writes, for each configured browser type, whether the USER-AGENT
   * header of the request matches that type.
   */

  public void service (DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    ServletOutputStream out
      = pResponse.getOutputStream();

    // Without this header no type can be tested, so only a message is written.
    String userAgent = pRequest.getHeader ( "USER-AGENT" );
    if ( userAgent == null )
    {
      out.println ( "USER-AGENT is null" );
      return;
    }

    if ( mBrowserTypes != null )
    {
      String name = null;
      int len = mBrowserTypes.length;
      // Writes one line per configured type, such as "name=true".
      for ( int c=0; c<len; c++ )
      {
        name = mBrowserTypes[c].getName ();
        out.println ( name+"="+
                      isBrowserType ( name, userAgent ) );
      }
    }
    else
    {
      out.println ( "property browserTypes is null" );
      return;
    }
  }

  //-------------------------------------
  /**
   * tests a user agent string against a named browser
   * type.  If the type name is not known, a 
   * NoSuchElementException is thrown.
   */

  public boolean isBrowserType ( String pType, String pUserAgent )
  {
    // An unknown type name throws even when the user agent is null, because the null check comes
    // second.
    Integer indexObj = mBrowserTypeIndexTable.get ( pType );
    if ( indexObj == null )
      throw new NoSuchElementException ( "No definition for browser type: "+
                                         pType );
    else if ( pUserAgent == null )
      return ( false );

    // The map lookup is taken without this object's lock. On a miss, the synchronized
    // initTypeCache checks again before creating an entry.
    TypeCache typeCache = mUserAgentTable.get ( pUserAgent );

    if ( typeCache == null )
      typeCache = initTypeCache ( pUserAgent );

    int index = indexObj.intValue();
    // Each type is evaluated for a user agent only the first time it is asked, then served from
    // the cache.
    if ( ! typeCache.isValid[index] )
      initTypeCacheEntry ( index, mBrowserTypes[index], typeCache, pUserAgent );

    return ( typeCache.isTrue[index] );
  }



  //-------------------------------------
  /**
   * determines if a user agent string is a browser type
   * represented by a BrowserType object
   */

  public static boolean isBrowserType ( BrowserType pType, String pUserAgent )
  {
    if ( pUserAgent == null )
      return ( false );

    List<Pattern> regexPatterns;
    String[] patterns;

    // Regex patterns take precedence. When they are present, the plain patterns are never
    // consulted, even if no regex matches.
    regexPatterns = pType.getCompiledPatterns();
    if(regexPatterns != null) {
      Matcher matcher;
      for(Pattern pattern : regexPatterns) {
        matcher = pattern.matcher(pUserAgent);
        // matches() requires the whole user agent to match, not just a substring.
        if(matcher.matches()) {
          return true;
        }
      }
    } else {
      patterns = pType.getPatterns ();
      // A type with neither regex nor plain patterns throws rather than returning false.
      if ( patterns == null )
        throw new NoSuchElementException ( "No patterns defined for BrowserType: "+
                                           pType );
	
      // create a pattern by appending a .* to string
      StringBuffer buf = new StringBuffer();
      for ( int i = 0; i < patterns.length; i++ ) {
        buf.setLength( 0 );
        buf.append( patterns[i] );
        // The trailing .* lets any text follow the pattern, so "Mozilla" also covers "Mozilla/5.0
        // ...".
        buf.append(".*");
        MiniRegex regex = new MiniRegex( buf.toString() );
        if ( regex.matches ( pUserAgent ) ) {
          return ( true );
        }
      }
    }
	
	return ( false );
  }
  

  //-------------------------------------
  /**
   * set the array of BrowserType which configures
   * the servlet.
   */

  public synchronized void setBrowserTypes (BrowserType[] pTypes)
  { 
	mBrowserTypes = pTypes;
	initTables();
  }

  //-------------------------------------
  /**
   * get the array of BrowserType which configures
   * the servlet.
   */

  public BrowserType[] getBrowserTypes ()
  { return ( mBrowserTypes ); }


  //-------------------------------------
  /**
   * create and initialize internal hashtables based on the set of
   * BrowserType definitions given.
   */

  synchronized void initTables ()
  {
    // Each new type set starts from an empty cache of 100 entries, since cached arrays are sized
    // and indexed by the old set. The map is synchronized because isBrowserType reads it without
    // the lock.
    mUserAgentTable
      = Collections.synchronizedMap ( new LRUMap<String, TypeCache> (100) );
    mBrowserTypeIndexTable
      = new HashMap<String, Integer> ();
    if ( mBrowserTypes != null )
    {
      for ( int i=0; i<mBrowserTypes.length; i++ )
      {
        // With duplicate names, the later index wins.
        mBrowserTypeIndexTable.put ( mBrowserTypes[i].getName (), new Integer ( i ) );
      }
    }
    // lock down the index table
    mBrowserTypeIndexTable
      = Collections.<String, Integer>unmodifiableMap ( mBrowserTypeIndexTable );
  }


  //-------------------------------------
  /**
   * look up a user agent in the big cache.  Create a cache entry if one is not
   * there.
   */

  synchronized TypeCache initTypeCache ( String pUserAgent )
  {
    // Checks again under the lock so that two threads missing together share one entry.
    TypeCache typeCache = mUserAgentTable.get ( pUserAgent );
    if ( typeCache == null )
    {
      typeCache = new TypeCache ( mBrowserTypes.length );
      mUserAgentTable.put ( pUserAgent, typeCache );
    }
    return ( typeCache );
  }


  //-------------------------------------
  /**
   * update a specific type cache object to have an entry for a specific
   * BrowserType definition.
   */

  synchronized void initTypeCacheEntry ( int pIndex,
                                         BrowserType pType,
                                         TypeCache pTypeCache,
                                         String pUserAgent )
  {
    // The result is stored before the entry is marked valid.
    pTypeCache.isTrue[pIndex] = isBrowserType ( pType, pUserAgent );
    pTypeCache.isValid[pIndex] = true;
  }


  //-------------------------------------
  // TypeCache
  //-------------------------------------
  /**
   * this class serves to encapsulate a cache of values for a particular
   * user agent string.  The size of this object corresponds to the size of
   * the array of browser type objects.
   */

  class TypeCache
  {
    /**
     * These are parallel arrays indexed by browser type position. isValid starts false, meaning
     * not yet evaluated, and isTrue is meaningful only where isValid is set.
     */
    boolean[] isValid;
    boolean[] isTrue;

    TypeCache ( int pSize )
    {
      isTrue = new boolean[pSize];
      isValid = new boolean[pSize];
    }
  }
}
