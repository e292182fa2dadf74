package atg.naming;

import java.util.Enumeration;

/**
 * <p/>
 * NameContext is the naming interface for a single node in a tree-like
 * structure. This tree-like structure is represented by this interface and
 * NameContextElement. A NameContext contains unique named elements which can
 * contain NameContexts of their own.
 * <p/>
 * This interface does not support the notion of "globally" looking up a
 * non-local element.
 * <p/>
 * NameContextElement is an element in a NameContext.
 *
 * @see NameContextElement
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/naming/NameContext.java#2 $$Change: 768621 $
 */

public interface NameContext extends NameContextElement {

  /**
   * BindingNotifier forwards each of these methods straight to a wrapped NameContext. Binding
   * events therefore come from its notify methods, not from putElement or removeElement.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/naming/NameContext.java#2 $$Change: 768621 $";

  /**
   * Returns the element with the specified name in this NameContext object.
   * <p/>
   * Note: the destiction between local and global name contexts is meaningless
   *
   * @param pName
   * @return the element with the specified name
   *
   */
  public Object getElement(String pName);

  /**
   * Binds an element to a name in this NameContext object.
   * <p/>
   * Note: the destiction between local and global name contexts is meaningless
   *
   * @param pName
   * @param pElement
   *
   */
  public void putElement(String pName, Object pElement);

  /**
   * Unbinds an element from this NameContext object.
   * <p/>
   * Note: the destiction between local and global name contexts is meaningless
   *
   * @param pName
   *
   */
  public void removeElement(String pName);

  /**
   * Returns a boolean indicating whether the named element is bound.
   * <p/>
   * Note: the destiction between local and global name contexts is meaningless
   *
   * @param pName -- the name
   *
   */
  public boolean isElementBound(String pName);

  /**
   * Enumerates the names bound in this NameContext object.
   * <p/>
   * Note: the destiction between local and global name contexts is meaningless
   *
   */
  public Enumeration listElementNames();

  /**
   * Enumerates the values of the elements bound in this NameContext object.
   * <p/>
   * Note: the destiction between local and global name contexts is meaningless
   *
   *
   */
  public Enumeration listElements();

}
