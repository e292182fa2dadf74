/*
 * Works on URL strings without any network access. Escaping, unescaping and query parsing are
 * handed to one shared UTF-8 escaper. The path helpers all use URIPathEnd to find where the path
 * ends, so a '/' or '..' inside the query string is never taken as part of the path.
 */
package atg.core.net;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static helpers for URL text: escaping, unescaping and query parsing (handed on to a shared
 * UTF-8 escaper), and taking URI paths apart.
 */
public class URLUtils
{
  /** The escaper behind the escaping and query methods. */
  static AbstractURLEscaper sEscaper = new URLEscaperUTF8();

  //-------------------------------------
  // Escaping
  //-------------------------------------

  /**
   * Returns pStr escaped for use in a URL (UTF-8, space as '+'), or "" if pStr is null.
   */
  public static String escapeUrlString(String pStr) {
    return sEscaper.escapeUrlString(pStr);
  }

  /**
   * Escapes pStr and appends it to pDest; nothing is appended if pStr is null.
   */
  public static void escapeAndAppendUrlString(StringBuffer pDest, String pStr) {
    sEscaper.escapeAndAppendUrlString(pDest, pStr);
  }

  /**
   * Returns pStr with its escapes and '+' decoded, or "" if pStr is null.
   */
  public static String unescapeUrlString(String pStr) {
    return sEscaper.unescapeUrlString(pStr);
  }

  /**
   * Parses a query string ("a=1&amp;b=2&amp;a=3") into a table of name to String[] of values,
   * decoding escapes. A null string gives an empty table.
   */
  public static Hashtable parseQueryString(String pQuery) {
    return sEscaper.parseQueryString(pQuery);
  }

  /**
   * Returns the character whose value the two hex digits give, e.g. ('4','1') gives 'A'. If
   * either is not a hex digit the result is '\0', which ends unescaping.
   */
  public static char hex2Char(char pHigh, char pLow) {
    // Character.digit returns -1 for anything that is not a hex digit, and the check below turns
    // that into '\0'.
    int high = Character.digit(pHigh, 16);
    int low = Character.digit(pLow, 16);
    if (high < 0 || low < 0)
      return '\0';
    // The high digit shifts into the top four bits: ('4','1') gives 4 << 4 | 1 = 0x41.
    return (char) ((high << 4) | low);
  }

  //-------------------------------------
  // URI paths
  //-------------------------------------

  /**
   * Returns the index where the path of pURI ends: that of its '?', or its length if it has no
   * query.
   */
  public static int URIPathEnd(String pURI) {
    int index = pURI.indexOf('?');
    return (index == -1) ? pURI.length() : index;
  }

  /**
   * Returns pURI without its query string.
   */
  public static String stripURIArgs(String pURI) {
    if (pURI == null)
      return null;
    return pURI.substring(0, URIPathEnd(pURI));
  }

  /**
   * Returns the directory of pURI's path, up to and including its last '/': "/a/b.jsp" gives
   * "/a/". A path with no '/' gives "".
   */
  public static String URIDirectory(String pURI) {
    if (pURI == null)
      return null;
    // Searching back from just before the path end skips the query. For "/a/b.jsp?x=/y" the end is
    // 8 and the last '/' before it is at 2, giving "/a/". With no '/', lastIndexOf gives -1 and
    // substring(0, 0) gives "".
    int slash = pURI.lastIndexOf('/', URIPathEnd(pURI) - 1);
    return pURI.substring(0, slash + 1);
  }

  /**
   * Returns pURI with its "." and ".." path segments resolved: "/a/b/../c" gives "/a/c". The
   * query string is kept unchanged.
   *
   * @exception IllegalArgumentException if a ".." climbs above the start of the path
   */
  public static String removeRelativePaths(String pURI) {
    int end = URIPathEnd(pURI);
    String path = pURI.substring(0, end);
    List<String> segments = new ArrayList<String>();
    // StringTokenizer skips empty tokens, so repeated slashes collapse: "/a//b" gives "/a/b".
    StringTokenizer st = new StringTokenizer(path, "/");
    while (st.hasMoreTokens()) {
      String seg = st.nextToken();
      if (seg.equals("..")) {
        // A ".." with nothing left to remove, as in "../x" or "/a/../..", has no parent to go to.
        if (segments.isEmpty())
          throw new IllegalArgumentException("Too many ../ in " + pURI);
        segments.remove(segments.size() - 1);
      }
      else if (!seg.equals("."))
        segments.add(seg);
    }
    StringBuffer sb = new StringBuffer(pURI.length());
    // A leading '/' is kept, so "a/./b" gives "a/b" and "/a/.." gives "/".
    if (path.startsWith("/"))
      sb.append('/');
    for (int i = 0; i < segments.size(); i++) {
      if (i > 0)
        sb.append('/');
      sb.append(segments.get(i));
    }
    // A path that named a directory ("a/", "a/..", "a/.") still names one.
    if (!segments.isEmpty() && (path.endsWith("/") || path.endsWith("/..") || path.endsWith("/.")))
      sb.append('/');
    // Everything from the '?' onward is appended unchanged.
    sb.append(pURI.substring(end));
    return sb.toString();
  }

  /**
   * Returns true if pURL names no scheme ("http:", "mailto:") and no host ("//host"), i.e. it
   * is resolved against the current server.
   */
  public static boolean isRelative(String pURL) {
    // A scheme-relative URL such as "//host/x" names a host, so it counts as absolute.
    if (pURL.startsWith("//"))
      return false;
    int len = pURL.length();
    for (int i = 0; i < len; i++) {
      char c = pURL.charAt(i);
      // Reaching ':' with only scheme characters before it means a scheme, as in "http:" at index
      // 4; a ':' at index 0 has no scheme before it, so that URL counts as relative.
      if (c == ':')
        return i == 0;
      // A scheme is a letter followed by letters, digits, '+', '-' or '.'.
      boolean schemeChar = (c < 128) &&
        (Character.isLetter(c) || (i > 0 && (Character.isDigit(c) || c == '+' || c == '-' || c == '.')));
      // Any other character before a ':' ends the search: "a/b:c" and "1a:b" are relative, and so
      // is a URL with no ':' at all.
      if (!schemeChar)
        return true;
    }
    return true;
  }
}
