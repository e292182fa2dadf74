package atg.repository;

/**
 * The item a PropertiesChangedEvent tells of: its id and its descriptor.
 */
public interface RepositoryChangedItem
{
  /** The id of the changed item */
  public String getRepositoryId();

  /** The descriptor of the changed item */
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
}
