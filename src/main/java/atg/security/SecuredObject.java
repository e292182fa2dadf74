/*
 * Declares the contract of an object guarded by access rights, with paired accessors: the secured
 * ones check the caller and the unsecured ones skip that check. StandardSecurityPolicy reads the
 * access control list through the unsecured getter.
 */
package atg.security;

/**
 * An object whose use is controlled by access rights: it has an access
 * control list and an owner (where it supports them) and a security
 * context. The secured methods check the caller's rights; the
 * <code>unsecured</code> ones are for the security policy itself.
 */
public interface SecuredObject
{
  /** True if the current user holds pRight on this object */
  public boolean hasAccess(AccessRight pRight) throws SecurityException;

  /** The context this object is checked in */
  public SecurityContext getSecurityContext();

  /**
   * The secured counterpart of unsecuredGetAccessControlList, which checks the caller's rights
   * first.
   */
  public AccessControlList getAccessControlList() throws SecurityException;

  public void setAccessControlList(AccessControlList pAcl) throws SecurityException;

  /**
   * False when the object does not keep an access control list.
   */
  public boolean supportsAccessControlList();

  public Persona getOwner() throws SecurityException;

  public void setOwner(Persona pOwner) throws SecurityException;

  /**
   * False when the object does not keep an owner.
   */
  public boolean supportsOwner();

  /** The access control list, without checking the caller's rights */
  public AccessControlList unsecuredGetAccessControlList() throws SecurityException;

  public void unsecuredSetAccessControlList(AccessControlList pAcl) throws SecurityException;

  public Persona unsecuredGetOwner() throws SecurityException;

  public void unsecuredSetOwner(Persona pOwner) throws SecurityException;

  /** The objects that immediately contain this one */
  public SecuredContainer[] unsecuredGetContainers() throws SecurityException;
}
