/*
 * Peeks at up to 200 leading bytes of a stream and extracts the encoding attribute of an XML
 * declaration found there. The stream position is restored when mark is supported.
 */
package atg.xml.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the XML declaration at the start of a document. The declaration is ASCII in every
 * encoding it may name except the UTF-16 ones, whose byte order mark is recognised.
 */
public class XMLDeclarationParser
{
  static final int MAX_DECLARATION = 200;
  static final Pattern ATTRIBUTE = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']*)[\"']");

  /**
   * The declaration of the document pIn starts with (an empty declaration if it has none). If the
   * stream supports mark, it is reset to where it was.
   */
  public XMLDeclaration parseXMLDeclaration(InputStream pIn) throws IOException
  {
    if (pIn.markSupported())
      pIn.mark(MAX_DECLARATION);
    byte[] head = pIn.readNBytes(MAX_DECLARATION);
    if (pIn.markSupported())
      pIn.reset();
    // A UTF-16 byte order mark in either byte order is reported as UTF-16 at once, since the
    // declaration after it would not decode as single bytes.
    if (head.length >= 2 && ((head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) || (head[0] == (byte) 0xFF && head[1] == (byte) 0xFE)))
      return new XMLDeclaration("UTF-16");
    String text = new String(head, StandardCharsets.ISO_8859_1);
    // A UTF-8 byte order mark, read as ISO-8859-1, is these three chars; they are skipped so the
    // declaration check starts after them.
    if (text.startsWith("\u00ef\u00bb\u00bf"))
      text = text.substring(3);
    if (!text.startsWith("<?xml"))
      return new XMLDeclaration(null);
    int end = text.indexOf("?>");
    // Limits the search to the declaration, so an encoding attribute later in the document is not
    // taken; with no ?> in the first 200 bytes the whole head is searched.
    Matcher m = ATTRIBUTE.matcher(end < 0 ? text : text.substring(0, end));
    return new XMLDeclaration(m.find() ? m.group(1) : null);
  }
}
