package atg.servlet.pagecompile.jsp12.pagetree;

import atg.core.io.IndentPrintStream;
import atg.jspparser.ParsedAction;
import atg.jspparser.ParsedComment;
import atg.jspparser.ParsedDeclaration;
import atg.jspparser.ParsedDirective;
import atg.jspparser.ParsedElement;
import atg.jspparser.ParsedEndAction;
import atg.jspparser.ParsedError;
import atg.jspparser.ParsedExpression;
import atg.jspparser.ParsedFile;
import atg.jspparser.ParsedIncludeDirective;
import atg.jspparser.ParsedScriptlet;
import atg.jspparser.ParsedTemplateEscapeChar;
import atg.jspparser.ParsedTemplateText;
import atg.jspparser.XmlParsedTag;

import java.util.Stack;

/**
 * This is the driver class for building a tree of nodes
 * that describes a JSP page.
 *
 */

public class JspTreeBuilder
{
  static public String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagecompile/jsp12/pagetree/JspTreeBuilder.java#2 $$Change: 768621 $";
  static final boolean mkDebug = false;
  IndentPrintStream mDebugStream = null;


  /**
   * Stack of open enclosing nodes. The root sits at the bottom, and the top is the parent for
   * every new node. The stack is shared across included files, so a tag may open in one file and
   * close in another.
   */
  Stack mEnclosingNodeStack = new Stack();
  void pushEnclosingNode(EnclosingNode node) { mEnclosingNodeStack.push(node); }
  EnclosingNode popEnclosingNode() { return (EnclosingNode) mEnclosingNodeStack.pop(); }
  EnclosingNode getTopEnclosingNode() { return (EnclosingNode) mEnclosingNodeStack.peek(); }
  boolean isNodeStackEmpty() { return mEnclosingNodeStack.isEmpty(); }

  // a class to keep track of the current ParsedFile and the current
  // parse position in that parsedFile, as well as its sub-file index.
  class FileState
  {
    int mElementIndex;
    ParsedFile mParsedFile;
    /**
     * -1 for the primary page. Otherwise it is the index into RootNode's included-file URI list.
     */
    int mSubFileIndex;
    //------------------------------------------
    FileState (ParsedFile pParsedFile, int pSubFileIndex) { mParsedFile = pParsedFile; mSubFileIndex = pSubFileIndex; mElementIndex = 0; }

    public ParsedElement getNextParsedElement() {
      // Returns null both when the file is exhausted and when there is no file. The builder treats
      // null as end of file.
      if (mParsedFile == null || mElementIndex >= mParsedFile.getElementCount())
        return (null);
      else
        return mParsedFile.getElement(mElementIndex++);
    }

    int getSubFileIndex() { return mSubFileIndex; }
    boolean isFinished () { return (mElementIndex >= mParsedFile.getElementCount()); }
  }

  /**
   * Include nesting: the top entry is the file being read. Each entry keeps its own element index,
   * so popping a finished include resumes the parent right after the directive.
   */
  Stack mFileStateStack = new Stack();
  void startParsedFile(ParsedFile pFile, int pSubFileIndex) {
    FileState newFileState = new JspTreeBuilder.FileState( pFile, pSubFileIndex);
    mFileStateStack.push( newFileState );
  }
  void finishParsedFile () { mFileStateStack.pop(); }
  FileState getTopFileState() { return (FileState)mFileStateStack.peek(); }
  boolean isFileStackEmpty() { return mFileStateStack.isEmpty (); }


  /**
   *  Static function to build the node tree for a parsed file.
   */
  public static RootNode buildJspTree(ParsedFile pParsedFile)
  {
    // use a JspTreeBuiler object to hold state:
    JspTreeBuilder treebuilder = new JspTreeBuilder();

    return (treebuilder.doBuild(pParsedFile));
  }

