/*
 * Holds the repository item and the directory behind an organizational entity, names the item
 * properties for roles, ancestors and parent, and bases identity on the repository id.
 * getRepositoryItem re-reads the item by id and entity view name, so later reads see the
 * repository's current copy. The membership and relative-role methods all throw
 * UnsupportedOperationException.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userdirectory.RelativeRole;

import java.security.Principal;
import java.util.Collection;
import java.util.List;

/**
 * An organizational entity backed by an item of the repository user directory: its primary key
 * is the item's repository id, and its roles, ancestors and parent are the item's properties
 * roles, ancestorOrganizations and parentOrganization. Members and relative roles are not
 * supported.
 */
public abstract class RepositoryEntityImpl extends OrganizationalEntityImpl
{
  RepositoryEntityImpl(RepositoryItem pItem, RepositoryUserDirectoryImpl pDirectory) {
    mRepositoryItem = pItem;
    mDirectory = pDirectory;
  }

  String getAssignedRolesPropertyName() { return "roles"; }
  String getAncestorOrganizationsPropertyName() { return "ancestorOrganizations"; }
  String getParentOrganizationPropertyName() { return "parentOrganization"; }

  /**
   * The repository's current item of this entity: the repository drops an updated item from its
   * cache, so the item held since this entity was made may be stale
   */
  public RepositoryItem getRepositoryItem() {
    try {
      // The lookup uses the held item's id, so it works even when that item is stale. A null
      // result keeps the old item instead of returning null.
      RepositoryItem item = mDirectory.getRepository().getItem(mRepositoryItem.getRepositoryId(), getEntityViewName());
      if (item != null)
        mRepositoryItem = item;
    }
    catch (RepositoryException exc) {
      // A repository error is logged through the directory when its error logging is on, and the
      // held item is returned.
      if (mDirectory.isLoggingError()) mDirectory.logError(exc);
    }
    return mRepositoryItem;
  }

  /**
   * Taken from the held item without a refresh.
   */
  public Object getPrimaryKey() { return mRepositoryItem.getRepositoryId(); }

  /** The name, as the items have no description */
  public String getDescription() { return getName(); }

  /** Entities of one class are equal when their primary keys are */
  public boolean equals(Object pOther) {
    // Comparing classes instead of using instanceof keeps an organization and a role unequal even
    // when both have repository id "100".
    return pOther != null && pOther.getClass() == getClass()
      && getPrimaryKey().equals(((RepositoryEntityImpl) pOther).getPrimaryKey());
  }

  /**
   * Hashes the same primary key that equals compares, so equal entities hash alike.
   */
  public int hashCode() { return getPrimaryKey().hashCode(); }

  /**
   * Delegates to the directory so every unsupported method gets the same message form.
   */
  static UnsupportedOperationException unsupported(String pWhat) {
    return RepositoryUserDirectoryImpl.unsupported(pWhat);
  }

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
