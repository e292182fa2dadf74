/*
 * Wraps a repository role item and reads its name, description and access rights from the item's
 * properties on every call, so the item is the only state and nothing is cached. The directory
 * given at construction is returned by getUserDirectory and also supplies the exception that every
 * listing, folder and relative-role method throws. Identity rests on the repository id, since
 * equals and hashCode both use getPrimaryKey, so two wrappers of the same item behave as one key
 * in sets and maps.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.RelativeRole;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;

import java.security.Principal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A global role of the repository user directory, backed by a role item; every role can be
 * assigned. Its access rights are the names of the items of its accessRights property. Listing
 * assignees and members, folders and relative roles are not supported.
 */
public class RoleImpl implements Role
{
  /**
   * Read on every property access; the role keeps no copy of the item's values.
   */
  private final RepositoryItem mRepositoryItem;
  private final RepositoryUserDirectoryImpl mDirectory;

  /**
   * Package-private, so only classes of this package wrap role items.
   */
  RoleImpl(RepositoryItem pItem, RepositoryUserDirectoryImpl pDirectory) {
    mRepositoryItem = pItem;
    mDirectory = pDirectory;
  }

  /** The item backing this role */
  public RepositoryItem getRepositoryItem() { return mRepositoryItem; }

  public String getName() { return (String) mRepositoryItem.getPropertyValue("name"); }
  public String getDescription() { return (String) mRepositoryItem.getPropertyValue("description"); }
  public Object getPrimaryKey() { return mRepositoryItem.getRepositoryId(); }
  public UserDirectory getUserDirectory() { return mDirectory; }
  public boolean isAssignable() { return true; }
  /**
   * The entity decides, so the answer depends on how that entity records its roles; a null pEntity
   * throws NullPointerException.
   */
  public boolean isAssignedTo(OrganizationalEntity pEntity) { return pEntity.hasAssignedRole(this); }
  /**
   * Always a new empty set, so a caller can change it without affecting any role.
   */
  public Collection getEffectivePrincipals() { return new HashSet(); }

  /**
   * Builds a new set on each call by adding the name property of every item in accessRights. A
   * null property gives an empty set, and names repeated across items are kept once. Example:
   * items named read, write and read give the set {read, write}.
   */
  public Collection getAccessRights() {
    Collection rights = new HashSet();
    Collection items = (Collection) mRepositoryItem.getPropertyValue("accessRights");
    // The iterator is null when the property is null, and the loop condition then stops at once,
    // so no NullPointerException arises.
    for (Iterator iter = items == null ? null : items.iterator(); iter != null && iter.hasNext(); )
      rights.add(((RepositoryItem) iter.next()).getPropertyValue("name"));
    return rights;
  }

  /** Roles are equal when their primary keys are */
  public boolean equals(Object pOther) {
    // Only another RoleImpl can be equal, even if some other Role class wraps the same item.
    return pOther instanceof RoleImpl && getPrimaryKey().equals(((RoleImpl) pOther).getPrimaryKey());
  }

  /**
   * Agrees with equals because both use the repository id.
   */
  public int hashCode() { return getPrimaryKey().hashCode(); }

  /**
   * Example: a role named admin with id 100 prints as role admin (100).
   */
  public String toString() { return "role " + getName() + " (" + getPrimaryKey() + ")"; }

  /**
   * Returns the exception rather than throwing it, so each caller writes throw unsupported(...)
   * and needs no return statement; the message and type come from RepositoryUserDirectoryImpl.
   */
  static UnsupportedOperationException unsupported(String pWhat) {
    return RepositoryUserDirectoryImpl.unsupported(pWhat);
  }

  /**
   * Every method from here to the end throws, whatever its arguments; the paging and sort-order
   * arguments are never read.
   */
  public RoleFolder getParentFolder() { throw unsupported("getParentFolder"); }
  public Collection getAssignees() { throw unsupported("getAssignees"); }
  public Collection getAssigneeOrganizations() { throw unsupported("getAssigneeOrganizations"); }
  public Collection getAssigneeOrganizationsSortOnName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getAssigneeOrganizationsSortOnName"); }
  public Collection getAssigneeUsersSortOnLogin(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getAssigneeUsersSortOnLogin"); }
  public Collection getAssigneeUsersSortOnFirstName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getAssigneeUsersSortOnFirstName"); }
  public Collection getAssigneeUsersSortOnLastName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getAssigneeUsersSortOnLastName"); }
  public Collection getAssigneeUsersSortOnEmailAddress(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getAssigneeUsersSortOnEmailAddress"); }
  public Collection getAssigneeUsers() { throw unsupported("getAssigneeUsers"); }
  public Collection getTemplateRoles() { throw unsupported("getTemplateRoles"); }
  public void remove() { throw unsupported("remove"); }
  public Collection getMembers() { throw unsupported("getMembers"); }
  public boolean hasMember(Principal pMember) { throw unsupported("hasMember"); }
  public Collection getOrganizationMembersSortOnName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getOrganizationMembersSortOnName"); }
  public Collection getUserMembersSortOnLogin(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getUserMembersSortOnLogin"); }
  public Collection getUserMembersSortOnFirstName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getUserMembersSortOnFirstName"); }
  public Collection getUserMembersSortOnLastName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getUserMembersSortOnLastName"); }
  public Collection getUserMembersSortOnEmailAddress(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getUserMembersSortOnEmailAddress"); }
  public List getRelativeRoles() { throw unsupported("getRelativeRoles"); }
  public RelativeRole getRelativeRole(String pFunctionName) { throw unsupported("getRelativeRole"); }
  public RelativeRole createRelativeRole(String pFunctionName) { throw unsupported("createRelativeRole"); }
}
