/*
 * Reads one Jtype value from a byte stream by recursive descent over a hand-written tokenizer.
 * inputElement takes a token, and element dispatches on its kind, recursing through arrays,
 * dictionaries and function-call argument lists. nextToken builds tokens from read, which decodes
 * UTF-8 and tracks line and column, and from unread, which gives one character back by reset or
 * through a one-slot pushback. A CHARACTER or STRING token leaves its decoded text in mLiteral, so
 * element must use that text before the next token is read.
 */
package atg.core.parse.jtype;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * Parses one Jtype element from a stream, in the syntax Jtype.print writes: null, true, false,
 * 12 (Integer), 12l (Long), 1.5f (Float), 1.5 (Double), NaN and Infinity (with f for Float),
 * 'c', "string" (Java escapes, including octal and unicode), [a, b] (Object[]),
 * { key=value key=value } (Dictionary) and name(args) (FunctionCall). Elements may be separated
 * by white space, and commas between dictionary entries are allowed.
 * <p>
 * The stream is read byte by byte as UTF-8 and nothing past the element is consumed when the
 * stream supports mark/reset, so several elements can be read from one stream with a new parser
 * each. Otherwise the one character after a number or name is lost.
 */
public class JtypeParser
{
  //-------------------------------------
  // Token kinds

  public static final int EOF = 0;
  public static final int INTEGER = 1;
  public static final int LONG = 2;
  public static final int FLOAT = 3;
  public static final int DOUBLE = 4;
  public static final int CHARACTER = 5;
  public static final int STRING = 6;
  public static final int NAME = 7;
  public static final int PUNCTUATION = 8;

  /**
   * -2 marks the pushback slot as empty; -1 cannot serve, since read returns it for end of stream.
   */
  static final int NO_CHAR = -2;

  //-------------------------------------
  // members

  protected InputStream mIn;
  protected atg.core.util.DictionaryFactory mDictionaryFactory;
  protected FunctionCallHandler mFunctionCallHandler;

  /** A character read and given back, for streams without mark/reset. */
  int mPushedBack = NO_CHAR;
  int mLine = 1;
  int mColumn = 0;
  /**
   * The position before the latest read, which unread restores so that a character given back is
   * not counted twice.
   */
  int mPrevLine, mPrevColumn;

  /** The value of the last CHARACTER or STRING token, escapes decoded. */
  String mLiteral;

  public JtypeParser(InputStream pIn) {
    mIn = pIn;
  }

  /** Sets the factory of the Dictionaries built; null for Hashtables. */
  public void setDictionaryFactory(atg.core.util.DictionaryFactory pDictionaryFactory) {
    mDictionaryFactory = pDictionaryFactory;
  }

  /** Sets the handler whose result replaces each parsed FunctionCall; null keeps the calls. */
  public void setFunctionCallHandler(FunctionCallHandler pFunctionCallHandler) {
    mFunctionCallHandler = pFunctionCallHandler;
  }

  //-------------------------------------
  // Grammar
  //-------------------------------------

  /**
   * Reads one element from the stream.
   *
   * @exception ParseError if the input is not an element, or ends before one
   */
  public Object inputElement() throws ParseError {
    Token t = nextToken();
    if (t.kind == EOF)
      throw new ParseError("End of input");
    return element(t);
  }

  /** Parses the element that begins with token pFirst. */
  Object element(Token pFirst) throws ParseError {
    switch (pFirst.kind) {
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
        return number(pFirst);
      case CHARACTER:
        // quoted has already checked that a character literal holds exactly one character, so
        // charAt(0) exists.
        return Character.valueOf(mLiteral.charAt(0));
      case STRING:
        return mLiteral;
      case NAME:
        return name(pFirst);
      case PUNCTUATION:
        if (pFirst.image.equals("["))
          return array();
        if (pFirst.image.equals("{"))
          return dictionary();
        break;
      default:
        break;
    }
    // Punctuation other than '[' and '{', such as ']' or '=', and end of input inside a nested
    // element end up here.
    throw error(pFirst, "an element");
  }

