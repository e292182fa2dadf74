/*
 * Holds an XML element tree in memory for comparison and rewriting. parse drives a SAX
 * TreeHandler, which builds ParsedTag nodes on a stack of open elements and collects each
 * element's direct text on a parallel stack; toXML and write serialize a tree back to indented
 * UTF-8 XML. equals compares whole subtrees, which the combiner reverser uses to detect unchanged
 * tags, and copy gives detached trees that may be edited freely.
 */
package atg.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * An XML element read into memory: its name, its attributes in document
 * order, its child elements and its text (the non-blank character data
 * directly inside it, trimmed). Comments and processing instructions are
 * not kept. A root tag also keeps the document type declaration, if any.
 */
public class ParsedTag {

  String mName;
  /**
   * A LinkedHashMap keeps attributes in document order for writing, while map equality still
   * ignores order.
   */
  Map<String, String> mAttributes = new LinkedHashMap<String, String>();
  List<ParsedTag> mChildren = new ArrayList<ParsedTag>();
  String mText;
  String mDocTypePublicId;
  String mDocTypeSystemId;

  public ParsedTag(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** The attributes, name to value, in document order. */
  public Map<String, String> getAttributes() {
    return mAttributes;
  }

  public String getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  /** Sets an attribute; a null value removes it. */
  public void setAttribute(String pName, String pValue) {
    if (pValue == null)
      mAttributes.remove(pName);
    else
      mAttributes.put(pName, pValue);
  }

  public List<ParsedTag> getChildren() {
    return mChildren;
  }

  public void addChild(ParsedTag pChild) {
    mChildren.add(pChild);
  }

  /** The trimmed text of this tag, or null if it has none. */
  public String getText() {
    return mText;
  }

  public void setText(String pText) {
    // Blank text becomes null and other text is trimmed, e.g. "  hi \n" is stored as "hi".
    mText = (pText == null || pText.trim().length() == 0) ? null : pText.trim();
  }

  public void setDocType(String pPublicId, String pSystemId) {
    mDocTypePublicId = pPublicId;
    mDocTypeSystemId = pSystemId;
  }

  /** A deep copy of this tag, without the document type. */
  public ParsedTag copy() {
    // The attribute map and child list are new, so the copy can be edited without changing this
    // tree.
    ParsedTag copy = new ParsedTag(mName);
    copy.mAttributes.putAll(mAttributes);
    copy.mText = mText;
    for (ParsedTag child : mChildren)
      copy.mChildren.add(child.copy());
    return copy;
  }

  /** Deep equality of name, attributes (in any order), text and children (in order). */
  public boolean equals(Object o) {
    if (!(o instanceof ParsedTag))
      return false;
    ParsedTag t = (ParsedTag)o;
    return mName.equals(t.mName) && mAttributes.equals(t.mAttributes)
      && (mText == null ? t.mText == null : mText.equals(t.mText))
      && mChildren.equals(t.mChildren);
  }

  public int hashCode() {
    // Only name and attributes are hashed; equal tags always share them, so hashing stays
    // consistent with equals.
    return mName.hashCode() * 31 + mAttributes.hashCode();
  }

  //-------------------------------------
  // Reading

  /**
   * Parses an XML document and returns its root tag. External DTDs are not
   * loaded.
   */
  public static ParsedTag parse(byte[] pXML) throws IOException, SAXException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(false);
    factory.setValidating(false);
    TreeHandler handler = new TreeHandler();
    try {
      // This feature stops a non-validating parser from reading an external DTD; a parser that
      // doesn't recognize it throws SAXNotRecognizedException, a SAXException, out of parse.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      // Registering the handler as lexical handler is what makes startDTD receive the document
      // type.
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
      parser.parse(new ByteArrayInputStream(pXML), handler);
    }
    catch (ParserConfigurationException exc) {
      throw new SAXException(exc);
    }
    return handler.mRoot;
  }

  static class TreeHandler extends DefaultHandler2 {
    ParsedTag mRoot;
    /**
     * mStack holds the open elements, innermost last, and mTexts holds their text buffers at the
     * same positions.
     */
    List<ParsedTag> mStack = new ArrayList<ParsedTag>();
    List<StringBuilder> mTexts = new ArrayList<StringBuilder>();
    String mPublicId;
    String mSystemId;

