/*
 * Keeps entries in a LinkedHashMap, so keys come back and are written in insertion order. Parsing
 * is handed to JSONTokener. Writing goes through the static writeValue, which JSONArray and
 * JSONWriter share; it recurses through objects, maps, collections and arrays, and quote turns
 * each key or string into an escaped JSON literal.
 */
package atg.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An unordered collection of name/value pairs, read from and written as
 * JSON text. Values are JSONObject, JSONArray, String, Number, Boolean or
 * null; a JSONObject built from a Map also writes nested Maps, Collections
 * and arrays as JSON objects and arrays.
 */
public class JSONObject {

  private final Map<String, Object> mMap = new LinkedHashMap<String, Object>();

  public JSONObject() {
  }

  /**
   * Parses JSON text holding one object.
   */
  public JSONObject(String pSource) throws JSONException {
    JSONTokener tokener = new JSONTokener(pSource);
    // A text such as [1] parses but is rejected here because it is not an object.
    Object value = tokener.nextValue();
    if (!(value instanceof JSONObject))
      throw tokener.syntaxError("A JSON object text must begin with '{'");
    // Rejects trailing content, so {} x fails while {} followed only by spaces passes.
    tokener.expectEnd();
    mMap.putAll(((JSONObject)value).mMap);
  }

  /**
   * Holds the entries of pMap, keyed by the keys' string forms.
   */
  public JSONObject(Map pMap) {
    if (pMap != null) {
      for (Iterator i = pMap.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry)i.next();
        // A null key becomes the key null, and keys whose string forms collide keep the later
        // value at the position of the first.
        mMap.put(String.valueOf(entry.getKey()), entry.getValue());
      }
    }
  }

  public Iterator keys() {
    return mMap.keySet().iterator();
  }

  /**
   * @exception JSONException if there is no such key
   */
  public Object get(String pKey) throws JSONException {
    // containsKey is checked instead of testing for a null result, so a key present with a null
    // value returns null rather than throwing.
    if (!mMap.containsKey(pKey))
      throw new JSONException("JSONObject[" + quote(pKey) + "] not found.");
    return mMap.get(pKey);
  }

  public JSONObject put(String pKey, Object pValue) {
    mMap.put(pKey, pValue);
    return this;
  }

  /**
   * Writes this object as JSON text (no whitespace added).
   */
  public Writer write(Writer pWriter) throws JSONException {
    try {
      writeValue(pWriter, this);
      return pWriter;
    }
    catch (IOException exc) {
      throw new JSONException(exc);
    }
  }

  public String toString() {
    StringWriter out = new StringWriter();
    try {
      writeValue(out, this);
    }
    catch (IOException exc) {
      // not thrown by a StringWriter
    }
    return out.toString();
  }

  /**
   * Writes any value as JSON text.
   */
  static void writeValue(Writer pWriter, Object pValue) throws IOException {
    if (pValue == null) {
      pWriter.write("null");
    }
    else if (pValue instanceof JSONObject) {
      writeMap(pWriter, ((JSONObject)pValue).mMap);
    }
    else if (pValue instanceof Map) {
      writeMap(pWriter, (Map)pValue);
    }
    else if (pValue instanceof Collection) {
      pWriter.write('[');
      boolean first = true;
      for (Object element : (Collection)pValue) {
        if (!first)
          pWriter.write(',');
        first = false;
        writeValue(pWriter, element);
      }
      pWriter.write(']');
    }
    else if (pValue.getClass().isArray()) {
      pWriter.write('[');
      for (int i = 0; i < Array.getLength(pValue); i++) {
        if (i > 0)
          pWriter.write(',');
        writeValue(pWriter, Array.get(pValue, i));
      }
      pWriter.write(']');
    }
    else if (pValue instanceof Boolean) {
      pWriter.write(pValue.toString());
    }
    else if (pValue instanceof Number) {
      // doubleValue is used only to test for NaN and infinity; the text written is the number's
      // own toString.
      double d = ((Number)pValue).doubleValue();
      // JSON has no literal for these
      if (Double.isNaN(d) || Double.isInfinite(d))
        pWriter.write("null");
      else
        pWriter.write(pValue.toString());
    }
    else {
      // Any other object, a Date for example, is written as the quoted string of its toString.
      pWriter.write(quote(pValue.toString()));
    }
  }

  /**
   * Key strings go through String.valueOf, so a null key in a nested Map is written as the string
   * null.
   */
  static void writeMap(Writer pWriter, Map pMap) throws IOException {
    pWriter.write('{');
    boolean first = true;
    for (Iterator i = pMap.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry)i.next();
      if (!first)
        pWriter.write(',');
      first = false;
      pWriter.write(quote(String.valueOf(entry.getKey())));
      pWriter.write(':');
      writeValue(pWriter, entry.getValue());
    }
    pWriter.write('}');
  }

  /**
   * Returns pString as a JSON string literal.
   */
  static String quote(String pString) {
    // Sized for the string plus its two quotes; escapes grow the builder as needed.
    StringBuilder sb = new StringBuilder(pString.length() + 2);
    sb.append('"');
    for (int i = 0; i < pString.length(); i++) {
      char c = pString.charAt(i);
      switch (c) {
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        case '\b': sb.append("\\b"); break;
        case '\f': sb.append("\\f"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        // For example, a</b is written as a<\/b, while a/b stays as it is.
        case '/':
          // keeps "</" out of JSON embedded in HTML script blocks
          if (i > 0 && pString.charAt(i - 1) == '<')
            sb.append('\\');
          sb.append(c);
          break;
        default:
          // Control characters below space that have no short escape, and the two line and
          // paragraph separators, become a backslash, the letter u and four hex digits.
          if (c < ' ' || (c >= '\u2028' && c <= '\u2029'))
            sb.append(String.format("\\u%04x", (int)c));
          else
            sb.append(c);
      }
    }
    return sb.append('"').toString();
  }
}
