package atg.servlet;

import atg.core.util.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 *
 * This class represents a type of browser.
 *
 */
public class BrowserType
  implements Serializable
{
  //-------------------------------------
  /* Class version string */

  static final long serialVersionUID = 2816395404740359387L;

  public static String
    CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/BrowserType.java#3 $$Change: 768621 $";


  //-------------------------------------
  // Constants

  /** Resource bundle name */
  static final String sResourceBundleName = "atg.servlet.ServletResources";

  //-------------------------------------
  // property: Name

  String mName;
  String mDisplayName;
  String mDisplayNameResource;
  
  /**
   * Compiled regular expressions that specify the set of matches patterns for
   * this browser type.
   */
  private List<Pattern> mCompiledPatterns;

  /**
   * Source regular expressions that specify the set of user-agent header
   * patterns which match this browser type.
   */
  private String[] mRegexPatterns;

  /**
   * Get compiled regular expressions.
   * @return compiled regular expressions if available, otherwise null
   */
  public List<Pattern> getCompiledPatterns() {
    // Compiled lazily, then cached until setRegexPatterns clears it. Returns null when no regex
    // patterns are set, and callers then fall back to the plain patterns. A bad expression throws
    // PatternSyntaxException here on first use, not when it is set.
    if(mCompiledPatterns == null && mRegexPatterns != null) {
      List<Pattern> compiledPatterns = new ArrayList<Pattern>(mRegexPatterns.length);
      for(String regex : mRegexPatterns) {
        Pattern pattern = Pattern.compile(regex);
        compiledPatterns.add(pattern);
      }
      // Assigned only once the whole list is built, so a failed compile leaves the cache null and
      // the next call tries again. Concurrent first callers may each compile; the last assignment
      // wins.
      mCompiledPatterns = compiledPatterns;
    }
    return mCompiledPatterns;
  }

  /**
   * Get regular expressions.
   * @return the regular expressions used to check for this
   * browser's browser type
   */
  public String[] getRegexPatterns() {
    return mRegexPatterns;
  }

  /**
   * Set regular expressions.
   * @param pRegexPatterns the regular expressions used to check for this
   * browser's browser type
   */
  public void setRegexPatterns(String[] pRegexPatterns) {
    // Clearing the compiled list makes the next getCompiledPatterns recompile from the new
    // sources. Setting null here switches matching over to the plain patterns.
    mCompiledPatterns = null;
    mRegexPatterns = pRegexPatterns;
  }

  /**
   * Set the name of this browser type
   */

  public void setName (String pName)
  { mName = pName; }

  /**
   * Get the name of this browser type
   */

  public String getName ()
  { return mName; }


  // ---------------------------------------
  // property: DisplayName

  /**
   * Set the display name of this browser type
   */

  public void setDisplayName (String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }

  /**
   * Get the display name of this browser type
   */

  public String getDisplayName ()
  {
    // Precedence: the bundle entry for the user's locale, then the explicit display name, then the
    // name.
    String displayName = null;
    if ( getDisplayNameResource() != null )
      {
        ResourceBundle bundle =
          ResourceUtils.getBundle ( sResourceBundleName,
                                    ServletUtil.getUserLocale () );
        // A missing key falls through to the explicit display name or the name rather than
        // failing.
        try
          {
            if ( bundle != null )
              displayName = bundle.getString ( getDisplayNameResource() );
          }
        catch ( MissingResourceException mre )
          {
            ; // leave displayName alone
          }
      }

    if ( displayName == null )
      {
        if ( mDisplayName == null )
          displayName = getName ();
        else
          displayName = mDisplayName;
      }

    return ( displayName );
  }// end of getDisplayName()


  // ---------------------------------------
  // property: DisplayNameResource

  public void setDisplayNameResource ( String pDisplayNameResource )
  {
    mDisplayNameResource = pDisplayNameResource;
  }


  public String getDisplayNameResource ()
  {
    return ( mDisplayNameResource );
  }


  // ---------------------------------------
  // property: Patterns

  String[] mPatterns;

  /**
   * Set the user-agent patterns which identify this type
   */

  public void setPatterns (String[] pPatterns)
  { mPatterns = pPatterns; }

  /**
   * Get the user-agent patterns which identify this type
   */

  public String[] getPatterns ()
  { return mPatterns; }


  //-------------------------------------
  // Methods

  public String toString ()
  {
    // Regex patterns are shown in preference to plain ones, the same order in which matching uses
    // them. For example, {"a", "b"} prints as "[a, b]".
    if ( ( mPatterns == null ) && ( mRegexPatterns == null ) )
      return "[]";

    StringBuffer sb
      = new StringBuffer ( "[" );
    if ( mRegexPatterns != null ) {
      int len = mRegexPatterns.length;
      for ( int c = 0; c < len; c++ )
      {
        sb.append ( mRegexPatterns[c] );
        if ( (c+1) < len )
        sb.append ( ", " );
      }
    } else if ( mPatterns != null ) {
      int len = mPatterns.length;
      for ( int c = 0; c < len; c++ )
      {
        sb.append ( mPatterns[c] );
        if ( (c+1) < len )
        sb.append ( ", " );
      }
    }

    sb.append ( "]" );

    return ( sb.toString () );
  }
}
