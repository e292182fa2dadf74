package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedElement;

/**
 * This class used by JspTreeBuild and ActionNode
 * to indicate a syntax error.
 *
 */

public class JspTreeBuildException extends Exception
{
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/JspTreeBuildException.java#2 $$Change: 768621 $";

  /**
   * The blamed element. ErrorNode uses it as its primary lexeme.
   */
  ParsedElement mParsedElement;
  /** accessor. */
  public ParsedElement getParsedElement() { return mParsedElement; }

  ParsedElement mAuxParsedElement;
  /** accessor. */
  public ParsedElement getAuxParsedElement() { return mAuxParsedElement; }

  //------------------------------------
  /**
   * constructor: specifies the parsedElement to blame for the exception,
   * and an auxiliary parsedElement related to it.
   */
  JspTreeBuildException(String pMessage, ParsedElement pParsedElement, ParsedElement pAuxParsedElement)
  {
    // The constructor is package-private, so only tree building raises this. JspTreeBuilder
    // catches it and turns it into an ErrorNode instead of aborting.
    super(pMessage);
    mParsedElement = pParsedElement;
    mAuxParsedElement = pAuxParsedElement;
  }

} // end of JspTreeBuildException class definition.
