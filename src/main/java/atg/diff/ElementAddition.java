/*
 * Collection change that adds one element; the merge mode is ignored, the argument collection
 * itself is modified and returned, and ElementDeletion of the same element is its inverse.
 */
package atg.diff;

import java.util.Collection;

public class ElementAddition
  extends AbstractMergedChange
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/diff/ElementAddition.java#2 $$Change: 768621 $";

  private Object mElement;

  public ElementAddition(Object pElement)
  {
    super();
    mElement= pElement;
  }

  public Object apply(Object pValue, MergeMode pMergeMode)
  {
    ((Collection)pValue).add(mElement);
    return pValue;
  }

  public Change inverse()
  {
    return new ElementDeletion(mElement);
  }

  public boolean isEmpty()
  {
    return false;
  }

  public Object getElement()
  {
    return mElement;
  }

  /**
   * Two additions are equal when their elements are the same reference or equal by equals;
   * hashCode follows the element's hash.
   */
  public boolean equals(Object o) {
    if (o instanceof ElementAddition) {
      ElementAddition c= (ElementAddition)o;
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
    return "[ElementAddition: " + getElement() + ']';
  }
}
