/*
 * Checks URLUtils: UTF-8 escaping and unescaping, parsing a query string into a Hashtable of value
 * arrays, and taking URI paths apart.
 */
package atg.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import org.junit.Test;

public class URLUtilsTest {

  @Test
  public void escapesAndUnescapesUTF8() {
    String s = "a b&c=d/\u00e9\u20ac";
    String escaped = URLUtils.escapeUrlString(s);
    // Space becomes '+', '&' and '=' are escaped, '/' is kept, and é and € become their two and
    // three UTF-8 bytes.
    assertEquals("a+b%26c%3Dd/%C3%A9%E2%82%AC", escaped);
    assertEquals(s, URLUtils.unescapeUrlString(escaped));
    // a bad hex digit ends unescaping
    assertEquals("ab", URLUtils.unescapeUrlString("ab%zzcd"));
  }

  @Test
  public void parsesQueriesIntoValueArrays() {
    // The repeated key "a" gathers both values, in order, into one array; keys are unescaped too,
    // so "c%3D" becomes "c=".
    Hashtable q = URLUtils.parseQueryString("a=1&b=x+y&a=%C3%A9&c%3D=2");
    assertArrayEquals(new String[] {"1", "\u00e9"}, (String[]) q.get("a"));
    assertArrayEquals(new String[] {"x y"}, (String[]) q.get("b"));
    assertArrayEquals(new String[] {"2"}, (String[]) q.get("c="));
    assertEquals(3, q.size());
  }

  @Test
  public void takesPathsApart() {
    // The query is ignored, so the '/' in "x=/y" does not count; the trailing slash is kept, and a
    // path with no slash gives "".
    assertEquals("/a/b/", URLUtils.URIDirectory("/a/b/c.jsp?x=/y"));
    assertEquals("", URLUtils.URIDirectory("c.jsp"));
    assertEquals("/a/c.jsp", URLUtils.stripURIArgs("/a/c.jsp?x=1"));
    // "." and ".." segments are resolved in the path only; the "../" in the query stays, and
    // climbing above the root throws.
    assertEquals("/a/d/?q=../x", URLUtils.removeRelativePaths("/a/./b/../c/../d/?q=../x"));
    try {
      URLUtils.removeRelativePaths("/a/../../b");
      fail();
    }
    catch (IllegalArgumentException e) {
      // expected
    }
    // A leading single slash still counts as relative, and a URL inside the query does not make
    // the path absolute; a scheme or a "//" host prefix does.
    assertTrue(URLUtils.isRelative("/errors/page.jsp"));
    assertTrue(URLUtils.isRelative("page.jsp?u=http://x"));
    assertFalse(URLUtils.isRelative("http://host/page"));
    assertFalse(URLUtils.isRelative("//host/page"));
  }
}
