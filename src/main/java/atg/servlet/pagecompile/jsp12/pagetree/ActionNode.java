package atg.servlet.pagecompile.jsp12.pagetree;

import atg.jspparser.ParsedAction;
import atg.jspparser.ParsedAttribute;
import atg.jspparser.ParsedElement;
import atg.jspparser.ParsedEndAction;
import atg.servlet.pagecompile.taglib.TagManager;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

//-----------------------------------------------------------------------------
/**
 * This class represents an Action in the parse tree.
 *
 * @see ParsedAction
 * @see ParsedEndAction
 *
 */

public class ActionNode extends EnclosingNode
{
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/ActionNode.java#2 $$Change: 768621 $";

  //-------------------------------------
  // scope values for the scriptVariables array and the scriptVariable attribute.
  public final static int SCOPE_PAGE = 1;
  public final static int SCOPE_REQUEST = 2;
  public final static int SCOPE_SESSION = 3;
  public final static int SCOPE_APPLICATION = 4;

  public static final boolean mkDebug = true;

  private ParsedAction mStartAction;
  /**
   * Accessor for the Start Action token.
   */
  public ParsedAction getStartAction() { return mStartAction; }
  /**
   * Typed as ParsedElement rather than ParsedEndAction because an empty tag stores its own start
   * action here. Null means the action is still open.
   */
  private ParsedElement mEndAction;

  //-------------------------------------

  private int mTagId = -1;
  /** Get the unique Tag ID assigned to this object by the tag analyzer-initializer. */
  public int getTagId() { return mTagId; }
  /** Set the unique Tag ID assigned to this object by the tag analyzer-initializer. */
  public void setTagId(int pId) {  mTagId = pId; }

  /**
   * Both tag IDs stay at -1 until the tag analyzer assigns them.
   */
  private int mBodyTagId = -1;
  /** Get the unique Tag ID assigned to this node's body (if it is a body tag). */
  public int getBodyTagId() { return mBodyTagId; }
  /** Set the unique Tag ID assigned to this node's body (if it is a body tag). */
  public void setBodyTagId(int pId) {  mBodyTagId = pId; }

  /**
   * get the full tag name (prefix:tagname) for this instance.
   */
  public String getQName() { return mStartAction.getPrefix() + ":" + mStartAction.getName(); }

  private boolean mIsBodyTag = false;
  public boolean isBodyTag() { return mIsBodyTag; }
  public void setIsBodyTag(boolean pIsBodyTag) { mIsBodyTag = pIsBodyTag; }

  private boolean mIsIterationTag = false;
  public boolean isIterationTag() { return mIsIterationTag; }
  public void setIsIterationTag(boolean pIsIterationTag) { mIsIterationTag = pIsIterationTag; }

  private boolean mIsTryCatchFinally = false;
  public boolean isTryCatchFinally() { return mIsTryCatchFinally; }
  public void setIsTryCatchFinally(boolean pIsTryCatchFinally) { mIsTryCatchFinally = pIsTryCatchFinally; }

  private TagManager mTagManager;
  public void setTagManager(TagManager pMan) { mTagManager = pMan; }
  public TagManager getTagManager() { return mTagManager; }

  private TagExtraInfo mTagExtraInfo;
  public void setTagExtraInfo(TagExtraInfo pXInfo) { mTagExtraInfo = pXInfo; }
  public TagExtraInfo getTagExtraInfo() { return mTagExtraInfo; }

  private TagData mTagData;
  public void setTagData(TagData pXInfo) { mTagData = pXInfo; }
  public TagData getTagData() { return mTagData; }

  private VariableInfo [] mVariableInfoArray;
  public void setVariableInfo(VariableInfo [] pInfo) { mVariableInfoArray = pInfo; }
  public VariableInfo [] getVariableInfo() { return mVariableInfoArray; }

