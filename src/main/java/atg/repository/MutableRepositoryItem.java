package atg.repository;

/**
 * A repository item whose property values may be changed. Changes are stored by
 * MutableRepository.updateItem (or addItem for a transient item).
 */
public interface MutableRepositoryItem extends RepositoryItem {

  /** Sets the value of the named property. */
  public void setPropertyValue(String pPropertyName, Object pPropertyValue);
}
