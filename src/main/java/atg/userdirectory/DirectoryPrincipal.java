package atg.userdirectory;

import java.security.Principal;
import java.util.Collection;
import java.util.List;

/**
 * A principal backed by an entry in a UserDirectory.
 */
public interface DirectoryPrincipal extends Principal {

  /**
   * Every collection getter here returns an empty collection, not null, when there is nothing to
   * return. getRelativeRole is the exception and returns null when nothing matches. In the paged
   * getters, pFirstRecord selects the first record, pLeftRecords caps how many follow, and
   * pSortOrder takes UserDirectory.SORT_ASCENDING or SORT_DESCENDING. getMembers returns different
   * element types depending on whether the principal is a Role, RoleFolder or Organization.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/DirectoryPrincipal.java#2 $$Change: 768621 $";

  public String getDescription();
  
  /**
   * UserDirectoryCertificateUserAuthority calls toString() on this for a matched User, so a User
   * must not return null here.
   */
  public Object getPrimaryKey();
  
  /**
   * The directory this principal was read from. Lookups such as createRelativeRole are subject to
   * what that directory allows.
   */
  public UserDirectory getUserDirectory();
  
  public Collection getEffectivePrincipals ();

  /**
   * Gets members for Role, RoleFolder and Organization.
   * For Role, returns the directly assigned Users and Organizations as MutableDirectoryPrincipals.
   * For RoleFolder, returns the directly enclosed Role objects.
   * For Organization, returns the directly enclosed child Users and Organizations as OrganizationalEntity objects.
   * @return Collection of members or an empty Collection if no members
   */
  public Collection getMembers();

  /**
   * Return a collection of child org members of the parent organization
   * for the current requested page. Return an empty List if there is no child org
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return List of the child Organization objects sorted on organization name
   */
  public Collection getOrganizationMembersSortOnName( int pFirstRecord, 
    int pLeftRecords, int pSortOrder);

  /**
   * Return a collection of child user members of the parent organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return List of the child User objects sorted on user's login
   */
  public Collection getUserMembersSortOnLogin( int pFirstRecord, 
    int pLeftRecords, int pSortOrder);

  /**
   * Return a collection of child user members of the parent organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return List of the child User objects sorted on user's first name
   */ 
  public Collection getUserMembersSortOnFirstName( int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
  
  /**
   * Return a collection of child user members of the parent organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return List of the Child User objects sorted on user's last name
   */
   public Collection getUserMembersSortOnLastName( int pFirstRecord, 
    int pLeftRecords, int pSortOrder);

  /**
   * Return a collection of child user members of the parent organization
   * for the current requested page. Return an empty List if there is no user
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return List of Child User objects sorted on user's email address
   */  
   public Collection getUserMembersSortOnEmailAddress( int pFirstRecord, 
    int pLeftRecords, int pSortOrder);

  /**
   * Gets a value indicating whether this Principal has a particular member.
   * @param pMember  The member you want to check for membership.
   * @return  True if successful.
   */
  public boolean hasMember(Principal pMember);

  /**
   * Gets the collection of RelativeRole objects that define actions this
   * Principal can perform on other Principals
   * @return List of RelativeRole objects or an empty collection
   */
  public List getRelativeRoles();

  /**
   * Get a single RelativeRole by functionName
   * @param pFunctionName  The relative role functionName.
   * @return  The RelativeRole, or null if not found.
   */
  public RelativeRole getRelativeRole(String pFunctionName);

  /**
   * Create a RelativeRole for this Principal.
   * @param pFunctionName The relative role functionName.
   * @return The created RelativeRole.
   * @exception DirectoryModificationException if the UserDirectory does not support creating roles..
   */
  public RelativeRole createRelativeRole(String pFunctionName)
      throws DirectoryModificationException;

  /**
   * Return a collection of access rights for the current access request page.
   * Return an empty List if there is no access right
   * @return Collection List of the access rights
   */  
   public Collection getAccessRights(); 
}