  /**
   * Defaults to page scope. The SCOPE_* constants run from 1 (page) to 4 (application).
   */
  private int mScope = SCOPE_PAGE;
  public int getScope() { return mScope; }
  public void setScope(int pScope) {
    if (pScope < SCOPE_PAGE && pScope > SCOPE_APPLICATION)
      throw new RuntimeException("assertion failed: invalid value for property scope." );
    mScope = pScope;
  }
  // for debugging
  /** for debugging. */
  String mAttSetKeyString;
  public void setAttSetKeyString(String pAttSetKeyString) { mAttSetKeyString = pAttSetKeyString; }
  public String getAttSetKeyString() { return mAttSetKeyString; }


  //-------------------------------------
  /**
   * returns true if the End Action has been set.
   */
  public boolean isComplete() { return ( mEndAction != null ); }

  //-------------------------------------
  /**
   * called from the parser/tree builder to indicate the End Action
   * token for this Action has been seen.  This method will throw a
   * JspTreeBuildException if the End Action does not match the
   * start action token.
   */
  void setEndAction(ParsedEndAction pEndAction)
    throws JspTreeBuildException
  {
    // An action may be closed only once. An empty tag is complete from construction, so any end
    // action offered to it fails here. That failure is a RuntimeException, not a
    // JspTreeBuildException, so it is not turned into an ErrorNode.
    if (mEndAction != null)
    {
      // coding error: Seting the end action of a completed node...
      RuntimeException exc = new RuntimeException("Attempt to setEndAction on ActionNode that is already complete.");
      throw exc;
    }

    // Prefix and name must both match exactly, using case-sensitive String.equals. For example,
    // start "dsp:foo" with end "dsp:Foo" throws an exception naming both tokens. The node then
    // stays incomplete.
    if ( pEndAction.getPrefix().equals(mStartAction.getPrefix())
         && pEndAction.getName().equals (mStartAction.getName())  )
    {
      // looks OK.
      mEndAction = pEndAction;
    }
    else
    {
      // error condition.  Throw exception.
      JspTreeBuildException exc = new JspTreeBuildException("This end action token does not match the corrsponding start action token ",
                                                            pEndAction,
                                                            mStartAction);
      throw exc;
    }
  }

  //-------------------------------
  /**
   * Return the end action ParsedElement, or null if
   * the node has not completed parsing.
   */
  public ParsedElement getEndAction() { return ( mEndAction ); }

  //-------------------------------------
  /**
   * Constructor.
   */
  public ActionNode(ParsedAction pStartAction)
  {
    // The start action is the primary lexeme, so location and file URI always point at the opening
    // tag.
    super(pStartAction);
    mStartAction = pStartAction;

    // assert that the end action has not been set, yet, but we must
    // treat an empty tag specially...
    if ( pStartAction.isEndTag() )
    {
      // we must special case empty tags.  They "end" at the start tag.
      mEndAction = pStartAction;
    }
    else
    {
      // A tag that is not empty stays incomplete until the builder calls setEndAction.
      // JspTreeBuilder pushes only incomplete actions onto its enclosing stack.
      mEndAction = null;
    }
  }

  //-------------------------------------
  //-------------------------------------
  /**
   * Convenience method to lookup an attribute by name.  Note: this looks up
   * the name as it appeared in the JSP page.  Use with caution if a tag library
   * has a TagExtraInfo that generates custom variables and changes the attributes.
   * That is, use this method only on built-in and standard tags, or only those custom
   * tag attributes that get passed by the JSP engine (and the appropriate TagManager)
   * unchanged.
   */
  public ParsedAttribute getParsedAttributeForName(String pName)
  {

    // Linear scan of the start tag's attributes. The first exact, case-sensitive name match wins,
    // so a duplicated attribute resolves to its earliest occurrence. Returns null when nothing
    // matches.
    for ( int i=0; i < mStartAction.getAttributeCount(); i++ )
    {
      if ( pName.equals(mStartAction.getAttribute(i).getName()) )
      {
        // found attribute by name.  Return that attribute
        return ( mStartAction.getAttribute(i) );
      }
    } // end of loop thru attributes.

    // ERROR: no such attribute
    return (null);
  }

} // end of class ActionNode
