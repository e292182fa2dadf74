/*
 * Streams JSON straight to the writer while tracking position. mode says what may come next,
 * mStack holds the open levels, and mComma says whether a comma is due. Values go through append,
 * which enforces the order; array and object write their bracket and then push a level, and the
 * end methods pop it.
 */
package atg.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Writes JSON text to a Writer as it is built: object(), key(), value(),
 * endObject(), array(), endArray(). The mode is 'i' before anything is
 * written, 'o' inside an object awaiting a key, 'k' after a key, 'a'
 * inside an array and 'd' once the outermost value is done.
 */
public class JSONWriter {

  /**
   * Limits nesting: opening a 201st level throws Nesting too deep.
   */
  private static final int MAX_DEPTH = 200;

  /** The current mode: 'i', 'o', 'k', 'a' or 'd'. */
  protected char mode;

  /** Where the text goes. */
  protected Writer writer;

  /** Whether a value was already written at the current level (a comma is due). */
  private boolean mComma;

  /** The enclosing levels: 'o' object or 'a' array. */
  private final char[] mStack = new char[MAX_DEPTH];
  private int mTop;

  public JSONWriter(Writer pWriter) {
    mode = 'i';
    writer = pWriter;
  }

  private JSONWriter append(String pText) throws JSONException {
    // Only the start, an array, or the place after a key take a value; in mode o a key must come
    // first, and in mode d the text is already complete.
    if (mode != 'i' && mode != 'a' && mode != 'k')
      throw new JSONException("Value out of sequence.");
    try {
      if (mComma && mode == 'a')
        writer.write(',');
      writer.write(pText);
    }
    catch (IOException exc) {
      throw new JSONException(exc);
    }
    // A value after a key returns the object to waiting for its next key, and the first top-level
    // value completes the text.
    if (mode == 'k')
      mode = 'o';
    if (mode == 'i')
      mode = 'd';
    mComma = true;
    return this;
  }

  private void push(char pLevel) throws JSONException {
    if (mTop >= MAX_DEPTH)
      throw new JSONException("Nesting too deep.");
    mStack[mTop++] = pLevel;
    mode = pLevel;
    mComma = false;
  }

  private JSONWriter end(char pLevel, char pClose) throws JSONException {
    if (mode != pLevel)
      throw new JSONException(pLevel == 'a' ? "Misplaced endArray." : "Misplaced endObject.");
    mTop--;
    try {
      writer.write(pClose);
    }
    catch (IOException exc) {
      throw new JSONException(exc);
    }
    // Restores the mode of the enclosing level, or d once the outermost level closes.
    mode = mTop == 0 ? 'd' : (mStack[mTop - 1] == 'o' ? 'o' : 'a');
    mComma = true;
    return this;
  }

  /** Begins an array. */
  public JSONWriter array() throws JSONException {
    if (mode == 'o')
      throw new JSONException("Misplaced array: a key is expected.");
    append("[");
    push('a');
    return this;
  }

  public JSONWriter endArray() throws JSONException {
    return end('a', ']');
  }

  /** Begins an object. */
  public JSONWriter object() throws JSONException {
    if (mode == 'o')
      throw new JSONException("Misplaced object: a key is expected.");
    append("{");
    push('o');
    return this;
  }

  public JSONWriter endObject() throws JSONException {
    return end('o', '}');
  }

  /** Writes a key inside an object. */
  public JSONWriter key(String pKey) throws JSONException {
    if (pKey == null)
      throw new JSONException("Null key.");
    if (mode != 'o')
      throw new JSONException("Misplaced key.");
    try {
      // The comma here separates this pair from the previous one, since append writes commas only
      // inside arrays.
      if (mComma)
        writer.write(',');
      writer.write(JSONObject.quote(pKey));
      writer.write(':');
    }
    catch (IOException exc) {
      throw new JSONException(exc);
    }
    mComma = false;
    mode = 'k';
    return this;
  }

  /** Writes a value: null, Boolean, Number, String, JSONObject, JSONArray, Map, Collection or array. */
  public JSONWriter value(Object pValue) throws JSONException {
    // The value is rendered into a buffer first, so a call out of sequence throws before anything
    // reaches the writer.
    StringWriter text = new StringWriter();
    try {
      JSONObject.writeValue(text, pValue);
    }
    catch (IOException exc) {
      throw new JSONException(exc);
    }
    return append(text.toString());
  }
}
