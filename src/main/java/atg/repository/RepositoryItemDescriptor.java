package atg.repository;

import atg.beans.DynamicBeanInfo;

/**
 * Describes one type of repository item: its name, its repository and (as a DynamicBeanInfo)
 * its properties.
 */
public interface RepositoryItemDescriptor extends DynamicBeanInfo {

  /** The name of this item type. */
  public String getItemDescriptorName();

  /** The repository whose items this descriptor describes. */
  public Repository getRepository();

  /** The view over the items of this type. */
  public RepositoryView getRepositoryView();
}
