package atg.userdirectory;

import java.util.Collection;

/**
 * A Role is a grouping of access rights that is be assigned to zero or more OrganizationalEntities.
 */
public interface Role extends DirectoryPrincipal {
  /**
   * isAssignedTo also counts parent organizations, unlike OrganizationalEntity.hasAssignedRole,
   * which checks direct assignment only. A role that is not assignable makes assignRole throw
   * RoleNotAssignableException. The paged getters take UserDirectory.SORT_ASCENDING or
   * SORT_DESCENDING as pSortOrder. Collection getters return an empty collection, not null, when
   * nothing applies. remove() throws DirectoryModificationException when the directory refuses the
   * change.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/Role.java#2 $$Change: 768621 $";

  /**
   * Gets a value indicating whether the Role can be assigned to an OrganizationalEntity.
   * @return true if the role is assignable.
   */
  public boolean isAssignable();
  
  /**
   * Returns the parent role folder of this Role
   * @return role folder for this role
   */
  public RoleFolder getParentFolder();

  /**
   * getAssigneeUsers and getAssigneeOrganizations return the two kinds of assignee separately, and
   * the paged variants sort each kind.
   */
  public Collection getAssignees();
  
  /**
   * Return a collection of the Assignee Organization of this role.
   * Return an empty List if there are no organzations
   * @return assignee organization List
   */
  public Collection getAssigneeOrganizations();
  
  /**
   * Return a collection of the Assigned Organization that has this role.
   * Return an empty List if there are no org
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return assignee organization List sorted on organization name
   */
  public Collection getAssigneeOrganizationsSortOnName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
  
  /**
   * Return a collection of assignee users that have this role.
   * Return an empty List if there are no users
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return assignee user List sorted on user's login
   */
  public Collection getAssigneeUsersSortOnLogin(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
  
  /**
   * Return a collection of assignee users that have this role.
   * Return an empty List if there are no users
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return assignee user List sorted on user's first name
   */
  public Collection getAssigneeUsersSortOnFirstName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
  
  /**
   * Return a collection of assignee users that have this role.
   * Return an empty List if there are no users
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return assignee user List sorted on user's last name
   */
  public Collection getAssigneeUsersSortOnLastName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
    
  /**
   * Return a collection of assignee users that have this role.
   * Return an empty List if there are no users
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return assignee user List sorted on user's email address
   */
  public Collection getAssigneeUsersSortOnEmailAddress(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
  
  /**
   * Return a collection of assignee users that have this role.
   * Return an empty List if there are no users
   * @return assignee user List of Users
   */
  public Collection getAssigneeUsers();
  
  /**
   * Gets a value indicating whether the Role is assigned to the given OrganizationalEntity
   * @param pEntity The OrganizationalEntity to check.
   * @return True if the OrganizationalEntity is assigned to this Role, or to some parent Organization.
   */
  public boolean isAssignedTo(OrganizationalEntity pEntity);
  
  /**
   * Gets the access rights associated with this role.
   * Should return empty Collection if none assigned.
   */
  public Collection getAccessRights();
  
  /**
   * Get the collection of RelativeRole (templates) defined for this Role.
   * Should return empty collection if none defined.
   */
  public Collection getTemplateRoles();
  
  /**
   * Remove the role from the user directory
   * @throws DirectoryModificationException
   */
  public void remove()
    throws DirectoryModificationException;
  
}
