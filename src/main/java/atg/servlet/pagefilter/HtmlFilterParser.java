/*
 * Runs a small state machine over the page. Outside a tag, each character goes straight to
 * writeTextChar; from a '<' on, the tag text is buffered, with quoted values and comments tracked,
 * until the '>' that closes it. endTag parses element tags into a ParsedTag whose positions count
 * from the page start, offers it to handleNewTag, and writeTag writes the buffer again, putting
 * encodeURL's output in place of each link value and recording that value's input offset and
 * length. Offsets therefore refer to the input page, not the rewritten output.
 */
package atg.servlet.pagefilter;

import atg.servlet.DynamoHttpServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * A streaming HTML parser that rewrites the links of a page for a session
 * tracked by URL: it is fed the page a character at a time (parseChar),
 * passes text through as it comes, holds each tag until its end, parses it
 * (handleNewTag sees it) and writes it out with the links of its link
 * attributes (a, area and WML go href, form action, frame and iframe src)
 * encoded by the request's encodeURL. It can record where the links are in
 * an OffsetTable, for writing the page out again from a cache.
 * <p>
 * With an OutputStream the page is parsed as bytes (a single-byte
 * encoding); with a Writer as characters. Subclasses may take over the
 * output through writeTagChar and writeTextChar.
 */
public class HtmlFilterParser
{
  OutputStream mOut;
  Writer mWriter;
  DynamoHttpServletRequest mRequest;
  /**
   * Null when no table is wanted; writeTag then records nothing.
   */
  OffsetTable mOffsetTable;

  /** Position of the next character in the page */
  int mPosition;
  /** The tag being read, from its '<'; null in text */
  StringBuilder mTag;
  /** Position of the tag's '<' */
  int mTagPos;
  /** The quote character the tag is inside of, or 0 */
  char mQuote;

  /**
   * Parses bytes to pOut.
   * @param pMakeOffsetTable if true, the links' places are recorded in an
   *   OffsetTable made now
   */
  public HtmlFilterParser(OutputStream pOut, DynamoHttpServletRequest pRequest,
                          boolean pMakeOffsetTable) {
    // With pMakeOffsetTable set, the current time becomes the table's creation time; otherwise -1
    // means no table.
    this(pOut, pRequest, pMakeOffsetTable ? System.currentTimeMillis() : -1L);
  }

  /**
   * Parses bytes to pOut, recording the links' places in an OffsetTable
   * of the given last-modified time, unless it is -1.
   */
  public HtmlFilterParser(OutputStream pOut, DynamoHttpServletRequest pRequest,
                          long pFileLastModified) {
    mOut = pOut;
    mRequest = pRequest;
    // -1 is the marker for no table, so a last-modified time that really is -1 also yields no
    // table.
    if (pFileLastModified != -1L)
      mOffsetTable = new OffsetTable(pFileLastModified);
  }

  /**
   * Parses characters to pWriter, recording the links' places in an
   * OffsetTable of the given last-modified time, unless it is -1.
   */
  public HtmlFilterParser(Writer pWriter, DynamoHttpServletRequest pRequest,
                          long pFileLastModified) {
    mWriter = pWriter;
    mRequest = pRequest;
    if (pFileLastModified != -1L)
      mOffsetTable = new OffsetTable(pFileLastModified);
  }

  //-------------------------------------
  /**
   * Parses a whole page; returns its offset table, or null if none is made.
   */
  public OffsetTable parse(InputStream pIn) throws IOException {
    byte[] buf = new byte[4096];
    int n;
    // Each byte is masked to 0..255 and taken as the char of the same value, which matches
    // single-byte encodings only.
    while ((n = pIn.read(buf)) >= 0)
      for (int i = 0; i < n; i++)
        parseChar(buf[i] & 0xFF);
    finish();
    return mOffsetTable;
  }

  /**
   * Parses a whole page; returns its offset table, or null if none is made.
   */
  public OffsetTable parse(Reader pIn) throws IOException {
    char[] buf = new char[4096];
    int n;
    while ((n = pIn.read(buf)) >= 0)
      for (int i = 0; i < n; i++)
        parseChar(buf[i]);
    finish();
    return mOffsetTable;
  }

  /**
   * Writes out a tag left open at the end of the page, and flushes.
   */
  public void finish() throws IOException {
    // A tag still open at the end of input is written unparsed, so its links are neither encoded
    // nor recorded.
    if (mTag != null) {
      writeTag(mTag, null);
      mTag = null;
    }
    if (mOut != null) mOut.flush();
    if (mWriter != null) mWriter.flush();
  }

