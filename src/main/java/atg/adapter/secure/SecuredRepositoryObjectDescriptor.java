/*
 * Holds the security settings of one kind of secured repository object and answers SecuredObject
 * access checks against its own ACL. The secured repository comes from mRepository or, when that
 * is unset, from the descriptor found by walking up the parent security contexts, so nested
 * descriptors use their parent's repository and security policy. Access checks pass whenever no
 * ACL is set; otherwise hasAccess asks that repository's security policy. The default ACL, the ACL
 * property name and the security mode are only stored here for other code to read, and owners and
 * containers are not supported.
 */
package atg.adapter.secure;

import atg.repository.RepositoryItemDescriptor;
import atg.security.AccessControlList;
import atg.security.PermissionDeniedException;
import atg.security.Persona;
import atg.security.SecuredContainer;
import atg.security.SecuredObject;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.security.StandardAccessRights;
import atg.security.AccessRight;

/**
 * The security of a kind of secured repository object (an item descriptor, or a property of one):
 * its own access control list, the default ACL of the objects it describes, the property of the raw
 * items that holds their own ACLs, and its security mode. A descriptor without an ACL of its own
 * is not checked at the descriptor level.
 */
public class SecuredRepositoryObjectDescriptor implements SecuredObject {
  private final RepositoryItemDescriptor mRawItemDescriptor;
  /**
   * Package-visible with no setter; while it is null, getSecuredRepository falls back to the
   * descriptor of the parent context.
   */
  GenericSecuredRepository mRepository;
  private SecurityContext mSecurityContext;
  private AccessControlList mAccessControlList;
  private AccessControlList mDefaultAccessControlList;
  private String mAccessControlListPropertyName;
  /**
   * Stays UNSECURED until setSecurityMode changes it.
   */
  private SecurityMode mSecurityMode = SecurityMode.UNSECURED;

  public SecuredRepositoryObjectDescriptor(RepositoryItemDescriptor pRawItemDescriptor) {
    mRawItemDescriptor = pRawItemDescriptor;
  }

  /** The descriptor of the underlying, unsecured repository. */
  public RepositoryItemDescriptor getRawItemDescriptor() {
    return mRawItemDescriptor;
  }

  /** The secured repository: this descriptor's own, else that of the descriptor it is nested in */
  public GenericSecuredRepository getSecuredRepository() {
    // Recurses up the parent contexts while each holds a SecuredRepositoryObjectDescriptor and
    // stops at the first one with mRepository set; a parent holding any other kind of
    // SecuredObject ends the walk, and null is returned.
    if (mRepository == null && mSecurityContext != null && mSecurityContext.getParent() != null
        && mSecurityContext.getParent().getSecuredObject() instanceof SecuredRepositoryObjectDescriptor)
      return ((SecuredRepositoryObjectDescriptor) mSecurityContext.getParent().getSecuredObject()).getSecuredRepository();
    return mRepository;
  }

  public SecurityContext getSecurityContext() { return mSecurityContext; }
  public void setSecurityContext(SecurityContext pSecurityContext) { mSecurityContext = pSecurityContext; }

  /** The ACL of the described objects that have none of their own, or null */
  public AccessControlList getDefaultAccessControlList() { return mDefaultAccessControlList; }
  public void setDefaultAccessControlList(AccessControlList pAcl) { mDefaultAccessControlList = pAcl; }

  /** The property of the raw items that holds their own ACL (as text), or null */
  public String getAccessControlListPropertyName() { return mAccessControlListPropertyName; }
  public void setAccessControlListPropertyName(String pName) { mAccessControlListPropertyName = pName; }

  public SecurityMode getSecurityMode() { return mSecurityMode; }
  public void setSecurityMode(SecurityMode pSecurityMode) { mSecurityMode = pSecurityMode; }

  //-------------------------------------
  // SecuredObject

  /** True if this descriptor has no ACL, or the repository's security policy grants pRight by it */
  public boolean hasAccess(AccessRight pRight) throws SecurityException {
    // Because of the null-ACL short-circuit, getSecuredRepository is consulted only when an ACL is
    // set; the policy gets this descriptor and a null second argument.
    return mAccessControlList == null
      || getSecuredRepository().getSecurityPolicy().hasAccess(this, null, pRight);
  }

  /** Throws PermissionDeniedException unless the current user holds pRight here */
  public void checkAccess(AccessRight pRight) throws SecurityException {
    if (!hasAccess(pRight))
      throw new PermissionDeniedException("No " + pRight.getName() + " access to " + this);
  }

  public AccessControlList getAccessControlList() throws SecurityException {
    // While no ACL is set this check always passes, so a null ACL can always be read.
    checkAccess(StandardAccessRights.READ_ACL);
    return mAccessControlList;
  }

  public void setAccessControlList(AccessControlList pAcl) throws SecurityException {
    // The check runs against the current ACL before it is replaced, so the first ACL can be set
    // without a WRITE_ACL check, while replacing or clearing an existing one needs WRITE_ACL under
    // the old one.
    checkAccess(StandardAccessRights.WRITE_ACL);
    mAccessControlList = pAcl;
  }

  public boolean supportsAccessControlList() { return true; }

  /**
   * Read and write the ACL without going through checkAccess.
   */
  public AccessControlList unsecuredGetAccessControlList() { return mAccessControlList; }
  public void unsecuredSetAccessControlList(AccessControlList pAcl) { mAccessControlList = pAcl; }

  /** Descriptors have no owner */
  public boolean supportsOwner() { return false; }
  public Persona getOwner() { return null; }
  public Persona unsecuredGetOwner() { return null; }

  public void setOwner(Persona pOwner) throws SecurityException {
    throw new SecurityException("Secured repository descriptors have no owner");
  }

  public void unsecuredSetOwner(Persona pOwner) throws SecurityException {
    // Delegates to setOwner, so it always throws as well.
    setOwner(pOwner);
  }

  /** Descriptors are contained in no secured object */
  public SecuredContainer[] unsecuredGetContainers() { return null; }

  public String toString() {
    // Gives the simple class name and the raw descriptor's name, e.g.
    // SecuredRepositoryObjectDescriptor[user]; the checkAccess message includes it.
    return getClass().getSimpleName() + "[" + mRawItemDescriptor.getItemDescriptorName() + "]";
  }
}
