/*
 * Represents an organization item of the repository directory. Its name comes from the item's name
 * property, and parentage is tested from the child's side by comparing the child's parent with
 * this entity. Every method that lists or changes children throws UnsupportedOperationException.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;

import java.util.Collection;

/**
 * An organization of the repository user directory, backed by an organization item. Listing and
 * changing its children is not supported.
 */
public class OrganizationImpl extends RepositoryEntityImpl implements Organization
{
  /**
   * Package-private because the directory creates these from an item of type organization and
   * passes itself in.
   */
  OrganizationImpl(RepositoryItem pItem, RepositoryUserDirectoryImpl pDirectory) {
    super(pItem, pDirectory);
  }

  /**
   * The item type used when the entity re-reads its current item from the repository.
   */
  String getEntityViewName() { return RepositoryUserDirectoryImpl.ORGANIZATION; }

  /**
   * The cast assumes the item's name property holds a String.
   */
  public String getName() { return (String) getPropertyValue("name"); }

  /** True if this organization is pChild's parent */
  public boolean hasChild(OrganizationalEntity pChild) { return equals(pChild.getParentOrganization()); }

  /**
   * Each of these throws the directory's UnsupportedOperationException, whose message names the
   * method called.
   */
  public Collection getChildren() { throw unsupported("getChildren"); }
  public Collection getChildOrganizations() { throw unsupported("getChildOrganizations"); }
  public Collection getChildOrganizationsSortOnName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getChildOrganizationsSortOnName"); }
  public Collection getChildUsers() { throw unsupported("getChildUsers"); }
  public Collection getChildUsersSortOnLogin(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getChildUsersSortOnLogin"); }
  public Collection getChildUsersSortOnFirstName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getChildUsersSortOnFirstName"); }
  public Collection getChildUsersSortOnLastName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getChildUsersSortOnLastName"); }
  public Collection getChildUsersSortOnEmailAddress(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getChildUsersSortOnEmailAddress"); }
  public boolean addChild(OrganizationalEntity pChild) { throw unsupported("addChild"); }
  public boolean removeChild(OrganizationalEntity pChild) { throw unsupported("removeChild"); }
}
