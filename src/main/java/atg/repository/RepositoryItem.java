package atg.repository;

import java.util.Collection;

/**
 * An item of a repository: a set of named property values, described by an item descriptor and
 * identified within its repository by a repository id.
 */
public interface RepositoryItem {

  /** The id of this item, unique within its repository and item type. */
  public String getRepositoryId();

  /** The value of the named property, or null. */
  public Object getPropertyValue(String pPropertyName);

  /** The repository this item belongs to. */
  public Repository getRepository();

  /** The descriptor of this item's type. */
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  /** True if this item has not been added to its repository (it exists only in memory). */
  public boolean isTransient();

  /** A name to show for this item. */
  public String getItemDisplayName();

  /** The names of the contexts (such as sites) this item belongs to. */
  public Collection<String> getContextMemberships() throws RepositoryException;
}
