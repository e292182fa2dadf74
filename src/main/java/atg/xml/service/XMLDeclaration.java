package atg.xml.service;

/**
 * The XML declaration of a document (&lt;?xml version="1.0" encoding="..."?&gt;).
 */
public class XMLDeclaration
{
  String mXMLVersion;
  String mXMLEncoding;

  public XMLDeclaration(String pXMLVersion, String pXMLEncoding)
  {
    mXMLVersion = pXMLVersion;
    mXMLEncoding = pXMLEncoding;
  }

  /** The version, or null if the document has no declaration */
  public String getXMLVersion() { return mXMLVersion; }

  /** The encoding declared, or null */
  public String getXMLEncoding() { return mXMLEncoding; }
}
