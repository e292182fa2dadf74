/*
 * Common part of the table mapping beans: wrap chooses the concrete bean from the stored type
 * code, and the subclasses add their own properties. Id, version and type are read from the held
 * item.
 */
package atg.epub.project;

import atg.repository.MutableRepositoryItem;
import javax.ejb.EJBException;

/**
 * A tableMapping item of the publishing repository; its type ({@link TableMappingType} code)
 * tells whether it is an {@link OnlineTableMapping} or a {@link SwitchTableMapping}.
 */
public abstract class TableMappingImpl extends RepositoryBean implements TableMapping
{
  protected TableMappingImpl(RepositoryHome pHome, MutableRepositoryItem pItem) {
    super(pHome, pItem);
  }

  /** The bean of pItem by its type */
  static TableMapping wrap(RepositoryHome pHome, MutableRepositoryItem pItem) {
    Object type = pItem.getPropertyValue("type");
    // Only the SWITCH code, 1, gives a switch mapping; any other value, a null type included,
    // gives an online mapping.
    return Integer.valueOf(TableMappingType.SWITCH.getCode()).equals(type)
      ? new SwitchTableMappingImpl(pHome, pItem) : new OnlineTableMappingImpl(pHome, pItem);
  }

  /** The id of a stored item doesn't change */
  public void setId(String pId) {
    // Passing the current id is accepted and changes nothing; any other id, null included, throws
    // EJBException.
    if (!getId().equals(pId))
      throw new EJBException("The id of table mapping " + getId() + " can't change");
  }

  public int getVersion() {
    Integer version = (Integer) get("version");
    // A missing version reads as 0.
    return version == null ? 0 : version;
  }

  public TableMappingType getType() { return TableMappingType.forCode((Integer) get("type")); }

  /**
   * A null type clears the property, and wrap then treats the item as an online mapping.
   */
  public void setType(TableMappingType pType) { set("type", pType == null ? null : pType.getCode()); }

  public void copyTo(TableMapping pReceiver) {
    pReceiver.setType(getType());
  }
}
