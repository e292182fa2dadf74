package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedFile;

import java.util.ArrayList;

/**
 * An object of this class represents the root node of the parse tree.
 * The parse tree is built such that host language text (plain HTML, etc)
 * is represented by TemplateTextNode objects that are contained by
 * this RootNode.
 *
 * @see TaglibDirectiveNode
 * @see TemplateTextNode
 */

public class RootNode extends EnclosingNode
{

  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/RootNode.java#2 $$Change: 768621 $";

  ParsedFile mPrimaryParsedFile;
  /**
   * URIs of included files without duplicates. A URI's position is the sub-file index handed to
   * TemplateTextNode.
   */
  ArrayList mIncludedFileURIs;

  public ParsedFile getPrimaryParsedFile() { return mPrimaryParsedFile; }

  /**
   * Constructor
   */
  public RootNode(ParsedFile pPrimaryParsedFile)
  {
    // With a null primary lexeme, getLocationString returns null and getFileUri throws
    // NullPointerException.
    super(null); // The root node is not associated with a lexeme... unlike all of the other objects...

    mPrimaryParsedFile = pPrimaryParsedFile;
    mIncludedFileURIs = new ArrayList();
  }

  /**
   * get the number of included files
   */
  public int getNumIncludedFiles() {
    return mIncludedFileURIs.size();
  }

  /**
   * get the URI of the included file at the given index.
   */
  public String getIncludedFileURI(int i) { return (String)mIncludedFileURIs.get(i); }

  /**
   * add a new sub-included file to the tree, returning its index.
   */
  public int addIncludedFile(ParsedFile pIncludedFile)
  {
    String uri = pIncludedFile.getURI();

    // A repeated URI keeps its first index. For example, including a, b, a yields indices 0, 1, 0
    // and a list of size 2.
    if (mIncludedFileURIs.contains(uri))
    {
      return (mIncludedFileURIs.indexOf(uri));
    }

    mIncludedFileURIs.add(uri);
    return ( mIncludedFileURIs.size() - 1 );
  }

}

// end of RootNode class definition.
