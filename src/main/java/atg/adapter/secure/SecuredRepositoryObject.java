/*
 * Connects a raw repository item (or a part of one) to the platform's SecuredObject contract.
 * Access questions go to the repository's security policy. The object's own ACL is stored as text
 * in the raw item property its descriptor names, and is parsed back through the repository on each
 * read. Checked getters and setters require READ_ACL or WRITE_ACL before delegating to unsecured
 * ones. Owners are not supported at all.
 */
package atg.adapter.secure;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.PermissionDeniedException;
import atg.security.Persona;
import atg.security.SecuredContainer;
import atg.security.SecuredObject;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.security.StandardAccessRights;

/**
 * A secured view of (part of) a raw repository item: its access is decided by the secured
 * repository's security policy, and its own ACL is kept as text in the raw item's property that
 * its descriptor names.
 */
public class SecuredRepositoryObject implements SecuredObject {
  protected GenericSecuredRepository mRepository;
  protected SecuredRepositoryObjectDescriptor mDescriptor;
  /** The raw item */
  protected RepositoryItem mItem;
  /**
   * Set by subclasses right after construction; it stays null until then.
   */
  private SecurityContext mSecurityContext;

  public SecuredRepositoryObject(GenericSecuredRepository pRepository,
                                 SecuredRepositoryObjectDescriptor pDescriptor, RepositoryItem pItem) {
    mRepository = pRepository;
    mDescriptor = pDescriptor;
    mItem = pItem;
  }

  public SecuredRepositoryObjectDescriptor getSecuredObjectDescriptor() { return mDescriptor; }

  public SecurityContext getSecurityContext() { return mSecurityContext; }
  public void setSecurityContext(SecurityContext pSecurityContext) { mSecurityContext = pSecurityContext; }

  /** True if the repository's security policy grants the current user pRight on this object */
  public boolean hasAccess(AccessRight pRight) throws SecurityException {
    // The whole decision rests with the policy, which is given this object and pRight; the second
    // argument is always null here.
    return mRepository.getSecurityPolicy().hasAccess(this, null, pRight);
  }

  /** Throws PermissionDeniedException unless the current user holds pRight on this object */
  public void checkAccess(AccessRight pRight) throws SecurityException {
    if (!hasAccess(pRight))
      throw new PermissionDeniedException("No " + pRight.getName() + " access to " + this);
  }

  //-------------------------------------
  // access control list

  public boolean supportsAccessControlList() {
    // ACLs are supported exactly when the descriptor names a property to store them in.
    return mDescriptor.getAccessControlListPropertyName() != null;
  }

  public AccessControlList getAccessControlList() throws SecurityException {
    checkAccess(StandardAccessRights.READ_ACL);
    return unsecuredGetAccessControlList();
  }

  public void setAccessControlList(AccessControlList pAcl) throws SecurityException {
    checkAccess(StandardAccessRights.WRITE_ACL);
    unsecuredSetAccessControlList(pAcl);
  }

  /** The ACL held by the raw item, or null if it holds none */
  public AccessControlList unsecuredGetAccessControlList() throws SecurityException {
    String property = mDescriptor.getAccessControlListPropertyName();
    Object text = property == null ? null : mItem.getPropertyValue(property);
    // The text is parsed on every call, so a changed property value takes effect immediately. An
    // item without that property value has no ACL of its own, and hasItemAccess then depends on
    // the policy's handling of a null list.
    return text == null ? null : mRepository.parseAccessControlList(text.toString());
  }

  /** Sets the ACL text on the raw item; it is stored when the item is updated */
  public void unsecuredSetAccessControlList(AccessControlList pAcl) throws SecurityException {
    String property = mDescriptor.getAccessControlListPropertyName();
    // Refused when no ACL property is configured, or when the raw item cannot be changed.
    if (property == null || !(mItem instanceof MutableRepositoryItem))
      throw new SecurityException("No access control list can be set on " + this);
    ((MutableRepositoryItem) mItem).setPropertyValue(property, pAcl == null ? null : pAcl.toString());
  }

  //-------------------------------------
  // owner: not kept

  public boolean supportsOwner() { return false; }
  public Persona getOwner() { return null; }
  public Persona unsecuredGetOwner() { return null; }

  public void setOwner(Persona pOwner) throws SecurityException {
    throw new SecurityException("Secured repository items have no owner");
  }

  public void unsecuredSetOwner(Persona pOwner) throws SecurityException {
    // Delegates so that the unsecured path refuses in the same way.
    setOwner(pOwner);
  }

  /**
   * Null: these objects report no containers.
   */
  public SecuredContainer[] unsecuredGetContainers() { return null; }
}
