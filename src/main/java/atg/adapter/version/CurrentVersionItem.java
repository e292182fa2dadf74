/*
 * Shows one asset of a version repository as a read-only item whose values are read from a chosen
 * version row. The row is given, or looked up once in the constructor, and then kept, so later
 * check-ins don't change an instance that already exists. With no version row every property reads
 * as null and the item is not transient.
 */
package atg.adapter.version;

import atg.adapter.gsa.GSAId;
import atg.adapter.gsa.GSAItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemImpl;
import atg.versionmanager.Snapshot;

/**
 * An asset of a VersionRepository as its current version shows it: its id is the asset's
 * history id, its values are those of the version item (a row of the asset's versions). The
 * current version is changed by checking in a new one, so its values can't be set here.
 */
public class CurrentVersionItem extends RepositoryItemImpl
{
  VersionItemDescriptor mDescriptor;
  String mHistoryId;
  GSAItem mVersionItem;
  Snapshot mSnapshot;

  /**
   * @param pDescriptor the item type
   * @param pHistoryId the asset
   * @param pTransientItem the version item; null to look up the version current in pSnapshot
   * @param pSnapshot the snapshot whose version is shown; null for the head version
   */
  public CurrentVersionItem(VersionItemDescriptor pDescriptor, GSAId pHistoryId, GSAItem pTransientItem,
                            Snapshot pSnapshot)
    throws RepositoryException
  {
    mDescriptor = pDescriptor;
    // Kept as a string because getRepositoryId must return the history id, not the id of the
    // version row.
    mHistoryId = pHistoryId.toString();
    mSnapshot = pSnapshot;
    // A null lookup result is kept: the asset then shows no values instead of failing
    // construction.
    mVersionItem = (pTransientItem != null) ? pTransientItem : pDescriptor.getCurrentVersion(mHistoryId, pSnapshot);
  }

  /** @return the item holding the values of the current version; null if the asset has none */
  public GSAItem getVersionItem() { return mVersionItem; }
  public VersionRepository getVersionRepository() { return (VersionRepository) mDescriptor.getGSARepository(); }
  public VersionItemDescriptor getVersionItemDescriptor() { return mDescriptor; }
  public Snapshot getSnapshot() { return mSnapshot; }

  public String getRepositoryId() { return mHistoryId; }
  public RepositoryItemDescriptor getItemDescriptor() { return mDescriptor; }
  public boolean isTransient() { return mVersionItem != null && mVersionItem.isTransient(); }

  @Override
  public Object getPropertyValue(String pPropertyName)
  {
    return (mVersionItem == null) ? null : mVersionItem.getPropertyValue(pPropertyName);
  }

  protected Object getStoredPropertyValue(String pPropertyName)
  {
    Object value = getPropertyValue(pPropertyName);
    // A null value, including every value when there is no version row, is returned as
    // NULL_OBJECT.
    return (value == null) ? NULL_OBJECT : value;
  }

  protected void setStoredPropertyValue(String pPropertyName, Object pValue)
  {
    // Always throws: values change only by checking in a new version row, never through this item.
    throw new UnsupportedOperationException("The current version of " + mHistoryId + " is read only");
  }

  @Override
  public String toString()
  {
    // Descriptor name and history id, e.g. article:1001.
    return mDescriptor.getItemDescriptorName() + ":" + mHistoryId;
  }
}
