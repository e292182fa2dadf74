package atg.userdirectory.repository;

import atg.repository.RepositoryItemGroup;
import atg.userdirectory.Role;

/**
 * A role held by every member of a repository item group: the directory's group role folder
 * holds these, and an organizational entity has the roles of the groups it belongs to.
 */
public interface RepositoryItemGroupRole extends Role
{
  /** The group whose members hold this role */
  public RepositoryItemGroup getRepositoryItemGroup();
}