  /** A name: a constant, or a function call. */
  Object name(Token pName) throws ParseError {
    String name = pName.image;
    if (name.equals("null"))
      return null;
    if (name.equals("true"))
      return Boolean.TRUE;
    if (name.equals("false"))
      return Boolean.FALSE;
    // Only the unsigned names arrive here; the tokenizer turns "-Infinity" and "-Infinityf" into
    // DOUBLE and FLOAT tokens, which number then parses.
    if (name.equals("NaN") || name.equals("Infinity"))
      return Double.valueOf(name);
    if (name.equals("NaNf") || name.equals("Infinityf"))
      return Float.valueOf(name.substring(0, name.length() - 1));
    // Any other name must start a call, so a bare name such as "x" fails here expecting "("; a
    // dotted name such as "a.b(1, 2)" becomes a call named "a.b" with two arguments.
    expect("(");
    List<Object> args = elementList(")");
    FunctionCall call = new FunctionCall(name, args.toArray());
    if (mFunctionCallHandler != null)
      return mFunctionCallHandler.handleFunctionCall(call);
    return call;
  }

  /** The rest of an array, after its '['. */
  Object[] array() throws ParseError {
    return elementList("]").toArray();
  }

  /** Comma-separated elements up to pClose, which is read too. */
  List<Object> elementList(String pClose) throws ParseError {
    List<Object> list = new ArrayList<Object>();
    Token t = nextToken();
    // An immediate close gives an empty list, so "[]" and "f()" work, but a trailing comma fails:
    // in "[1,]" the "]" after the comma reaches element and is rejected.
    if (isPunctuation(t, pClose))
      return list;
    while (true) {
      list.add(element(t));
      t = nextToken();
      if (isPunctuation(t, pClose))
        return list;
      if (!isPunctuation(t, ","))
        throw error(t, "\",\" or \"" + pClose + "\"");
      t = nextToken();
    }
  }

  /** The rest of a dictionary, after its '{'. */
  Dictionary dictionary() throws ParseError {
    // A bare name used as a key is parsed as a function call, so { a=1 } fails expecting "(" while
    // { "a"=1 } works.
    Dictionary dict = (mDictionaryFactory == null) ?
      new Hashtable() : mDictionaryFactory.newDictionary();
    Token t = nextToken();
    while (!isPunctuation(t, "}")) {
      Object key = element(t);
      expect("=");
      Object value = element(nextToken());
      // Hashtable refuses null keys and values, so a null is reported here at the key's position
      // instead of failing inside put.
      if (key == null || value == null)
        throw new ParseError("Null key or value in a dictionary at line " + t.beginLine +
                             ", column " + t.beginColumn);
      dict.put(key, value);
      t = nextToken();
      // The comma between entries is optional; end of input inside the braces reaches element and
      // fails there.
      if (isPunctuation(t, ","))
        t = nextToken();
    }
    return dict;
  }

  /** The value of a number token. */
  Object number(Token pToken) throws ParseError {
    String image = pToken.image;
    try {
      switch (pToken.kind) {
        case INTEGER:
          // Integer.valueOf fails on values past the int range, such as "3000000000", and that
          // failure becomes a ParseError below; so do a lone "-" or ".".
          return Integer.valueOf(image);
        case LONG:
          return Long.valueOf(image.substring(0, image.length() - 1));
        case FLOAT:
          // The f suffix is dropped, since Float.valueOf does not take it after Infinity.
          return Float.valueOf(image.substring(0, image.length() - 1));
        default:
          // A trailing d, as in "1.5d", is left on, since Double.valueOf accepts it.
          return Double.valueOf(image);
      }
    }
    catch (NumberFormatException exc) {
      throw new ParseError("Bad number \"" + image + "\" at line " + pToken.beginLine +
                           ", column " + pToken.beginColumn);
    }
  }

  void expect(String pImage) throws ParseError {
    Token t = nextToken();
    if (!isPunctuation(t, pImage))
      throw error(t, "\"" + pImage + "\"");
  }

  static boolean isPunctuation(Token pToken, String pImage) {
    return pToken.kind == PUNCTUATION && pToken.image.equals(pImage);
  }

  static ParseError error(Token pToken, String pExpected) {
    String found = (pToken.kind == EOF) ? "end of input" : "\"" + pToken.image + "\"";
    return new ParseError("Encountered " + found + " at line " + pToken.beginLine +
                          ", column " + pToken.beginColumn + ". Was expecting " + pExpected + ".");
  }

  //-------------------------------------
  // Tokens
  //-------------------------------------

