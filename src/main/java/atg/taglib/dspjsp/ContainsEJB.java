/*
 * Holds the tag's page context, parent, values and ejb as plain fields and provides searches over
 * enumerations, iterators and arrays. Each search hands every element to isSameEJB and stops at
 * the first match. Subclasses pick the isContains overload that fits the values given. doEndTag
 * always continues the page, and release clears all four fields so a pooled tag keeps no page or
 * bean.
 */
package atg.taglib.dspjsp;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * Base of the containsEJB tag: tells whether the values (attribute
 * "values": a collection, map, dictionary, enumeration, iterator or array)
 * contain the enterprise bean given as attribute "ejb".  Two EJB objects
 * are the same bean if isIdentical says so; other values are compared with
 * equals.
 *
 * <p>It implements Tag itself rather than extending TagSupport, whose
 * getValues() (the tag's own attribute values) would clash with the
 * "values" attribute.
 */
public abstract class ContainsEJB implements Tag
{
  PageContext mPageContext;
  Tag mParent;
  Object mValues;
  Object mEjb;

  //-------------------------------------
  // attributes
  //-------------------------------------

  /** Sets the values to search. */
  public void setValues(Object pValues) { mValues = pValues; }
  public Object getValues() { return mValues; }

  /** Sets the enterprise bean to look for. */
  public void setEjb(Object pEjb) { mEjb = pEjb; }

  //-------------------------------------
  // Tag
  //-------------------------------------

  public void setPageContext(PageContext pPageContext) { mPageContext = pPageContext; }
  public PageContext getPageContext() { return mPageContext; }

  public void setParent(Tag pParent) { mParent = pParent; }
  public Tag getParent() { return mParent; }

  public int doEndTag() throws JspException
  {
    return EVAL_PAGE;
  }

  public void release()
  {
    mValues = null;
    mEjb = null;
    mParent = null;
    mPageContext = null;
  }

  //-------------------------------------
  // searching
  //-------------------------------------

  /** Returns true if pValues yields the ejb. */
  protected boolean isContains(Enumeration pValues) throws JspException
  {
    while (pValues.hasMoreElements()) {
      if (isSameEJB(pValues.nextElement()))
        return true;
    }
    return false;
  }

  /** Returns true if pValues yields the ejb. */
  protected boolean isContains(Iterator pValues) throws JspException
  {
    while (pValues.hasNext()) {
      if (isSameEJB(pValues.next()))
        return true;
    }
    return false;
  }

  /** Returns true if pValues holds the ejb. */
  protected boolean isContains(Object[] pValues) throws JspException
  {
    for (int i = 0; i < pValues.length; i++) {
      if (isSameEJB(pValues[i]))
        return true;
    }
    return false;
  }

  /** Returns true if pValue is the ejb. */
  boolean isSameEJB(Object pValue) throws JspException
  {
    // Null matches only null: with both ejb and the value null the result is true, with just one
    // of them null it is false, and equals is never called on null.
    if (mEjb == null || pValue == null)
      return mEjb == pValue;
    try {
      // isIdentical is used only when both sides are remote EJB objects or both are local ones; a
      // remote paired with a local object, or any non-EJB value, falls through to equals.
      if (mEjb instanceof EJBObject && pValue instanceof EJBObject)
        return ((EJBObject) mEjb).isIdentical((EJBObject) pValue);
      if (mEjb instanceof EJBLocalObject && pValue instanceof EJBLocalObject)
        return ((EJBLocalObject) mEjb).isIdentical((EJBLocalObject) pValue);
    }
    catch (RemoteException exc) {
      // A remote or EJB failure during a comparison ends the whole search with a JspException that
      // carries both objects and the cause.
      throw new JspException("containsEJB: can't compare " + mEjb + " with " + pValue, exc);
    }
    catch (EJBException exc) {
      throw new JspException("containsEJB: can't compare " + mEjb + " with " + pValue, exc);
    }
    return mEjb.equals(pValue);
  }
}
