/*
 * Stateless string helpers, each of which checks for a null string before doing any work.
 * Splitting collects the pieces in an ArrayList and then copies them into an array, dropping empty
 * pieces. The encoders make one pass over the characters and escape those in a fixed set.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Static string helpers: blank/empty tests, splitting at a character (with an optional doubled
 * separator standing for itself), replacing, and encoding for Java, HTML and regular expressions.
 */
public class StringUtils {

  /** Characters that have a meaning in a java.util.regex pattern */
  static final String REGEX_SPECIALS = "\\^$.|?*+()[]{}";

  /**
   * Private so that the class is never instantiated; all members are static.
   */
  private StringUtils() {
  }

  /** True if pStr is null or has no characters. */
  public static boolean isEmpty(String pStr) {
    return pStr == null || pStr.length() == 0;
  }

  /** True if pStr is null or has only whitespace. */
  public static boolean isBlank(String pStr) {
    if (pStr == null)
      return true;
    // An empty string makes no iteration and so counts as blank, just as null does.
    for (int i = 0; i < pStr.length(); i++) {
      if (!Character.isWhitespace(pStr.charAt(i)))
        return false;
    }
    return true;
  }

  /** Returns pStr, or pDefault if pStr is null or empty. */
  public static String extractStringIfEmpty(String pStr, String pDefault) {
    return isEmpty(pStr) ? pDefault : pStr;
  }

  /** Returns pStr, or pDefault if pStr is null or only whitespace. */
  public static String extractStringIfBlank(String pStr, String pDefault) {
    return isBlank(pStr) ? pDefault : pStr;
  }

  /** Upper-cases pStr independently of the default locale; null stays null. */
  public static String toUpperCase(String pStr) {
    return pStr == null ? null : pStr.toUpperCase(java.util.Locale.ENGLISH);
  }

  /** Counts the occurrences of pChar in pStr. */
  public static int numOccurrences(String pStr, char pChar) {
    if (pStr == null)
      return 0;
    int count = 0;
    for (int i = 0; i < pStr.length(); i++) {
      if (pStr.charAt(i) == pChar)
        count++;
    }
    return count;
  }

  /**
   * Splits pStr at each pSeparator. Empty segments are dropped, so "/a//b/" at '/' gives
   * {"a", "b"} and "a=" at '=' gives {"a"}. Returns null for null.
   */
  public static String[] splitStringAtCharacter(String pStr, char pSeparator) {
    if (pStr == null)
      return null;
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int len = pStr.length();
    // The loop runs one past the end so that i == len flushes the last segment. Tracing "a=" at
    // '=': at i=1 it adds "a" and sets start to 2, then at i=2 the segment is empty and is
    // dropped.
    for (int i = 0; i <= len; i++) {
      if (i == len || pStr.charAt(i) == pSeparator) {
        // Skipping when i == start drops the empty segments made by leading, trailing or adjacent
        // separators.
        if (i > start)
          parts.add(pStr.substring(start, i));
        start = i + 1;
      }
    }
    return parts.toArray(new String[parts.size()]);
  }

  /**
   * Splits pStr at each pSeparator, except that a doubled separator stands for one separator
   * character inside a segment: "a=1,,5,b=2" at ',' gives {"a=1,5", "b=2"}. Empty segments are
   * dropped. Returns null for null.
   */
  public static String[] splitStringAtCharacterWithQuoting(String pStr, char pSeparator) {
    if (pStr == null)
      return null;
    List<String> parts = new ArrayList<String>();
    StringBuilder cur = new StringBuilder();
    int len = pStr.length();
    for (int i = 0; i < len; i++) {
      char c = pStr.charAt(i);
      if (c == pSeparator) {
        // A doubled separator appends one separator and skips its partner. For "a,,,b" at ',' the
        // first two commas pair into "a," and the third splits, giving {"a,", "b"}.
        if (i + 1 < len && pStr.charAt(i + 1) == pSeparator) {
          cur.append(c);
          i++;
        }
        else {
          if (cur.length() > 0)
            parts.add(cur.toString());
          cur.setLength(0);
        }
      }
      else
        cur.append(c);
    }
    // Flushes the text after the last single separator.
    if (cur.length() > 0)
      parts.add(cur.toString());
    return parts.toArray(new String[parts.size()]);
  }

