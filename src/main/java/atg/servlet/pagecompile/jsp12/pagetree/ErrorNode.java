/*
 * Wraps a lexeme that failed to parse or build as a tree node. The error text is stored in the
 * inherited parse-error field, so isParseError is true whenever that text is non-null. The three
 * constructors take the text from a tree-build exception, a parser error or a caller's message,
 * and getErrorMessage renders it together with the position of any related second element.
 */
package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.Location;
import atg.jspparser.ParsedElement;
import atg.jspparser.ParsedError;

/**
 * This represents a lexeme that produced an error.
 *
 * @see ParsedError
 */
public class ErrorNode extends AbstractNode
{
  //-----------------------------------
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/ErrorNode.java#2 $$Change: 768621 $";

  ParsedElement mAuxParsedElement;

  public String getErrorMessage()
  {
    StringBuffer buf = new StringBuffer();

    Location startLocation = mPrimaryLexeme.getRange().getStart();
    Location endLocation = mPrimaryLexeme.getRange().getEnd();
    buf.append(mParseErrorString);

    // Only the exception constructor can set an auxiliary element. For one at page.jsp running
    // from 3:5 to 3:9, the suffix ends in page.jsp:3:5:3:9.
    if (mAuxParsedElement != null)
    {
      startLocation = mAuxParsedElement.getRange().getStart();
      endLocation = mAuxParsedElement.getRange().getEnd();

      buf.append("with token at " + mAuxParsedElement.getParentFile().getURI()
                 + ":" + startLocation.getLine() + ":" + startLocation.getColumn()
                 + ":" + endLocation.getLine() + ":" + endLocation.getColumn());
    }

    return (buf.toString());
  }

  //-----------------------------------
  /**
   * Constructor.
   */
  public ErrorNode (JspTreeBuildException exc)
  {
    super(exc.getParsedElement());

    // The exception's message becomes the error text, and its auxiliary element, such as an
    // unmatched start tag, is kept for getErrorMessage.
    mParseErrorString = exc.getMessage();
    mAuxParsedElement = exc.getAuxParsedElement();
  }

  //-----------------------------------
  /**
   * Constructor.
   */
  public ErrorNode(ParsedError pParsedError)
  {
    super(pParsedError);

    mParseErrorString = pParsedError.getErrorMessage();
    mAuxParsedElement = null;
  }

  //-----------------------------------
  /**
   * Constructor.
   */
  public ErrorNode(ParsedElement pParsedElement, String pMessage)
  {
    super(pParsedElement);

    mParseErrorString = pMessage;
    mAuxParsedElement = null;
  }

} // end of ErrorNode class definition.
