package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedDirective;

/**
 * An object of this class represents a <%@ taglib ... %> directive
 * in the tree.
 *
 * <p>A TaglibDirectiveNode maps its prefix string to the uri of a
 * tag library.
 *
 * <p>Actions within the page map to the prefix of a taglib directive
 * object.
 *
 * @see RootNode
 * @see ActionNode
 *
 */

public class TaglibDirectiveNode extends AbstractNode
{
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/TaglibDirectiveNode.java#2 $$Change: 768621 $";

  //------------------------------------
  /////////////////////////////////////////////////////////////////
  // Basic info for the taglib: prefix and tag library URI.
  /////////////////////////////////////////////////////////////////

  protected ParsedDirective mParsedDirective;
  public ParsedDirective getParsedDirective() { return mParsedDirective;}

  /**
   * The prefix mapped by this taglib directive.
   */
  protected String mPrefix;
  /**
   * Prefix and URI are not set by the constructor and stay null until their setters are called.
   * The builder itself never calls them.
   */
  public String getPrefix() { return mPrefix; }
  public void setPrefix(String pPrefix) { mPrefix = pPrefix; }

  /**
   * The non-resolved URI of this tag library.
   */
  protected String mURI;
  /**
   * Holds the URI as written in the directive, without any resolution.
   */
  public String getURI() { return mURI; }
  public void setURI(String pURI) { mURI = pURI; }

  /**
   * constructor.
   */
  public TaglibDirectiveNode(ParsedDirective pParsedDirective)
  {
    // The directive is both the primary lexeme and the typed field, so location and file URI come
    // from it.
    super(pParsedDirective);
    mParsedDirective = pParsedDirective;
  }

} // end of TaglibDirectiveNode class definition.
