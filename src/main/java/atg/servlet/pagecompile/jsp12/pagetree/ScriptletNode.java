/*
 * Tree leaf for a scriptlet lexeme. The same object serves as the base class's primary lexeme,
 * used for location and file URI, and as the typed value returned by getParsedScriptlet.
 */
package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedScriptlet;

public class ScriptletNode extends AbstractNode
{

  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/ScriptletNode.java#2 $$Change: 768621 $";

  /** The parsed scriptlet */
  private ParsedScriptlet mParsedScriptlet;

  public ParsedScriptlet getParsedScriptlet() { return mParsedScriptlet; }

  /**
   * ctor
   */
  public ScriptletNode(ParsedScriptlet pParsedScriptlet)
  {
    super(pParsedScriptlet);
    mParsedScriptlet = pParsedScriptlet;
  }

}

// end of ScriptletNode class definition.
