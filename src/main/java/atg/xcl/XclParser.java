/*
 * Parses template documents into DOM trees and applies an XSL stylesheet when the document's
 * prolog names one. Both parseDocument forms feed parse, which builds the DOM, asks stylesheetHref
 * for a stylesheet reference and, if there is one, transforms the tree with the stylesheet that
 * findStylesheet opens. The stylesheet is looked for beside the document only when a system id is
 * known. parseResources reuses the URL path to collect resource-keyed text. Every failure surfaces
 * as an XclException.
 */
package atg.xcl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;

/**
 * Reads template documents. A document that names an XSL stylesheet in an
 * xml-stylesheet processing instruction is transformed by it; the stylesheet
 * is found beside the document or, failing that, as a class loader resource.
 */
public class XclParser
{
  /**
   * Parses the template document at the given URL.
   */
  public Document parseDocument(URL pURL, ClassLoader pClassLoader)
    throws XclException
  {
    try {
      // The system id lets a relative stylesheet href resolve against this URL; the finally block
      // closes the stream whether parsing succeeds or fails.
      InputStream in = pURL.openStream();
      try {
        InputSource source = new InputSource(in);
        source.setSystemId(pURL.toExternalForm());
        return parse(source, pClassLoader);
      }
      finally {
        in.close();
      }
    }
    catch (IOException exc) {
      throw new XclException("Unable to read template " + pURL, exc);
    }
  }

  /**
   * Parses a template document from a stream.
   */
  public Document parseDocument(InputStream pIn, ClassLoader pClassLoader)
    throws XclException
  {
    // No system id is set, so findStylesheet skips the lookup beside the document and uses the
    // class loader alone.
    return parse(new InputSource(pIn), pClassLoader);
  }

  /**
   * Puts the localizable strings of the template at the given URL into the
   * properties: the text of every element with a resource attribute, under
   * the attribute's value.
   */
  public void parseResources(URL pURL, Properties pProperties)
    throws XclException
  {
    // A null class loader makes findStylesheet fall back to the loader of Xcl; the "*" pattern
    // matches every element in document order.
    NodeList elements = parseDocument(pURL, null).getElementsByTagName("*");
    for (int i = 0; i < elements.getLength(); i++) {
      Element element = (Element)elements.item(i);
      // DOM returns an empty string, not null, for an absent attribute, hence the length test; a
      // repeated key keeps the text of the last element that has it.
      String key = element.getAttribute("resource");
      if (key.length() > 0)
        pProperties.setProperty(key, element.getTextContent().trim());
    }
  }

  Document parse(InputSource pSource, ClassLoader pClassLoader)
    throws XclException
  {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringComments(true);
      // Coalescing merges CDATA sections into the neighbouring text nodes, so text reads the same
      // however it was written.
      factory.setCoalescing(true);
      Document doc = factory.newDocumentBuilder().parse(pSource);

      String href = stylesheetHref(doc);
      if (href == null)
        return doc;
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer =
        tf.newTransformer(findStylesheet(href, pSource.getSystemId(), pClassLoader));
      DOMResult result = new DOMResult();
      transformer.transform(new DOMSource(doc, pSource.getSystemId()), result);
      Document transformed = (Document)result.getNode();
      if (Xcl.sDebugTransform) {
        System.out.println("Xcl: transformed " +
                           (pSource.getSystemId() == null ? "document" : pSource.getSystemId()) + ":");
        tf.newTransformer().transform(new DOMSource(transformed),
                                      new StreamResult(System.out));
        System.out.println();
      }
      return transformed;
    }
    catch (XclException exc) {
      throw exc;
    }
    catch (Exception exc) {
      throw new XclException("Unable to parse template " +
                             (pSource.getSystemId() == null ? "" : pSource.getSystemId()) +
                             ": " + exc, exc);
    }
  }

  /**
   * Returns the href of the document's xml-stylesheet processing
   * instruction, or null if it has none.
   */
  String stylesheetHref(Document pDocument) {
    // Only the document node's own children are scanned, i.e. the processing instructions outside
    // the root element; the first xml-stylesheet that has an href wins.
    for (Node n = pDocument.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof ProcessingInstruction &&
          "xml-stylesheet".equals(((ProcessingInstruction)n).getTarget())) {
        Matcher m = HREF.matcher(((ProcessingInstruction)n).getData());
        if (m.find())
          return m.group(2);
      }
    }
    return null;
  }

  /**
   * Group 1 captures the opening quote and the backreference requires the same quote to close, so
   * group 2 is the value: for data type="text/xsl" href='s.xsl' it yields s.xsl.
   */
  static final Pattern HREF = Pattern.compile("href\\s*=\\s*(['\"])(.*?)\\1");

  /**
   * Opens the stylesheet: beside the document if it can be read there, else
   * as a resource of the class loader.
   */
  Source findStylesheet(String pHref, String pDocumentId, ClassLoader pClassLoader)
    throws XclException
  {
    if (pDocumentId != null) {
      try {
        // Resolves the href against the document URL, e.g. s.xsl against file:/t/a.xml gives
        // file:/t/s.xsl; a malformed URL or an unopenable stream both raise IOException and fall
        // through to the class path.
        URL url = new URL(new URL(pDocumentId), pHref);
        return new StreamSource(url.openStream(), url.toExternalForm());
      }
      catch (IOException exc) {
        // not beside the document: look on the class path
      }
    }
    ClassLoader loader = (pClassLoader == null) ? Xcl.class.getClassLoader() : pClassLoader;
    // Class loader resource names have no leading slash, so /x/s.xsl is looked up as x/s.xsl.
    URL url = loader.getResource(pHref.startsWith("/") ? pHref.substring(1) : pHref);
    if (url == null)
      throw new XclException("Unable to find stylesheet " + pHref);
    return new StreamSource(url.toExternalForm());
  }
}
