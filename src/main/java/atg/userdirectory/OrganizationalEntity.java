package atg.userdirectory;

import java.util.Collection;
import java.util.List;

/**
 * An entity backed by an entry in a UserDirectory that is capable of having roles assigned to it.
 */
public interface OrganizationalEntity extends DirectoryPrincipal {

  /**
   * Role checks come in two strengths. hasAssignedRole sees only direct assignments, while
   * getAssignedRoles and Role.isAssignedTo also count roles implied by ancestor organizations.
   * assignRole may throw RoleNotAssignableException, a DirectoryModificationException subtype, for
   * a role that is not assignable. getAncestorOrganizations lists ancestors down to the root.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/OrganizationalEntity.java#2 $$Change: 768621 $";
  
  /**
   * Return the parent organization
   * @return parent Organization
   */
  public Organization getParentOrganization();
  
  /**
   * Return the collection of ancestor organization in List
   * @return ancestors organization List down to the root
   */
  public List getAncestorOrganizations();

  /**
   * Gets all the roles assigned to this user, including any implicit roles from
   * ancestor organizations
   * @return the user's assigned roles
   */
  public Collection getAssignedRoles();

  /**
   * Gets a value indicating whether this OrganizationalEntity is assigned to a specified Role. 
   * This does not check for implied roles through membership in ancestor organizations.
   * See #isAssignedTo to check the latter.
   * @param pRole the role to check
   * @return true if the role is assigned directly to this organizational entity
   */
  public boolean hasAssignedRole(Role pRole);
  
  /**
   * Assign a role directly to this OrganizationalEntity.
   * @param pRole the role to assign
   * @return true for success
   * @exception DirectoryModificationException if the operation is not allowed.
   * @exception RoleNotAssignableException if the role is not assignable.
   */
  public boolean assignRole(Role pRole) 
      throws DirectoryModificationException;
  
  /**
   * Remove a directly assigned role from this OrganizationalEntity.
   * @param pRole the role to remove.
   * @return true for success
   * @exception DirectoryModificationException if the operation is not allowed.
   */
  public boolean removeRole(Role pRole) 
      throws DirectoryModificationException;
  
}
