/*
 * Decides access from an object's access control list. It fetches the list, picks out the entries
 * that name the right and a persona the user holds, and folds them into undecided, granted or
 * denied.
 */
package atg.security;

import atg.nucleus.GenericService;

/**
 * The security policy of access control lists. The effective ACL of an
 * object is its own (a {@link SecuredObject}'s); subclasses may combine
 * others. {@link #checkAccess} reads it for a user and a right: a deny entry
 * for a persona the user holds wins over grant entries. Only an explicit
 * grant gives access here; subclasses decide what an undecided check means.
 */
public class StandardSecurityPolicy extends GenericService
{
  /**
   * True if the ACL grants pRight to pUser (the thread's user if null).
   */
  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException
  {
    // Undecided (0) and denied (2) both yield false.
    return checkAccess(pObject, pUser, pRight) == 1;
  }

  /**
   * What the effective ACL of pObject says about pRight for pUser (the
   * thread's user if null): 0 nothing (no ACL, or no entry for the user's
   * personae and that right), 1 granted, 2 denied.
   */
  public int checkAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException
  {
    AccessControlList acl = getEffectiveAccessControlList(pObject);
    if (acl == null)
      return 0;
    User user = (pUser != null) ? pUser : ThreadSecurityManager.currentUser();
    int result = 0;
    // A matching deny returns at once, whatever grants came before it; any other matching entry
    // type counts as a grant. For example, a grant then a deny for the same persona gives 2.
    for (AccessControlEntry entry : acl.getEntries()) {
      if (entry.hasAccessRight(pRight) && user.hasPersona(entry.getPersona())) {
        if (entry.getType() == 2)
          return 2;
        result = 1;
      }
    }
    // Only undecided and granted results reach the debug log, since a deny returns before this
    // line.
    if (isLoggingDebug())
      logDebug("checkAccess(" + pObject + ", " + pRight + ") = " + result);
    return result;
  }

  /**
   * The ACL that governs pObject: a secured object's own ACL, else null.
   */
  public AccessControlList getEffectiveAccessControlList(Object pObject)
    throws SecurityException
  {
    // The unsecured getter lets the policy read the list without itself needing a right on the
    // object.
    if (pObject instanceof SecuredObject)
      return ((SecuredObject) pObject).unsecuredGetAccessControlList();
    return null;
  }
}