  /** Reads the next token, skipping white space. */
  Token nextToken() throws ParseError {
    int c = read();
    while (c != -1 && Character.isWhitespace((char) c))
      c = read();
    Token t = new Token();
    // read has just counted the first character, so the begin positions are 1-based and point at
    // that character.
    t.beginLine = mLine;
    t.beginColumn = mColumn;
    StringBuffer image = new StringBuffer();
    if (c == -1) {
      t.kind = EOF;
    }
    else if (c == '"' || c == '\'') {
      t.kind = (c == '"') ? STRING : CHARACTER;
      image.append((char) c);
      quoted((char) c, image, t);
    }
    else if (c == '-' || c == '.' || Character.isDigit((char) c)) {
      image.append((char) c);
      // Peeks at the next character and gives it straight back, so "-Infinity" can be told apart
      // from a negative number without consuming input.
      int next = read();
      unread(next);
      if (c == '-' && next != -1 && Character.isJavaIdentifierStart((char) next)) {
        // -Infinity or -Infinityf
        t.kind = name(image);
        // Any other name after '-', such as "-x", is rejected; finish fills in the image for the
        // message.
        if (t.kind == NAME)
          throw error(finish(t, image), "a number");
      }
      else {
        t.kind = number(image);
      }
    }
    else if (Character.isJavaIdentifierStart((char) c)) {
      image.append((char) c);
      t.kind = name(image);
    }
    else {
      t.kind = PUNCTUATION;
      image.append((char) c);
    }
    return finish(t, image);
  }

  /** Finishes token pToken with its image. */
  Token finish(Token pToken, StringBuffer pImage) {
    pToken.image = pImage.toString();
    pToken.endLine = mLine;
    pToken.endColumn = mColumn;
    return pToken;
  }

  /**
   * Reads the rest of a name (Java identifier characters and '.'). Returns NAME, or DOUBLE or
   * FLOAT for -Infinity and -Infinityf.
   */
  int name(StringBuffer pImage) throws ParseError {
    int c = read();
    while (c != -1 && (Character.isJavaIdentifierPart((char) c) || c == '.')) {
      pImage.append((char) c);
      c = read();
    }
    // The character that ended the name is given back for the next token.
    unread(c);
    String s = pImage.toString();
    if (s.equals("-Infinity"))
      return DOUBLE;
    if (s.equals("-Infinityf"))
      return FLOAT;
    return NAME;
  }

  /**
   * Reads the rest of a number: digits, a fraction, an exponent and a suffix (l, f or d).
   * Returns its kind.
   */
  int number(StringBuffer pImage) throws ParseError {
    boolean floating = pImage.charAt(0) == '.';
    int c = read();
    while (c != -1) {
      if (Character.isDigit((char) c)) {
        pImage.append((char) c);
      }
      else if (c == '.') {
        floating = true;
        pImage.append((char) c);
      }
      else if (c == 'e' || c == 'E') {
        floating = true;
        pImage.append((char) c);
        c = read();
        // Without a sign, continue reprocesses the character already read, so in "1e5" the '5' is
        // appended as a digit; in "1e-5" the '-' is kept and reading goes on.
        if (c != '+' && c != '-')
          continue;
        pImage.append((char) c);
      }
      else
        break;
      c = read();
    }
    // A suffix ends the number and stays in the image: "12l" is LONG, "1f" FLOAT and "2d" DOUBLE.
    // Any other character is given back, so "12" stays INTEGER while "1.5" or "1e3" becomes
    // DOUBLE.
    switch (c) {
      case 'l': case 'L':
        pImage.append((char) c);
        return LONG;
      case 'f': case 'F':
        pImage.append((char) c);
        return FLOAT;
      case 'd': case 'D':
        pImage.append((char) c);
        return DOUBLE;
      default:
        unread(c);
        return floating ? DOUBLE : INTEGER;
    }
  }

  /**
   * Reads the rest of a quoted string or character up to the closing pQuote, decoding escapes
   * into mLiteral. A character literal must hold exactly one character.
   */
  void quoted(char pQuote, StringBuffer pImage, Token pToken) throws ParseError {
    StringBuffer value = new StringBuffer();
    while (true) {
      int c = read();
      if (c == -1)
        throw new ParseError("Unterminated literal at line " + pToken.beginLine +
                             ", column " + pToken.beginColumn);
      // The image keeps the raw text, quotes and backslashes included, while value collects the
      // decoded characters.
      pImage.append((char) c);
      if (c == pQuote)
        break;
      // The closing-quote test comes before escape handling, and escape reads the next character
      // itself, so an escaped quote inside "a\"b" never ends the literal.
      if (c == '\\')
        c = escape(pImage, pToken);
      value.append((char) c);
    }
    if (pQuote == '\'' && value.length() != 1)
      throw new ParseError("A character literal must hold one character, at line " +
                           pToken.beginLine + ", column " + pToken.beginColumn);
    mLiteral = value.toString();
  }

