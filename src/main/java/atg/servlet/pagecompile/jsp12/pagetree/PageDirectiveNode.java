package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedAttribute;
import atg.jspparser.ParsedDirective;

/**
 * A class to represent a tree node for a <%@ page ... %> directive.
 *
 * @see ParsedDirective
 */
public class PageDirectiveNode extends AbstractNode
{
  //-----------------------------------
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/PageDirectiveNode.java#2 $$Change: 768621 $";

  /**
   * Attributes are not copied. They are read through to the parsed directive by index.
   */
  ParsedDirective mParsedDirective;
  public ParsedDirective getParsedDirective() { return (mParsedDirective);}

  //-----------------------------------
  /**
   * Constructor.
   */
  public PageDirectiveNode(ParsedDirective pParsedDirective)
  {
    super(pParsedDirective);
    mParsedDirective = pParsedDirective;
  }

  //-----------------------------------
  /**
   * get an attribute by index, and the number of attributes
   */
  public ParsedAttribute getAttribute(int pAttributeNumber) { return (mParsedDirective.getAttribute(pAttributeNumber)); }
  /**
   * Valid indices run from 0 to getAttributeCount() - 1. Both methods delegate to the parsed
   * directive on each call.
   */
  public int getAttributeCount () { return (mParsedDirective.getAttributeCount()); }

} // end of PageDirectiveNode class definition.
