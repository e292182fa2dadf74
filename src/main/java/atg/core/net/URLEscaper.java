package atg.core.net;

import java.util.Hashtable;

/**
 * Escapes and unescapes URL text in one character encoding. AbstractURLEscaper builds its string
 * methods on these three; URLEscaperUTF8 and URLEscaperISO88591 supply them.
 */
public interface URLEscaper
{
  /**
   * Unescapes the first pLength characters of pStr in place.
   *
   * @return the new length, -1 if nothing needed unescaping, or 0 if pStr is null
   */
  public int unescapeUrl(char[] pStr, int pLength);

  /**
   * Escapes pStr and appends the result to pDestBuffer. Nothing is appended if pStr is null.
   */
  public void escapeAndAppendUrl(StringBuffer pDestBuffer, char[] pStr);

  /**
   * Parses a query string into a table of parameter name to String[] of its values.
   */
  public Hashtable parseQuery(char[] pQueryString);
}
