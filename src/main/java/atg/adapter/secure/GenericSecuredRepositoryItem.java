/*
 * Wraps one raw repository item so that each property read or write is checked against that
 * property's ACL. Item-level rights are left to the owning repository. Values pass through the
 * repository's wrapValue on the way out and unwrapValue on the way in, so nested items and sets
 * stay secured and the raw item only receives raw values. Its security context is chained under
 * its descriptor's context.
 */
package atg.adapter.secure;

import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.SecuredMutableRepositoryItem;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.RuntimeSecurityException;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.security.StandardAccessRights;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of a secured repository over a raw item. Reading a secured property needs READ on it,
 * setting one needs WRITE (else RuntimeSecurityException); values that are items or sets come
 * back secured. Item-level rights are checked by the repository.
 */
public class GenericSecuredRepositoryItem extends SecuredRepositoryObject
  implements SecuredMutableRepositoryItem {

  /** The rights checked on items */
  static final AccessRight[] ITEM_RIGHTS = {
    StandardAccessRights.READ, StandardAccessRights.WRITE, StandardAccessRights.DESTROY,
    StandardAccessRights.READ_ACL, StandardAccessRights.WRITE_ACL };

  /**
   * Maps each right's name to the right, so the security context can resolve names for these
   * rights.
   */
  static final Map ITEM_RIGHTS_MAP = new HashMap();
  static {
    for (AccessRight right : ITEM_RIGHTS)
      ITEM_RIGHTS_MAP.put(right.getName(), right);
  }

  public GenericSecuredRepositoryItem(GenericSecuredRepository pRepository,
                                      GenericSecuredRepositoryItemDescriptor pDescriptor, RepositoryItem pItem) {
    super(pRepository, pDescriptor, pItem);
    // The descriptor's context is passed as the parent of this item's context.
    setSecurityContext(new SecurityContext(pDescriptor.getSecurityContext(), ITEM_RIGHTS, ITEM_RIGHTS_MAP, this));
  }

  /** The raw item */
  public RepositoryItem getRawItem() { return mItem; }

  /** The secured property pName of this item, or null if it is not secured */
  SecuredRepositoryProperty getSecuredProperty(String pName) {
    SecuredRepositoryPropertyDescriptor pd = getItemDescriptor().getSecuredPropertyDescriptor(pName);
    // A fresh property object is built on every call over the raw item. A property without a
    // secured descriptor gives null, which check treats as unrestricted.
    return pd == null ? null : new SecuredRepositoryProperty(pd, mItem, this);
  }

  /**
   * Unsecured properties (null) are never checked. A refusal is rethrown unchecked because
   * getPropertyValue and setPropertyValue cannot declare SecurityException.
   */
  static void check(SecuredRepositoryProperty pProperty, AccessRight pRight) {
    try {
      if (pProperty != null)
        pProperty.checkAccess(pRight);
    }
    catch (SecurityException exc) {
      throw new RuntimeSecurityException(exc);
    }
  }

  //-------------------------------------
  // RepositoryItem

  public String getRepositoryId() { return mItem.getRepositoryId(); }

  public Object getPropertyValue(String pPropertyName) {
    SecuredRepositoryProperty property = getSecuredProperty(pPropertyName);
    check(property, StandardAccessRights.READ);
    // The property is passed along so that a set value of a secured property comes back as a
    // SecuredSet.
    return mRepository.wrapValue(mItem.getPropertyValue(pPropertyName), property);
  }

  public void setPropertyValue(String pPropertyName, Object pValue) {
    // Unwrapping means a secured item or SecuredSet given as the value is stored as its raw
    // counterpart.
    check(getSecuredProperty(pPropertyName), StandardAccessRights.WRITE);
    ((MutableRepositoryItem) mItem).setPropertyValue(pPropertyName, mRepository.unwrapValue(pValue));
  }

  public Repository getRepository() { return mRepository; }

  public GenericSecuredRepositoryItemDescriptor getItemDescriptor() {
    return (GenericSecuredRepositoryItemDescriptor) mDescriptor;
  }

  public boolean isTransient() { return mItem.isTransient(); }

  public String getItemDisplayName() { return mItem.getItemDisplayName(); }

  public Collection<String> getContextMemberships() throws RepositoryException {
    return mItem.getContextMemberships();
  }

  //-------------------------------------
  // SecuredMutableRepositoryItem

  /** Sets the ACL of the secured property pPropertyName; needs WRITE_ACL on it */
  public void setPropertyAccessControlList(String pPropertyName, AccessControlList pAcl) throws SecurityException {
    SecuredRepositoryProperty property = getSecuredProperty(pPropertyName);
    // Only properties named in the definition file have an ACL; any other property is refused.
    if (property == null)
      throw new SecurityException("Property " + pPropertyName + " of " + this + " is not secured");
    property.setAccessControlList(pAcl);
  }

  public String toString() {
    return "GenericSecuredRepositoryItem(" + mItem + ")";
  }
}
