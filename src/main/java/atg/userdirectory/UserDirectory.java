package atg.userdirectory;

import java.util.Collection;

/**
 * This interface represents a container for users and organizations,
 * relative roles, and global roles.
 */
public interface UserDirectory {
  /**
   * Lookups by key or path return null when nothing matches. getRoleFolderByPath may also throw
   * when the path leads to a detail or relative role. getRoles is not recursive, so roles inside
   * global role folders are not included.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/UserDirectory.java#2 $$Change: 768621 $";
  /**
   * Values for pSortOrder in every paged getter of this package. pFirstRecord selects the first
   * record and pLeftRecords caps how many are returned.
   */
  public static final int SORT_ASCENDING = 1;
  public static final int SORT_DESCENDING = 2;

  /**
   * Get distinguished name of this UserDirectory
   * @return the userDirectoryName for this UserDirectory
   */
  public String getUserDirectoryName();

  /**
   * Finds a user by its primary key.
   * @param pPrimaryKey
   * @return the User object, or null if it doesn't exist.
   */
  public User findUserByPrimaryKey(Object pPrimaryKey);

  /**
   * Finds a user by its login name.
   * @param pLoginName
   * @return the User object, or null if it doesn't exist.
   */
  public User findUserByLogin(String pLoginName);

  /**
   * Finds an org by its primary key.
   * @param pPrimaryKey
   * @return Organization
   */
  public Organization findOrganizationByPrimaryKey(Object pPrimaryKey);

  /**
   * Finds a role by its primary key.
   * @param pPrimaryKey
   * @return The role as a Role object, or null if it doesn't exist.
   */
  public Role findRoleByPrimaryKey(Object pPrimaryKey);

  /**
   * Get the User Directory's root Organization.
   * @return the root Organization
   */
  public Organization getRootOrganization();

  /**
   * Get the Organization identified by organizationPathName in this user directory.
   * @param pOrganizationPathName
   * @return Organization with path name or null if can't find
   */
  public Organization getOrganizationByPath(String pOrganizationPathName);

  /**
   * Gets a collection of Roles that are defined globally for the UserDirectory.
   * This is not recursive of the global role folders, it returns an unordered 
   * Collection of globally defined Role objects.
   * @return Collection of roles.
   */
  public Collection getRoles();

  
  /**
   * Return a collection of roles with limitation based on the current
   * page defined by the pFirstRecord and pLeftRecord
   * @param pFirstRecord from which to return data
   * @param pLeftRecords number of elements starting at first to return
   * @param pSortOrder ascending or descending
   * @return User Directory role List sorted on role name
   */
  public Collection getRolesSortByName(int pFirstRecord, 
    int pLeftRecords, int pSortOrder);
    
  /**
   * Get the UserDirectory's root role folder.
   * @return the root RoleFolder
   */
  public RoleFolder getRootRoleFolder();
  
  /**
   * Get the role identified by rolePathName in this User Directory.
   * @param pRolePathName
   * @return Role or null if it can't find role with rolePathName
   */
  public Role getRoleByPath(String pRolePathName);

  /**
   * Returns a role folder identified by global-path. This says nothing about whether it's really a subdirectory, just the implied name.
   * If a role exists with the path name that matches and starts with global, then that will be returned.
   * If the path leads to a detail role or a relative role an exception may be thrown!
   * @param pFolderPathName
   * @return RoleFolder or null if can't find role folder with folderPathName
   */
  public RoleFolder getRoleFolderByPath(String pFolderPathName);


}
