package atg.repository;

/**
 * An item descriptor that belongs to a parent descriptor (a sub-type) and may hold descriptors of
 * its own.
 */
public interface RepositoryItemDescriptorContainer
{
  /** The descriptor this one belongs to, or null */
  public RepositoryItemDescriptor getParentItemDescriptor();

  /** The names of the descriptors this one holds */
  public String[] getItemDescriptorNames();

  /** The descriptor held under pName, or null */
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;
}
