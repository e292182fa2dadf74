package atg.userdirectory;

import java.util.Collection;

/**
 * An Organization is itself an OrganizationalEntity, so it can sit under a parent organization and
 * hold roles. Its children are Users and Organizations. getChildren returns both kinds together,
 * while getChildOrganizations and getChildUsers return them separately. The paged getters take
 * UserDirectory.SORT_ASCENDING or SORT_DESCENDING as pSortOrder. addChild and removeChild report a
 * refused change by throwing DirectoryModificationException instead of returning false. Collection
 * getters return an empty collection when there are no children.
 */
public interface Organization extends OrganizationalEntity {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/Organization.java#2 $$Change: 768621 $";

  /**
   * Return a collection of Users,Organizations in this Organization
   * @return Collection
   */
  public Collection getChildren();

  /**
   * Return a collection of child organizations of this organization in the
   * User Directory. Return an empty List if there is no child org
   * @return Collection List of child organizations
   */
  public Collection getChildOrganizations();
  
  /**
   * Return a collection of child organizations of this organization for the
   * current requested page. Return an empty List if there is no child org
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return Collection List of child organizations sorted on organization name
   */
  public Collection getChildOrganizationsSortOnName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);

  /**
   * Return a collection of child users of this organization in the User Directory.
   * Return an empty List if there is no users
   * @return Collection List of Users.
   */
  public Collection getChildUsers();

  /**
   * Return a collection of child users of the this organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return Collection List of Users sorted on the user's login.
   */
  public Collection getChildUsersSortOnLogin(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);  
    
  /**
   * Return a collection of child users of the this organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return Collection List of Users sorted on user's first name
   */
   public Collection getChildUsersSortOnFirstName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
    
  /**
   * Return a collection of child users of the this organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return Collection List of Users sorted on user's last name
   */
   public Collection getChildUsersSortOnLastName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
    
  /**
   * Return a collection of child users of the this organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return Collection List of Users sorted on user's email address.
   */
   public Collection getChildUsersSortOnEmailAddress(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
  
  /**
   * Returns true if the parameter is a child of this organization.
   * @param pChild
   * @return True if the parameter is a child of this organization.
   */
  public boolean hasChild(OrganizationalEntity pChild);
  
  /**
   * Adds an organizational entity to the organization as a child.
   * @param pChild
   * @return True if successful.
   * @exception DirectoryModificationException if the operation is not allowed.
   */
  public boolean addChild(OrganizationalEntity pChild)
      throws DirectoryModificationException;
  
  /**
   * Removes an oragizational entity from the organization as a child.
   * @param pChild
   * @return True if successful.
   * @exception DirectoryModificationException if the operation is not allowed.
   */
  public boolean removeChild(OrganizationalEntity pChild)
      throws DirectoryModificationException;

}
