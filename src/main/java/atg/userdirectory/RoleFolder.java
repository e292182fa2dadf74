package atg.userdirectory;

import java.util.Collection;

/**
 * A role folder is a grouping of roles and/or other role folders.
 */
public interface RoleFolder {

  /**
   * Folders form a tree, and getParentFolder is null at a root. setParentFolder rejects moving a
   * folder under one of its own children or into a different UserDirectory. getRoles returns roles
   * only, while getRoleFolders returns roles and subfolders together. Role and subfolder names
   * must be unique within a folder, and the create methods throw on a clash. remove throws on a
   * non-empty folder, so its contents must be removed first. The paged getter takes
   * UserDirectory.SORT_ASCENDING or SORT_DESCENDING.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/RoleFolder.java#2 $$Change: 768621 $";
    
  /**
   * Gets the roles within the folder.
   * @return the roles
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
  public Collection getRolesSortOnName(int pFirstRecord,
    int pLeftRecords, int pSortOrder);

  /**
   * Gets the role folder name.
   * @return the role folder name
   */
  public String getName();

  /**
   * Sets the role folder name.
   * @param pName the name to set
   * @throws DirectoryModificationException if the name could not be set
   */
  public void setName(String pName) throws DirectoryModificationException;
  
  /**
   * Gets the url-like path name for this role folder.
   * @return the path name
   */
  public String getPathName();

  /**
   * Sets the parent of this folder. If it is null then this is a root role folder.
   * @param pFolder the parent folder of this role folder
   * @exception DirectoryModificationException thrown in one of the following cases. 
   * First, if the backing store rejects the reparenting. 
   * Second, if the new parent folder is a child of this folder. 
   * Finally, if the parent folder's corresponding UserDirectory is different.
   */
  public void setParentFolder(RoleFolder pFolder) throws DirectoryModificationException;
  
  /**
   * Gets an unordered collection of Role objects and RoleFolder objects.
   * @return the role and subfolders within this folder
   */
  public Collection getRoleFolders();
  
  /**
   * Returns the Role with the specified name.
   * @param pRoleName the name of the role to find.
   * @return the named role, or null if not found
   */
  public Role getRole(String pRoleName);

  /**
   * Creates a role within the folder.
   * @param pRoleName the Role's name
   * @return the created Role
   * @exception DirectoryModificationException  If a role with the same name exists, or if the operation is not allowed.
   */
  public Role createGlobalRole(String pRoleName) throws DirectoryModificationException;
  
  /**
   * Return a Role Folder with roleFolderPathName from this folder
   * @param pRoleFolderPathName path name of role fold
   * @return Role folder or null if fail to find a role folder
   */  
  public RoleFolder getRoleFolder (String pRoleFolderPathName);

  /**
   * Return a new Role Folder in this folder and with name pRoleFolderName
   * @param pRoleFolderName
   * @return new Role folder
   * @exception DirectoryModificationException If a role folder with the same name exists, or if the operation is not allowed.
   */
  public RoleFolder createRoleFolder(String pRoleFolderName) throws DirectoryModificationException;
  
  /**
   * Return the role folder this folder belong to
   * @return Role folder or null if this folder does not belong to any role folder
   */
  public RoleFolder getParentFolder();

  /**
   * Remove the role folder from the user directory, if folder is not empty, will throw
   * @throws DirectoryModificationException
   */
  public void remove()
    throws DirectoryModificationException;
  
}