  /**
   * non-static function to do the build.
   */
  protected RootNode doBuild(ParsedFile pParsedFile)
  {
    RootNode rootNode = new RootNode(pParsedFile);
    pushEnclosingNode(rootNode);

    // -1 marks elements that come from the primary page rather than an include.
    startParsedFile(pParsedFile, -1);
    ParsedElement lexeme = null;

    // The inner loop drains the top file. The outer loop pops exhausted files until the page
    // itself is done.
    while (! isFileStackEmpty()) {

      while ( (lexeme = getTopFileState().getNextParsedElement()) != null)
      {
        if (lexeme instanceof ParsedIncludeDirective) {
          // when a parsed include directive is encountered, handle the sub-file's elements.
          // when the sub-file is finished,  pop back to the current file.
          ParsedIncludeDirective typedLex = (ParsedIncludeDirective) lexeme;
          // On success, the included file is pushed and read next, so its elements land inline
          // under the current enclosing node. On error, an ErrorNode is added and the same lexeme
          // still falls through to createNodeFromLex.
          if (typedLex.getError() == null) {
            ParsedFile theParsedFile = ((ParsedIncludeDirective)lexeme).getFile();
            // Including the same URI twice yields the same sub-file index.
            int subFileIndex = rootNode.addIncludedFile(theParsedFile);
            startParsedFile(theParsedFile, subFileIndex);
            continue;
          }
          else {
            // error in included file; make a node for it.
            getTopEnclosingNode().addChild( new ErrorNode(lexeme, "Include directive failed: "
                                                          + typedLex.getError().toString()));
          }
        }

        // Three outcomes: null for an ignorable lexeme, the current top node when an end tag
        // closed it, or a new node to attach.
        AbstractNode newNode = createNodeFromLex(lexeme, getTopEnclosingNode(), getTopFileState().getSubFileIndex());
        if (newNode == null)
        {
          // if we didn't get a node, we got an ignorable token.  Continue to the next element.
          continue;
        }
        else if (newNode == getTopEnclosingNode())
        {
          // end custom tag reference.
          popEnclosingNode();
        }
        else
        {
          // Only action nodes can open a nesting level. Every other node is a leaf.
          if (newNode instanceof ActionNode)
          {
            // Since newNode is an enclosing, if appropriate, push it and go on to
            // the next lexeme.
            // also, must add action node as child of enclosing node.
            getTopEnclosingNode().addChild(newNode);

            // Empty tags are already complete and are never pushed.
            if (! ((ActionNode)newNode).isComplete())
            {
              pushEnclosingNode( (ActionNode) newNode); // note: empty tags are already complete and are not pushed.
            }
          }
          else
          {
            // ordinary node.  Just add as child.
            getTopEnclosingNode().addChild(newNode);
          }
        }
      } // end of while tokens != EOF...
      finishParsedFile();
    }

    // assert: at end of file...
    while ( ! mEnclosingNodeStack.isEmpty() )
    {
      // After all input, any action still on the stack never saw its end tag. It keeps its place
      // and children in the tree but gets a parse error message. The root is popped without one.
      if ( (getTopEnclosingNode()) instanceof ActionNode )
      {
        ParsedAction startAction = ((ActionNode)getTopEnclosingNode()).getStartAction();
        getTopEnclosingNode().setParseErrorMessage("Parse error: The jsp custom tag "
                                      + startAction.getQName()
                                      + " at line "
                                      + startAction.getRange().getStart().getLine()
                                      + " is not balanced by a matching end tag.");
      }
      popEnclosingNode();
    }

    return (rootNode);
  }

  /**
   * create a node from a lexeme.
   */
  AbstractNode createNodeFromLex(ParsedElement pLexeme, EnclosingNode pParentNode, int pSubFileIndex)
  {
    AbstractNode returnNode = null;
    // Only JspTreeBuildException is caught. A mismatched end tag becomes an ErrorNode child, the
    // build continues, and the open action stays on the stack. RuntimeExceptions propagate to the
    // caller.
    try {
      if (pLexeme instanceof ParsedAction)
      {
        returnNode = new ActionNode( (ParsedAction) pLexeme );
      }
      else if (pLexeme instanceof ParsedEndAction)
      {
        // An end tag can close only the current top node, not an outer one.
        if (pParentNode instanceof ActionNode)
        {
          ((ActionNode)pParentNode).setEndAction( (ParsedEndAction)pLexeme );
          // we return the parent node, itself, so our caller knows
          // that the parent node is no longer an open
          // "enclosing node" and "pop" this node from the stack.
          returnNode = pParentNode;
        }
        else
        {
          // token mismatch, since the parent of this end token is
          // not an action node.
          JspTreeBuildException exc = new JspTreeBuildException("This token does not match the corresponding token, " +
                                                                "Because the corresponding token is not a start action. " +
                                                                "Corresponding token is at ",
                                                                pLexeme, pParentNode.getPrimaryLexeme());
          throw exc;
        }
      }
      else if (pLexeme instanceof ParsedTemplateText)
      {
        returnNode = new TemplateTextNode((ParsedTemplateText)pLexeme, pSubFileIndex);
      }
      else if (pLexeme instanceof XmlParsedTag)
      {
        returnNode = new XmlFragmentsNode((XmlParsedTag)pLexeme);
      }
      else if (pLexeme instanceof ParsedScriptlet)
      {
        returnNode = new ScriptletNode((ParsedScriptlet)pLexeme);
      }
      else if (pLexeme instanceof ParsedExpression)
      {
        returnNode = new ExpressionNode((ParsedExpression)pLexeme);
      }
      else if (pLexeme instanceof ParsedDeclaration)
      {
        returnNode = new DeclarationNode((ParsedDeclaration)pLexeme);
      }
      else if (pLexeme instanceof ParsedDirective)
      {
        ParsedDirective pd = (ParsedDirective) pLexeme;
        // Directive names are trimmed and compared case-sensitively. An "include" directive yields
        // null and is dropped, and any other name becomes an ErrorNode.
        if ("page".equals(pd.getName().trim()))
        {
          returnNode = new PageDirectiveNode(pd);
        }
        else if ("taglib".equals(pd.getName().trim()))
        {
          returnNode = new TaglibDirectiveNode(pd);
        }
        else if ("include".equals(pd.getName().trim()))
        {
          // already taken care of: replaced by included lexemes.
        }
        else
        {
          returnNode = new ErrorNode(pLexeme, "Unrecognized directive type.");
        }
      }
      else if (pLexeme instanceof ParsedError)
      {
        returnNode = new ErrorNode((ParsedError)pLexeme);
      }
      else if (    ( pLexeme instanceof ParsedComment )
                   || ( pLexeme instanceof ParsedTemplateEscapeChar ) )
      {
        // we should discard these lexemes for our tree.
        returnNode = null;
      }
      else
      {
        // coding error.  unexpected lexeme type...
        RuntimeException exc = new RuntimeException("ASSERTION FAILED: Unexpected lexeme type found "
                                                    + pLexeme.getClass().getName());
        throw exc;
      }
    } catch (JspTreeBuildException exc)
    {
      // The returned ErrorNode is added as an ordinary child of the current enclosing node.
      returnNode = new ErrorNode(exc);
    }
    return (returnNode);
  }

} // end of JspTreeBuilder class definition.
