/*
 * Base for beans that view one repository item through the home that loaded it. Subclasses read
 * with get and change with set, which only alter the held item; writeInstance then stores it
 * through the home's repository. Identity, equality and removal all go by the item's repository
 * id.
 */
package atg.epub.project;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Base of the beans of the publishing data model: a view of an item of the publishing
 * repository, kept by its home. Setters change the item; writeInstance stores the changes.
 */
public abstract class RepositoryBean implements EJBLocalObject
{
  final RepositoryHome mHome;
  final MutableRepositoryItem mItem;

  protected RepositoryBean(RepositoryHome pHome, MutableRepositoryItem pItem) {
    mHome = pHome;
    mItem = pItem;
  }

  public String getId() throws EJBException {
    return mItem.getRepositoryId();
  }

  public Object getPrimaryKey() {
    return getId();
  }

  public EJBLocalHome getEJBLocalHome() {
    return mHome;
  }

  public boolean isIdentical(EJBLocalObject pOther) {
    // Uses equals, so two bean objects of the same class over the same item count as identical.
    return equals(pOther);
  }

  public void remove() throws RemoveException, EJBException {
    // The home removes by id and its item type; this bean and its held item remain as objects.
    mHome.remove(getId());
  }

  /** True if the item is no longer in the repository */
  public boolean isRemoved() throws EJBException {
    try {
      // Looks the item up again on each call, by id and the home's item type.
      return mHome.getRepository().getItem(getId(), mHome.getItemType()) == null;
    }
    catch (RepositoryException exc) {
      throw new EJBException(exc);
    }
  }

  /** Nothing to do: the item is held for update */
  public void prepareInstanceForWrite() {
  }

  /** Stores the changes made to the item */
  public void writeInstance() throws EJBException {
    try {
      // Stores every property changed by set since the item was loaded; changes never followed by
      // this call aren't stored.
      mHome.getRepository().updateItem(mItem);
    }
    catch (RepositoryException exc) {
      throw new EJBException(exc);
    }
  }

  public boolean _isMutable() {
    return true;
  }

  /** The value of property pName */
  protected Object get(String pName) {
    return mItem.getPropertyValue(pName);
  }

  /** Sets property pName; writeInstance stores it */
  protected void set(String pName, Object pValue) {
    mItem.setPropertyValue(pName, pValue);
  }

  public boolean equals(Object pOther) {
    // Both class and id must match, so a bean never equals a bean of another class over the same
    // item id.
    return pOther != null && pOther.getClass() == getClass() && ((RepositoryBean) pOther).getId().equals(getId());
  }

  public int hashCode() {
    // Hashes the id alone, which agrees with equals.
    return getId().hashCode();
  }
}
