/*
 * Stores the two neighbour links in fields; the setters only assign, so keeping both sides of a
 * link consistent is up to the caller.
 */
package atg.core.util;

/**
 * A plain LLElement holding only its links; subclasses add the payload.
 */
public class LLElementImpl implements LLElement {

  LLElement mNext;
  LLElement mPrevious;

  public LLElementImpl() {
  }

  public LLElement nextElement() {
    return mNext;
  }

  public LLElement previousElement() {
    return mPrevious;
  }

  public void setNextElement(LLElement pNext) {
    mNext = pNext;
  }

  public void setPreviousElement(LLElement pPrevious) {
    mPrevious = pPrevious;
  }
}
