/*
 * Holds the encoding named by a document's XML declaration, as XMLDeclarationParser produces it;
 * null means none was declared.
 */
package atg.xml.service;

/**
 * The XML declaration of a document (&lt;?xml version="1.0" encoding="..."?&gt;).
 */
public class XMLDeclaration
{
  String mXMLEncoding;

  public XMLDeclaration(String pXMLEncoding)
  {
    mXMLEncoding = pXMLEncoding;
  }

  /** The encoding declared, or null */
  public String getXMLEncoding() { return mXMLEncoding; }
}
