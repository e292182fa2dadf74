/*
 * Reads a string in a single pass with one cursor, mPos. Each next method consumes the text of one
 * value and leaves mPos just past it, and nextValue picks the method from the first non-blank
 * character. JSONObject's parsing constructor calls nextValue and then expectEnd.
 */
package atg.json;

/**
 * Reads JSON values from text: objects become JSONObject, arrays JSONArray,
 * numbers Integer, Long or Double, and null the Java null.
 */
class JSONTokener {

  private final String mText;
  private int mPos;

  JSONTokener(String pText) {
    // Null text is read as empty, which fails with Missing value.
    mText = pText == null ? "" : pText;
  }

  JSONException syntaxError(String pMessage) {
    // The position reported is the cursor at that moment, usually just past the character that
    // failed.
    return new JSONException(pMessage + " at character " + mPos);
  }

  /** Returns the next character that is not white space, or 0 at the end. */
  char nextClean() {
    while (mPos < mText.length()) {
      char c = mText.charAt(mPos++);
      if (!Character.isWhitespace(c))
        return c;
    }
    // Stepping past the end lets a following back() return the cursor to the end instead of to the
    // last character.
    mPos++;
    return 0;
  }

  void back() {
    mPos--;
  }

  void expectEnd() throws JSONException {
    if (nextClean() != 0)
      throw syntaxError("Text after the end of the JSON value");
  }

  Object nextValue() throws JSONException {
    char c = nextClean();
    switch (c) {
      case '{': return nextObject();
      case '[': return nextArray();
      case '"': return nextString();
      case 0: throw syntaxError("Missing value");
      default:
        // The character is pushed back so the literal is read from its start.
        back();
        return nextLiteral();
    }
  }

  JSONObject nextObject() throws JSONException {
    JSONObject object = new JSONObject();
    char c = nextClean();
    if (c == '}')
      return object;
    while (true) {
      if (c != '"')
        throw syntaxError("Expected a quoted key");
      String key = nextString();
      if (nextClean() != ':')
        throw syntaxError("Expected a ':' after a key");
      object.put(key, nextValue());
      c = nextClean();
      if (c == '}')
        return object;
      if (c != ',')
        throw syntaxError("Expected a ',' or '}'");
      c = nextClean();
    }
  }

  JSONArray nextArray() throws JSONException {
    JSONArray array = new JSONArray();
    if (nextClean() == ']')
      return array;
    // Steps back over the first element's character so nextValue reads it whole.
    back();
    while (true) {
      // A trailing comma, as in [1,], fails here: the ] is read as an empty literal and rejected
      // as Unexpected value.
      array.add(nextValue());
      char c = nextClean();
      if (c == ']')
        return array;
      if (c != ',')
        throw syntaxError("Expected a ',' or ']'");
    }
  }

  /** Reads a string after its opening quote. */
  String nextString() throws JSONException {
    StringBuilder sb = new StringBuilder();
    while (true) {
      if (mPos >= mText.length())
        throw syntaxError("Unterminated string");
      char c = mText.charAt(mPos++);
      if (c == '"')
        return sb.toString();
      if (c == '\\') {
        if (mPos >= mText.length())
          throw syntaxError("Unterminated string");
        c = mText.charAt(mPos++);
        switch (c) {
          case 'b': sb.append('\b'); break;
          case 'f': sb.append('\f'); break;
          case 'n': sb.append('\n'); break;
          case 'r': sb.append('\r'); break;
          case 't': sb.append('\t'); break;
          case 'u':
            if (mPos + 4 > mText.length())
              throw syntaxError("Bad \\u escape");
            try {
              // Takes exactly four hex digits; the digits 0041 give A.
              sb.append((char)Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
            }
            catch (NumberFormatException exc) {
              throw syntaxError("Bad \\u escape");
            }
            mPos += 4;
            break;
          case '"': case '\\': case '/': sb.append(c); break;
          default: throw syntaxError("Bad escape \\" + c);
        }
      }
      else if (c < ' ') {
        // Raw characters below space must be escaped inside a string.
        throw syntaxError("Control character in string");
      }
      else {
        sb.append(c);
      }
    }
  }

  Object nextLiteral() throws JSONException {
    int start = mPos;
    // The literal runs to the next delimiter or white space, so 12abc is read whole and then
    // rejected.
    while (mPos < mText.length() && ",:]}/\"[{;=#".indexOf(mText.charAt(mPos)) < 0
           && !Character.isWhitespace(mText.charAt(mPos)))
      mPos++;
    String word = mText.substring(start, mPos);
    if (word.equals("true"))
      return Boolean.TRUE;
    if (word.equals("false"))
      return Boolean.FALSE;
    if (word.equals("null"))
      return null;
    try {
      // Without a dot or exponent the word is parsed as a long and narrowed when it fits: 42 gives
      // Integer, 3000000000 gives Long, and 1.5 or 2e3 gives Double.
      if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0) {
        long l = Long.parseLong(word);
        if (l == (int)l)
          return Integer.valueOf((int)l);
        return Long.valueOf(l);
      }
      return Double.valueOf(word);
    }
    catch (NumberFormatException exc) {
      // An empty word, as when a value is missing before a delimiter, also ends up here.
      throw syntaxError("Unexpected value '" + word + "'");
    }
  }
}