  /**
   * Replaces every occurrence of pOld in pStr with pNew, scanning left to right without
   * rescanning replaced text. A null or empty pOld leaves pStr unchanged.
   */
  public static String replace(String pStr, String pOld, String pNew) {
    if (pStr == null || pOld == null || pOld.length() == 0)
      return pStr;
    int ix = pStr.indexOf(pOld);
    // When pOld is absent, the original instance comes back without copying.
    if (ix < 0)
      return pStr;
    // A null replacement deletes the matches.
    if (pNew == null)
      pNew = "";
    StringBuilder sb = new StringBuilder(pStr.length() + 16);
    int start = 0;
    while (ix >= 0) {
      sb.append(pStr, start, ix).append(pNew);
      // Resuming after the match keeps matches from overlapping: replacing "aa" with "b" in "aaa"
      // finds index 0 only and gives "ba".
      start = ix + pOld.length();
      ix = pStr.indexOf(pOld, start);
    }
    sb.append(pStr, start, pStr.length());
    return sb.toString();
  }

  /**
   * Returns pStr as a Java string literal: in double quotes, with backslash, quote and control
   * characters escaped and characters outside printable ASCII as \\uXXXX. Null gives "null".
   */
  public static String encodeToJavaString(String pStr) {
    if (pStr == null)
      return "null";
    StringBuilder sb = new StringBuilder(pStr.length() + 2);
    sb.append('"');
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '\b': sb.append("\\b"); break;
        case '\f': sb.append("\\f"); break;
        default:
          // Control characters and anything beyond '~' become a backslash-u escape. Each char is
          // one UTF-16 unit, so a supplementary character becomes two escapes, one for each
          // surrogate.
          if (c < 0x20 || c > 0x7e) {
            String hex = Integer.toHexString(c);
            sb.append("\\u");
            // Pads the hex digits to four, so 0x1 gives 0001 and 0xe9 gives 00e9 after the
            // backslash and u.
            for (int j = hex.length(); j < 4; j++)
              sb.append('0');
            sb.append(hex);
          }
          else
            sb.append(c);
      }
    }
    sb.append('"');
    return sb.toString();
  }

  /** Escapes &amp;, &lt;, &gt;, &quot; and ' for use in HTML text and attributes. */
  public static String escapeHtmlString(String pStr) {
    if (pStr == null)
      return null;
    StringBuilder sb = null;
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      String rep;
      switch (c) {
        case '&': rep = "&amp;"; break;
        case '<': rep = "&lt;"; break;
        case '>': rep = "&gt;"; break;
        case '"': rep = "&quot;"; break;
        case '\'': rep = "&#39;"; break;
        default: rep = null;
      }
      // The builder is created only at the first character that needs escaping, and it copies the
      // untouched prefix; "a<b" copies "a" at i=1 and gives "a&lt;b".
      if (rep != null && sb == null) {
        sb = new StringBuilder(pStr.length() + 16);
        sb.append(pStr, 0, i);
      }
      if (sb != null) {
        if (rep != null)
          sb.append(rep);
        else
          sb.append(c);
      }
    }
    // With nothing to escape, the same String instance is returned without copying.
    return sb == null ? pStr : sb.toString();
  }

  /** Escapes the regular-expression metacharacters of pStr so that it matches itself. */
  public static String literalizeForRegex(String pStr) {
    if (pStr == null)
      return null;
    StringBuilder sb = new StringBuilder(pStr.length() + 8);
    for (int i = 0; i < pStr.length(); i++) {
      char c = pStr.charAt(i);
      // Each metacharacter gets one backslash in front, so "a.b" becomes a\.b and a lone backslash
      // becomes two.
      if (REGEX_SPECIALS.indexOf(c) >= 0)
        sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }
}