  /** Decodes the escape after a backslash and returns its character. */
  int escape(StringBuffer pImage, Token pToken) throws ParseError {
    int c = read();
    if (c == -1)
      throw new ParseError("Unterminated literal at line " + pToken.beginLine +
                           ", column " + pToken.beginColumn);
    pImage.append((char) c);
    switch (c) {
      case 'n': return '\n';
      case 't': return '\t';
      case 'b': return '\b';
      case 'r': return '\r';
      case 'f': return '\f';
      case '\\': case '\'': case '"': return c;
      case 'u': {
        // Several u's may follow the backslash, as in Java source; they are skipped here before
        // the four hex digits.
        while ((c = read()) == 'u')
          pImage.append('u');
        int value = 0;
        // Four hex digits build the value four bits at a time: 0, 0, 4, 1 give 0x41, 'A'. No
        // character is read after the fourth digit, so nothing past the escape is consumed.
        for (int i = 0; i < 4; i++) {
          int digit = (c == -1) ? -1 : Character.digit((char) c, 16);
          if (digit < 0)
            throw new ParseError("Bad unicode escape at line " + mLine + ", column " + mColumn);
          pImage.append((char) c);
          value = (value << 4) | digit;
          if (i < 3)
            c = read();
        }
        return value;
      }
      default:
        if (c >= '0' && c <= '7') {
          // Up to three octal digits, the first of them 0-3 when there are three (\0 to \377).
          int value = c - '0';
          // For backslash-101 the digits give 1*64 + 0*8 + 1 = 65, 'A'; for backslash-477 only
          // "47" is taken, giving 39, and the '7' stays in the literal.
          int max = (c <= '3') ? 2 : 1;
          for (int i = 0; i < max; i++) {
            int next = read();
            if (next < '0' || next > '7') {
              unread(next);
              break;
            }
            pImage.append((char) next);
            value = value * 8 + (next - '0');
          }
          return value;
        }
        throw new ParseError("Bad escape \\" + (char) c + " at line " + mLine + ", column " + mColumn);
    }
  }

  //-------------------------------------
  // Characters
  //-------------------------------------

  /**
   * Reads one character (UTF-8), or -1 at the end of the stream. The stream is marked first, so
   * that unread can give the character back to it.
   */
  int read() throws ParseError {
    mPrevLine = mLine;
    mPrevColumn = mColumn;
    int c;
    if (mPushedBack != NO_CHAR) {
      c = mPushedBack;
      mPushedBack = NO_CHAR;
    }
    else {
      try {
        // Marking before every read lets unread reset to the start of this character; a read limit
        // of 4 covers the three bytes at most that utf8 consumes.
        if (mIn.markSupported())
          mIn.mark(4);
        c = mIn.read();
        if (c >= 0x80)
          c = utf8(c);
      }
      catch (IOException exc) {
        throw new ParseError(exc.toString());
      }
    }
    if (c == '\n') {
      mLine++;
      mColumn = 0;
    }
    else if (c != -1) {
      mColumn++;
    }
    return c;
  }

  /** Gives back the character just read (nothing for -1). */
  void unread(int pChar) throws ParseError {
    if (pChar == -1)
      return;
    mLine = mPrevLine;
    mColumn = mPrevColumn;
    // unread is only ever called right after a read, so reset returns to the mark that read has
    // just set.
    if (mIn.markSupported()) {
      try {
        mIn.reset();
        return;
      }
      catch (IOException exc) {
        // fall back on holding it here
      }
    }
    // The stream has already passed this character, so only this parser can still see it.
    mPushedBack = pChar;
  }

  /** Decodes the rest of a UTF-8 sequence led by pLead; a bad or 4-byte one gives U+FFFD. */
  int utf8(int pLead) throws IOException {
    int count;
    int value;
    // A two-byte lead 110xxxxx keeps five bits and a three-byte lead 1110xxxx keeps four; each
    // continuation byte adds six, so C3 A9 gives 0x03 << 6 | 0x29 = 0xE9, 'é'.
    if ((pLead & 0xE0) == 0xC0) {
      count = 1;
      value = pLead & 0x1F;
    }
    else if ((pLead & 0xF0) == 0xE0) {
      count = 2;
      value = pLead & 0x0F;
    }
    else {
      // Other leads, including stray continuation bytes and four-byte leads, give U+FFFD; the
      // continuation bytes of a four-byte sequence are then read as characters of their own, each
      // also U+FFFD.
      return 0xFFFD;
    }
    for (int i = 0; i < count; i++) {
      int b = mIn.read();
      // End of stream reads as -1, whose top bits are not 10, so a truncated sequence also gives
      // U+FFFD.
      if ((b & 0xC0) != 0x80)
        return 0xFFFD;
      value = (value << 6) | (b & 0x3F);
    }
    return value;
  }
}