    /**
     * Called before the root's startElement, so the ids are ready to be attached to the root.
     */
    public void startDTD(String pName, String pPublicId, String pSystemId) {
      mPublicId = pPublicId;
      mSystemId = pSystemId;
    }

    /**
     * Any external entity or DTD the parser asks for is read as empty input.
     */
    public InputSource resolveEntity(String pName, String pPublicId, String pBaseURI, String pSystemId) {
      // external entities are not fetched
      return new InputSource(new StringReader(""));
    }

    public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) {
      ParsedTag tag = new ParsedTag(pQName);
      for (int i = 0; i < pAttributes.getLength(); i++)
        tag.mAttributes.put(pAttributes.getQName(i), pAttributes.getValue(i));
      if (mStack.isEmpty()) {
        mRoot = tag;
        tag.setDocType(mPublicId, mSystemId);
      }
      else {
        mStack.get(mStack.size() - 1).addChild(tag);
      }
      mStack.add(tag);
      mTexts.add(new StringBuilder());
    }

    public void characters(char[] pChars, int pStart, int pLength) {
      // Character data outside any element has no buffer and is dropped; inside, it goes to the
      // innermost open element only.
      if (!mTexts.isEmpty())
        mTexts.get(mTexts.size() - 1).append(pChars, pStart, pLength);
    }

    public void endElement(String pUri, String pLocalName, String pQName) {
      ParsedTag tag = mStack.remove(mStack.size() - 1);
      // Text before, between and after children is joined, then trimmed: <a> x<b>y</b>z </a> gives
      // a the text "xz" and b the text "y".
      tag.setText(mTexts.remove(mTexts.size() - 1).toString());
    }
  }

  //-------------------------------------
  // Writing

  /**
   * Returns this tag as a UTF-8 XML document, with the document type if
   * one is set.
   */
  public byte[] toXML() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Writer out = new OutputStreamWriter(bytes, StandardCharsets.UTF_8);
    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // The declaration is written only when a system id is known; a public id alone is not written.
    if (mDocTypeSystemId != null) {
      out.write("<!DOCTYPE " + mName);
      if (mDocTypePublicId != null)
        out.write(" PUBLIC \"" + mDocTypePublicId + "\" \"" + mDocTypeSystemId + "\">\n");
      else
        out.write(" SYSTEM \"" + mDocTypeSystemId + "\">\n");
    }
    write(out, 0);
    out.flush();
    return bytes.toByteArray();
  }

  /** Writes this tag indented by two spaces per level, ending with a newline. */
  public void write(Writer pOut, int pLevel) throws IOException {
    indent(pOut, pLevel);
    pOut.write('<');
    pOut.write(mName);
    for (Map.Entry<String, String> attribute : mAttributes.entrySet()) {
      pOut.write(' ');
      pOut.write(attribute.getKey());
      pOut.write("=\"");
      pOut.write(escape(attribute.getValue(), true));
      pOut.write('"');
    }
    if (mText == null && mChildren.isEmpty()) {
      pOut.write("/>\n");
      return;
    }
    pOut.write('>');
    // Text follows the start tag directly and children start on new lines, so mixed content is
    // written as text first, then the children.
    if (mText != null)
      pOut.write(escape(mText, false));
    if (!mChildren.isEmpty()) {
      pOut.write('\n');
      for (ParsedTag child : mChildren)
        child.write(pOut, pLevel + 1);
      // The closing tag is indented only after children; a text-only tag closes on the same line,
      // e.g. <a>hi</a>.
      indent(pOut, pLevel);
    }
    pOut.write("</" + mName + ">\n");
  }

  static void indent(Writer pOut, int pLevel) throws IOException {
    for (int i = 0; i < pLevel; i++)
      pOut.write("  ");
  }

  static String escape(String pText, boolean pAttribute) {
    StringBuilder sb = new StringBuilder(pText.length());
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        // In attributes, a quote would end the value and a parser would normalize newlines and
        // tabs to spaces, so they become references; in text they are kept as they are.
        case '"': sb.append(pAttribute ? "&quot;" : "\""); break;
        case '\n': sb.append(pAttribute ? "&#10;" : "\n"); break;
        case '\t': sb.append(pAttribute ? "&#9;" : "\t"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public String toString() {
    java.io.StringWriter out = new java.io.StringWriter();
    try {
      write(out, 0);
    }
    catch (IOException exc) {
      // not thrown by a StringWriter
    }
    return out.toString();
  }
}
