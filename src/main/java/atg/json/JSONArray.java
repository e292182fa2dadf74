/*
 * An ArrayList that writes itself as compact JSON through JSONObject.writeValue, so nested values
 * follow the same rules as in objects.
 */
package atg.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered sequence of values, read from and written as JSON text.
 * It is a java.util.List of its values.
 */
public class JSONArray extends ArrayList<Object> {

  public JSONArray() {
  }

  public JSONArray(List pList) {
    // Copies the elements of pList into the new array.
    super(pList);
  }

  /**
   * Writes this array as JSON text (no whitespace added).
   */
  public Writer write(Writer pWriter) throws JSONException {
    try {
      JSONObject.writeValue(pWriter, this);
      return pWriter;
    }
    catch (IOException exc) {
      // I/O failures of the caller's writer are rethrown as JSONException.
      throw new JSONException(exc);
    }
  }

  public String toString() {
    StringWriter out = new StringWriter();
    try {
      JSONObject.writeValue(out, this);
    }
    catch (IOException exc) {
      // not thrown by a StringWriter
    }
    return out.toString();
  }
}
