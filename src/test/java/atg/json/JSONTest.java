/*
 * Checks the JSON writer and parser. JSONStringer builds text with escaped quotes and newlines,
 * and JSONObject parses it back with arrays as Lists and nested objects as JSONObjects. Writing
 * the parsed object again gives the same text. Malformed text, a missing key and writer calls in
 * the wrong order all throw JSONException.
 */
package atg.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JSONTest {

  /** An object holding an array is written, read back as JSONObject/JSONArray (a List) and rewritten alike. */
  @Test
  public void testRoundTrip() throws Exception {
    JSONStringer stringer = new JSONStringer();
    stringer.object().key("name").value("a \"q\"\n").key("list").array().value(1).value(2.5)
      .value(null).object().key("ok").value(true).endObject().endArray();
    // toString gives null while the outer object is still open.
    assertNull(stringer.toString());
    stringer.endObject();
    String text = stringer.toString();
    assertEquals("{\"name\":\"a \\\"q\\\"\\n\",\"list\":[1,2.5,null,{\"ok\":true}]}", text);

    JSONObject object = new JSONObject(text);
    assertEquals("a \"q\"\n", object.get("name"));
    List list = (List)object.get("list");
    // The numbers come back as Integer 1 and Double 2.5, and JSON null as a null list element.
    assertEquals(Arrays.asList(1, 2.5, null), list.subList(0, 3));
    assertEquals(Boolean.TRUE, ((JSONObject)list.get(3)).get("ok"));
    StringWriter out = new StringWriter();
    object.write(out);
    assertEquals(text, out.toString());
  }

  /** Bad text, missing keys and out-of-order writing throw JSONException. */
  @Test
  public void testErrors() throws Exception {
    // A trailing comma, a top-level array, a misspelled literal and trailing text after the object
    // must each fail to parse.
    for (String bad : new String[] { "{\"a\":1,}", "[1]", "{\"a\":tru}", "{\"a\":1} x" }) {
      try {
        new JSONObject(bad);
        fail(bad);
      }
      catch (JSONException exc) {
        // expected
      }
    }
    try {
      new JSONObject("{}").get("a");
      fail("missing key");
    }
    catch (JSONException exc) {
      // expected
    }
    try {
      new JSONStringer().object().value("no key");
      fail("value without key");
    }
    catch (JSONException exc) {
      // The writer names a broken call sequence in its message.
      assertTrue(exc.getMessage(), exc.getMessage().contains("sequence"));
    }
  }
}
