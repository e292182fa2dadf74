/*
 * Gives transaction tags a shared start: the subclass performs its operation in
 * createAndInitResult, then doStartTag stores the result under var at the chosen scope and skips
 * the body.
 */
package atg.taglib.dspjsp;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the transaction tags (beginTransaction, commitTransaction): the
 * tag does its operation on the UserTransaction and stores the
 * TransactionResult in the variable named by var (or id) at the given
 * scope (page by default).
 */
public abstract class TransactionTag extends TagSupport
{
  String mVar;
  int mScope = PageContext.PAGE_SCOPE;

  //-------------------------------------
  public void setVar(String pVar) { mVar = pVar; }
  public String getVar() { return mVar; }

  /** id is an alias for var */
  @Override
  public void setId(String pId) { setVar(pId); }
  @Override
  public String getId() { return getVar(); }

  /**
   * An unknown scope name throws IllegalArgumentException here, at the moment the attribute is
   * set.
   */
  public void setScope(String pScope) { mScope = Utils.getScopeFromString(pScope); }

  //-------------------------------------
  /** Does the tag's transaction operation and returns its result. */
  protected abstract TransactionResult createAndInitResult();

  //-------------------------------------
  @Override
  public int doStartTag() throws JspException
  {
    TransactionResult result = createAndInitResult();
    // Without var or id the result is discarded, though the operation has still run.
    if (mVar != null)
      pageContext.setAttribute(mVar, result, mScope);
    return SKIP_BODY;
  }

  @Override
  public void release()
  {
    super.release();
    mVar = null;
    // Reset to page scope so a reused tag does not keep a scope set for an earlier use.
    mScope = PageContext.PAGE_SCOPE;
  }
}