  //-------------------------------------
  /**
   * Takes the next character (or byte) of the page.
   */
  public void parseChar(int pChar) throws IOException {
    // Every character, in a tag or in text, advances the position. That is the page offset used by
    // ParsedTag positions and by the offset table: bytes for a stream, chars for a Reader.
    int pos = mPosition++;
    char c = (char)pChar;
    if (mTag == null) {
      // A '<' opens the tag buffer and is held back until the tag ends.
      if (c == '<') {
        mTag = new StringBuilder().append(c);
        mTagPos = pos;
        mQuote = 0;
      }
      else
        writeTextChar(pChar);
      return;
    }
    mTag.append(c);
    // The second character decides whether the '<' starts a tag: a letter, '/', '!' or '?' does.
    // Otherwise, as in "a < b", the '<' is written as text and this character is fed through
    // again.
    if (mTag.length() == 2 && !(Character.isLetter(c) || c == '/' || c == '!' || c == '?')) {
      // "<" that starts no tag, as in "a < b"
      writeTextChar('<');
      mTag = null;
      // The position step is undone so that the replayed character keeps the same offset.
      mPosition--;
      parseChar(pChar);
      return;
    }
    // A comment starts with "<!--" and ends only at a '>' preceded by "--"; "<!---->", 7
    // characters, is the shortest complete one. Comments go through endTag(false), so links inside
    // them stay as they are.
    if (mTag.length() >= 4 && mTag.charAt(1) == '!' && mTag.charAt(2) == '-' && mTag.charAt(3) == '-') {
      // a comment: ends with "-->", whatever it holds
      int len = mTag.length();
      if (len >= 7 && c == '>' && mTag.charAt(len - 2) == '-' && mTag.charAt(len - 3) == '-')
        endTag(false);
      return;
    }
    // Inside quotes a '>' doesn't end the tag, so <a title="x>y" href=...> stays one tag. Only
    // tags whose second character is a letter, or a '/' followed by a letter, get parsed;
    // "<!DOCTYPE ...>" and "<?xml ...?>" are written unparsed.
    if (mQuote != 0) {
      if (c == mQuote) mQuote = 0;
    }
    else if ((c == '"' || c == '\'') && isAfterEquals(mTag))
      mQuote = c;
    else if (c == '>')
      endTag(Character.isLetter(mTag.charAt(1)) ||
             (mTag.charAt(1) == '/' && mTag.length() > 2 && Character.isLetter(mTag.charAt(2))));
  }

  /** True if the last character of pTag follows an '=' and white space */
  static boolean isAfterEquals(StringBuilder pTag) {
    // Walks back from the character before the quote, skipping white space. In <a href = "x the
    // quote follows '=' and opens a value; in <p don't the apostrophe does not.
    for (int i = pTag.length() - 2; i > 0; i--) {
      char c = pTag.charAt(i);
      if (c == '=') return true;
      if (!Character.isWhitespace(c)) return false;
    }
    // Reaching index 0, the '<', means no '=' came first, so the quote does not open a value.
    return false;
  }

  /** The tag is complete: parse it if it is an element's tag, and write it */
  void endTag(boolean pParse) throws IOException {
    StringBuilder tag = mTag;
    // The buffer is cleared before the hook runs, so the parser is back in the text state for what
    // comes next.
    mTag = null;
    ParsedTag parsed = null;
    if (pParse) {
      parsed = parseTag(tag, mTagPos);
      handleNewTag(parsed);
    }
    writeTag(tag, parsed);
  }

