/*
 * Tree leaf for an expression lexeme. The same object serves as the base class's primary lexeme,
 * used for location and file URI, and as the typed value returned by getParsedExpression.
 */
package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedExpression;

public class ExpressionNode extends AbstractNode
{

  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/ExpressionNode.java#2 $$Change: 768621 $";

  /** The parsed expression */
  private ParsedExpression mParsedExpression;
  public ParsedExpression getParsedExpression() { return mParsedExpression; }

  /**
   * ctor
   */
  public ExpressionNode(ParsedExpression pParsedExpression)
  {
    super(pParsedExpression);
    mParsedExpression = pParsedExpression;
  }

}

// end of ExpressionNode class definition.
