/*
 * Collection change that removes one element through Collection.remove; the merge mode is ignored,
 * the argument collection is modified and returned, and ElementAddition of the same element is the
 * inverse.
 */
package atg.diff;

import java.util.Collection;

public class ElementDeletion
  extends AbstractMergedChange
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/ElementDeletion.java#2 $$Change: 768621 $";

  private Object mElement;

  public ElementDeletion(Object pElement)
  {
    super();
    mElement= pElement;
  }

  public Object apply(Object pValue, MergeMode pMergeMode)
  {
    ((Collection)pValue).remove(mElement);
    return pValue;
  }

  public Change inverse()
  {
    return new ElementAddition(mElement);
  }

  /**
   * Never empty, even if the element is absent when applied, since apply does not check for it.
   */
  public boolean isEmpty()
  {
    return false;
  }

  public Object getElement()
  {
    return mElement;
  }

  public boolean equals(Object o) {
    if (o instanceof ElementDeletion) {
      ElementDeletion c= (ElementDeletion)o;
      return getElement() == c.getElement() 
        || (getElement() != null && getElement().equals(c.getElement()));
    }
    else return false;
  }

  public int hashCode() {
    return getElement().hashCode();
  }

  public String toString()
  {
    return "[ElementDeletion: " + getElement() + ']';
  }
}
