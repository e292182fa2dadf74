package atg.repository;

/**
 * A repository whose items may be created, changed and removed.
 */
public interface MutableRepository extends Repository {

  /** A new transient item of the given type; addItem stores it. */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException;

  /** A new transient item of the given type with the given id. */
  public MutableRepositoryItem createItem(String pId, String pDescriptorName)
    throws RepositoryException;

  /** The item with the given id in the default item type, for changing. */
  public MutableRepositoryItem getItemForUpdate(String pId) throws RepositoryException;

  /** The item with the given id and item type, for changing. */
  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName)
    throws RepositoryException;

  /** The items with the given ids in the default item type, for changing. */
  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds) throws RepositoryException;

  /** The items with the given ids and item type, for changing. */
  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds, String pDescriptorName)
    throws RepositoryException;

  /** Stores a transient item; returns the stored item. */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;

  /** Stores a copy of the item as an item of the given type; returns the stored item. */
  public RepositoryItem addItem(RepositoryItem pItem, String pDescriptorName)
    throws RepositoryException;

  /** Stores the changes made to an item got for update. */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException;

  /** Removes the item with the given id in the default item type. */
  public void removeItem(String pId) throws RepositoryException;

  /** Removes the item with the given id and item type. */
  public void removeItem(String pId, String pDescriptorName) throws RepositoryException;
}
