package atg.repository;

/**
 * A group of repository items: the items of one repository view that meet the group's rule.
 */
public interface RepositoryItemGroup
{
  /** The name of the repository view (item descriptor) whose items the group holds */
  public String getRepositoryViewName();

  /** True if pItem belongs to the group */
  public boolean isGroupMember(RepositoryItem pItem);
}