  /**
   * Parses a tag's text (from '<' to '>') that starts at pTagPos.
   */
  static ParsedTag parseTag(CharSequence pTag, int pTagPos) {
    ParsedTag tag = new ParsedTag();
    // len leaves out the trailing '>', so every scan stops before it; index 0 holds the '<'.
    int len = pTag.length() - 1; // the '>'
    int i = 1;
    if (pTag.charAt(i) == '/') {
      tag.setClose(true);
      i++;
    }
    int start = i;
    // The name ends at white space, a '/' or the '>', so "<br/>" gives the name "br".
    while (i < len && !Character.isWhitespace(pTag.charAt(i)) && pTag.charAt(i) != '/')
      i++;
    tag.setTagName(pTag.subSequence(start, i).toString());
    tag.setTagPos(pTagPos);
    // The end position is the '>' itself: a 10-character tag starting at 100 ends at 109.
    tag.setTagEndPos(pTagPos + len);
    while (true) {
      // A '/' between attributes, as in a self-closing tag, is skipped like white space.
      while (i < len && (Character.isWhitespace(pTag.charAt(i)) || pTag.charAt(i) == '/'))
        i++;
      if (i >= len)
        break;
      ParsedAttribute attr = new ParsedAttribute();
      start = i;
      while (i < len && !Character.isWhitespace(pTag.charAt(i)) && pTag.charAt(i) != '=')
        i++;
      attr.setAttributeName(pTag.subSequence(start, i).toString());
      attr.setAttributeNamePos(pTagPos + start);
      // Looks past white space for an '='. If there is none, the attribute has no value and i
      // stays at the end of the name, as with "checked".
      int j = i;
      while (j < len && Character.isWhitespace(pTag.charAt(j)))
        j++;
      if (j < len && pTag.charAt(j) == '=') {
        i = j + 1;
        while (i < len && Character.isWhitespace(pTag.charAt(i)))
          i++;
        // 0 when the '=' is the last thing before the '>', which gives an empty unquoted value.
        char q = i < len ? pTag.charAt(i) : 0;
        if (q == '"' || q == '\'') {
          attr.setQuoteChar(q);
          start = ++i;
          while (i < len && pTag.charAt(i) != q)
            i++;
          // The value is the text between the quotes; the i++ below steps past the closing quote.
          attr.setAttributeValue(pTag.subSequence(start, i).toString());
          i++;
        }
        else {
          start = i;
          // An unquoted value runs up to white space or the '>', so in <a href=x/> the value is
          // "x/".
          while (i < len && !Character.isWhitespace(pTag.charAt(i)))
            i++;
          attr.setAttributeValue(pTag.subSequence(start, i).toString());
        }
        // The page offset of the value's first character, which lies inside the quotes when the
        // value is quoted.
        attr.setAttributeValuePos(pTagPos + start);
      }
      tag.addAttribute(attr);
    }
    return tag;
  }

  /**
   * Writes a tag out, with the links of its link attributes encoded and
   * their places recorded.
   */
  void writeTag(StringBuilder pTag, ParsedTag pParsed) throws IOException {
    int next = 0;
    if (pParsed != null) {
      for (int a = 0; a < pParsed.getAttributeCount(); a++) {
        ParsedAttribute attr = pParsed.getAttribute(a);
        String url = attr.getAttributeValue();
        if (url == null || !isLinkAttribute(pParsed.getTagName(), attr.getAttributeName()) ||
            !isEncodable(url))
          continue;
        // The value's offset within the buffered tag text. Attributes come in source order, so
        // next only moves forward.
        int start = attr.getAttributeValuePos() - pParsed.getTagPos();
        for (; next < start; next++)
          writeTagChar(pTag.charAt(next));
        if (mOffsetTable != null)
          mOffsetTable.addCouplet(attr.getAttributeValuePos(), url.length());
        // With no request, the value is written unchanged but is still recorded.
        String encoded = (mRequest == null) ? url : mRequest.encodeURL(url);
        for (int k = 0; k < encoded.length(); k++)
          writeTagChar(encoded.charAt(k));
        // Copying resumes after the original value, so the old link is replaced rather than
        // written twice.
        next = start + url.length();
      }
    }
    for (; next < pTag.length(); next++)
      writeTagChar(pTag.charAt(next));
  }

  /** True for the attributes whose value is a link that carries the session */
  static boolean isLinkAttribute(String pTagName, String pAttributeName) {
    // Names are compared without regard to case, so <A HREF=...> counts too.
    String tag = pTagName.toLowerCase();
    String attr = pAttributeName.toLowerCase();
    if (attr.equals("href"))
      return tag.equals("a") || tag.equals("area") || tag.equals("go");
    if (attr.equals("action"))
      return tag.equals("form");
    if (attr.equals("src"))
      return tag.equals("frame") || tag.equals("iframe");
    return false;
  }

  /** False for values that lead nowhere on this server: fragments, scripts, mail */
  static boolean isEncodable(String pUrl) {
    // Values that are empty or only white space, "#top", "JavaScript:void(0)" and "mailto:..." are
    // left unencoded; case and leading white space are ignored.
    String url = pUrl.trim().toLowerCase();
    return url.length() > 0 && !url.startsWith("#") && !url.startsWith("javascript:") &&
      !url.startsWith("mailto:");
  }

  //-------------------------------------
  // Hooks

  /**
   * Called with each tag parsed, before it is written.
   */
  public void handleNewTag(ParsedTag pTag) {
  }

  /**
   * Writes a character of a tag.
   */
  public void writeTagChar(int pChar) throws IOException {
    // Override point: subclasses can redirect or drop the characters of tags.
    writeChar(pChar);
  }

  /**
   * Writes a character of text.
   */
  public void writeTextChar(int pChar) throws IOException {
    writeChar(pChar);
  }

  void writeChar(int pChar) throws IOException {
    // The Writer takes precedence if both are set; with neither set, the character is dropped.
    if (mWriter != null)
      mWriter.write(pChar);
    else if (mOut != null)
      mOut.write(pChar);
  }
}
