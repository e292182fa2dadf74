package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedElement;

/**
 * This is the base class for all node objects appear  within a JSP page
 * parse tree.
 *
 * <p>Basic Class Relationships:
 *
 * <p>The RootNode points to the parsed file.
 *
 * <p>The TaglibDirective maps a prefix string to
 *  a tag library URI.
 *
 * <p>The ActionNode (which could be either a standard tag
 * or a custom tag) maps to a TaglibDirective through
 * the prefix string.
 *
 * @see ParsedAction
 *
 * @see TaglibDirectiveNode
 *
 */

public abstract class AbstractNode
{
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/AbstractNode.java#2 $$Change: 768621 $";
  protected static final boolean mkDebug = true;

  protected ParsedElement mPrimaryLexeme;
  public ParsedElement getPrimaryLexeme() { return mPrimaryLexeme; }

  /**
   * Unlike getLocationString, this has no null guard. A RootNode is built with a null primary
   * lexeme, so calling this on the root throws NullPointerException.
   */
  public String getFileUri() { return ( mPrimaryLexeme.getParentFile().getURI() ); }

  protected String mParseErrorString;
  /**
   * A node counts as a parse error exactly when a message has been set. Setting the message to
   * null clears the error state.
   */
  public boolean isParseError() { return ( mParseErrorString != null ); }
  public String getParseErrorMessage() { return ( mParseErrorString ); }
  public void setParseErrorMessage(String pVal) { mParseErrorString = pVal; }

  protected boolean mbIsPreviouslyReportedError;
  public boolean isPreviouslyReportedError() { return mbIsPreviouslyReportedError; }
  public void setPreviouslyReportedError(boolean pVal) { mbIsPreviouslyReportedError = pVal; }

  //-----------------------------------
  /**
   * return a string that indicates the filename and
   * the location of the primary lexeme in the file.
   * Intended for error messages.
   */
  public String getLocationString()
  {
    // The RootNode has no primary lexeme, so it reports no location and returns null.
    if (mPrimaryLexeme == null)
      return (null);

    return ( mPrimaryLexeme.getLocationString() );
  }

  //-----------------------------------
  /**
   * Protected constructor.
   */
  protected AbstractNode(ParsedElement pPrimaryLexeme)
  {
    mPrimaryLexeme = pPrimaryLexeme;
  }

}

// end of AbstractNode class definition.
