/*
 * Checks the Jtype text format: Jtype.parse reads one value per call from a stream, Jtype.print
 * writes a value back in the same syntax, and Jtype's main echoes every value read from standard
 * input. Values include numbers with type suffixes, characters, strings with escapes, null,
 * booleans, arrays in brackets, dictionaries in braces, and function calls, which go to a
 * FunctionCallHandler when one is given.
 */
package atg.core.parse.jtype;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.RunMain;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class JtypeTest {

  static InputStream in(String pText) {
    return new ByteArrayInputStream(pText.getBytes(StandardCharsets.UTF_8));
  }

  static String print(Object pObj) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Jtype.print(pObj, out);
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  @Test
  public void readsValuesAndPrintsThemBack() throws Exception {
    // Each value is written in the form print produces, so the output equals the inputs joined
    // with nothing between them.
    String[] values = {"[1, -2l, 1.5f, 2.5E10, 'c', \"a\\\"b\\n\\310\\u20ac\", null, true, false]",
                       "{ \"k\"=[] }", "f(1, \"x\")", "-Infinity", "NaNf"};
    RunMain r = RunMain.run(String.join("\n", values) + "\n", Jtype.class.getName());
    // Values are printed with nothing between them; at the end of the input the command stops
    // on a ParseError.
    assertTrue(r.output, r.output.startsWith(String.join("", values)));
    assertTrue(r.output, r.output.contains("ParseError: End of input"));
    assertEquals(1, r.exitCode);
  }

  @Test
  public void readsOneElementPerParseAndHandsCallsToTheHandler() throws Exception {
    // One stream serves several parse calls; each call consumes one element and leaves the rest
    // for the next call.
    InputStream in = new java.io.BufferedInputStream(in("12 sum(1, 2)\n{ \"a\"=\"b\", \"c\"=[\"d\"] }"));
    FunctionCallHandler adder = new FunctionCallHandler() {
      public Object handleFunctionCall(FunctionCall pCall) {
        int total = 0;
        for (Object arg : pCall.getArguments())
          total += (Integer) arg;
        return total;
      }
    };
    assertEquals(12, Jtype.parse(in));
    // With the handler, sum(1, 2) becomes 3; its arguments arrive as Integers.
    assertEquals(3, Jtype.parse(in, null, adder));
    // A dictionary comes back as a java.util.Dictionary and an array as Object[].
    java.util.Dictionary d = (java.util.Dictionary) Jtype.parse(in);
    assertEquals("b", d.get("a"));
    assertArrayEquals(new Object[] {"d"}, (Object[]) d.get("c"));
  }

  @Test
  public void escapesRoundTrip() throws Exception {
    String s = "tab\t quote' dq\" back\\ nul\0 latin\u00e9 euro\u20ac";
    // Tab, quotes, backslash, NUL and non-ASCII characters must survive print then parse; so must
    // a char and Long.MIN_VALUE.
    assertEquals(s, Jtype.parse(in(print(s))));
    assertEquals('\n', Jtype.parse(in(print('\n'))));
    assertEquals(Long.MIN_VALUE, Jtype.parse(in(print(Long.MIN_VALUE))));
  }

  @Test
  public void rejectsBadInput() {
    // Rejected: an unclosed list, a missing comma, a two-character char literal, an unclosed
    // string, a dictionary entry without '=', 12345678901 without an l suffix (it exceeds
    // 2147483647), and a bare word.
    for (String bad : new String[] {"[1, 2", "[1 2]", "'ab'", "\"open", "{ a }", "12345678901", "foo"}) {
      try {
        Jtype.parse(in(bad));
        fail(bad);
      }
      catch (ParseError e) {
        // expected
      }
    }
  }
}
