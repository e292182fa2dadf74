package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedElement;

import java.util.ArrayList;

/**
 * This class is the base class for AbstractNode objects that can
 * contain child nodes.
 *
 * @see RootNode
 * @see ActionNode
 *
 */

abstract public class EnclosingNode extends AbstractNode
{

  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/EnclosingNode.java#2 $$Change: 768621 $";

  /**
   * Children are kept in the order the builder appends them. That is source order, with included
   * files' elements spliced in where the include appeared. The raw list is cast back to
   * AbstractNode on read.
   */
  private ArrayList mChildNodes;
  private boolean mIsComplete = false;

  /**
   * Constructor
   */
  public EnclosingNode(ParsedElement pParsedElement)
  {
    super (pParsedElement);

    mChildNodes = new ArrayList();
  }

  /**
   * get the number of child nodes.
   */
  public int getNumChildNodes() { return mChildNodes.size(); }

  /**
   * get the node specified by an index.
   */
  public AbstractNode getChildNode(int i) { return (AbstractNode)mChildNodes.get(i); }

  /**
   * Append a child node.
   */
  public void addChild(AbstractNode pNode)
  {
    // No null or duplicate check is made. Callers are responsible for adding each node once.
    mChildNodes.add(pNode);
  }

  /**
   * Defaults to false until set.
   */
  private boolean mContainsTryCatchFinallyScriplet;

  /** Accessor. */
  public void setContainsTryCatchFinallyScriplet(boolean pContainsTryCatchFinallyScriplet)
  {
    mContainsTryCatchFinallyScriplet = pContainsTryCatchFinallyScriplet;
  }
  /** get. */
  public boolean getContainsTryCatchFinallyScriplet()
  {
    return mContainsTryCatchFinallyScriplet;
  }

}

// end of EnclosingNode class definition.
