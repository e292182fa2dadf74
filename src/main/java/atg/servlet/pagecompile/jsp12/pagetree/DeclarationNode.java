package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedDeclaration;

/**
 * This represents a <%! ... %> declaration.
 *
 * @see ParsedDeclaration
 */

public class DeclarationNode extends AbstractNode
{

  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/DeclarationNode.java#2 $$Change: 768621 $";

  /** The parsed declaration */
  private ParsedDeclaration mParsedDeclaration;
  public ParsedDeclaration getParsedDeclaration() { return mParsedDeclaration; }

  /**
   * ctor
   */
  public DeclarationNode(ParsedDeclaration pParsedDeclaration)
  {
    // The declaration is both the primary lexeme and the typed field, so location and file URI
    // come from it.
    super(pParsedDeclaration);
    mParsedDeclaration = pParsedDeclaration;
  }

}

// end of DeclarationNode class definition.
