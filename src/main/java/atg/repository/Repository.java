package atg.repository;

/**
 * A named store of items of one or more types (item descriptors), read by id.
 */
public interface Repository extends RepositoryViewContainer {

  /** The item with the given id in the default item type, or null. */
  public RepositoryItem getItem(String pId) throws RepositoryException;

  /** The item with the given id and item type, or null. */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;

  /** The items with the given ids in the default item type. */
  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException;

  /** The items with the given ids and item type. */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName)
    throws RepositoryException;

  /** The names of the views of this repository. */
  public String[] getViewNames();

  /** The name of the view used when no view is named. */
  public String getDefaultViewName();

  /** The descriptor of the named item type. */
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;

  /** The names of the item types of this repository. */
  public String[] getItemDescriptorNames();

  /** The name of this repository. */
  public String getRepositoryName();
}
