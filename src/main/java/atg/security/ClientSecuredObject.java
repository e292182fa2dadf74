package atg.security;

/**
 * An object that tells a client how it is secured and whether the client may use it, so a client
 * can show or hide what it may not use without holding the object's access control list.
 */
public interface ClientSecuredObject
{
  /** True if access to the object is controlled. */
  public boolean isSecured();

  /** True if the object has an owner. */
  public boolean isOwnerSupported();

  /** True if the object has an access control list. */
  public boolean isACLSupported();

  /** True if the access right with the given name means something for this object. */
  public boolean doesAccessRightApply(String pRightName);

  /** True if the current client holds the access right with the given name. */
  public boolean hasAccess(String pRightName);
}
